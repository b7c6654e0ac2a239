/*
 * Plain holder for a launch-screen entry: a cover image reference and a doUrl text, set and read
 * through bean accessors.
 */
package com.mibevio.ahu.act.activity.main.main;

/**
 * 启动广告，doUrl 是一段 DoUrl 的 json 文本
 */
public class JumpScreen {

    private String coverImage;
    private String doUrl;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDoUrl() {
        return doUrl;
    }

    public void setDoUrl(String doUrl) {
        this.doUrl = doUrl;
    }
}
