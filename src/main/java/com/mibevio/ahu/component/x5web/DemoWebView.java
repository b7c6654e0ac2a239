/*
 * Extends the smtt SDK WebView and configures it once in the constructor; no method is overridden,
 * and page loads go through the plain WebViewClient set here.
 */
package com.mibevio.ahu.component.x5web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 开了 JavaScript 的网页控件，链接在本控件里打开
 */
public class DemoWebView extends WebView {

    public DemoWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
