/*
 * An activity whose whole content is one DemoWebView. createIntent stores the url under the same
 * extra key that onCreate reads, so the two must change together.
 */
package com.mibevio.ahu.component.x5web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevio.ahu.act.base.ParentActivity;

/**
 * 网页页面，打开 extra "startUrl" 的地址
 */
public class WebAcitivity extends ParentActivity {

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, WebAcitivity.class).putExtra("startUrl", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DemoWebView webView = new DemoWebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("startUrl"));
    }
}
