// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): sign-in is not rebuilt, this only lets the app run.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {

    private static final TLSLoginHelper instance = new TLSLoginHelper();

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, int accountType, String appVersion) {
        return this;
    }

    public void setTimeOut(int millis) {
    }
}
