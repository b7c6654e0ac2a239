/*
 * Plain bean filled through its setters by JsonUtil.string2List in UpdateManager. UpdateDialog
 * shows versionName in the title, intro as the message, and url as the target of the update
 * button.
 */
package com.mibevio.ahu.component.update;

/**
 * 服务器上比本机新的一个版本，forceUpdate 为 1 时必须更新
 */
public class Version {

    private String versionName;
    private int forceUpdate;
    private String url;
    private String intro;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
