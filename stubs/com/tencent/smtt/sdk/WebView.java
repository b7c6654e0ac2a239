// Stand-in for the Tencent X5 web view (com.tencent.smtt.sdk.WebView): hands on to android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
