/*
 * Posts the version-list request through NetWork.post and maps the outcome to the
 * CheckVersionCallback. A successful response is parsed into a list of Version, and the list's
 * size picks needtoUpdate or dontNeedToUpdate; an error passes the tip to onError. The handler is
 * handed unchanged to NetWork.post.
 */
package com.mibevio.ahu.component.update;

import android.os.Handler;

import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.util.JsonUtil;

import java.util.List;

/**
 * 检查更新：服务器按本机版本号给出更新的版本列表，列表不空就需要更新
 */
public class UpdateManager {

    public interface CheckVersionCallback {
        void onError(String tip);

        void needtoUpdate(boolean isIgnored, List<Version> versionList);

        void dontNeedToUpdate(String tip);
    }

    public static void checkIsLatest(Handler handler, final CheckVersionCallback callback) {
        NetWork.post(RequestFactoryGeneral.VersionListGet(), handler, new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The data string is read as a JSON array of Version; an empty array such as []
                // leads to dontNeedToUpdate with the server tip.
                List<Version> versionList = JsonUtil.string2List(response.getDataString(), Version.class);
                if (versionList.size() > 0) {
                    // 没有地方记下被忽略的版本
                    callback.needtoUpdate(false, versionList);
                } else {
                    callback.dontNeedToUpdate(tip);
                }
            }

            @Override
            public void onError(Response response, String tip) {
                callback.onError(tip);
            }
        });
    }
}
