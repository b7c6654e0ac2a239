/*
 * A card that hosts a DemoWebView inside an inflated RelativeLayout, shows a progress bar while a
 * page loads, and takes over every link tap. Mail, map and phone links go to the system. Links
 * with one fixed prefix are decoded into a DoUrl and dispatched through ListenerFactory. All other
 * links open in WebAcitivity. After each update call, a Timer polls every 200 ms and, on the
 * handler's thread, sets the web view's height to its scaled content height. For outer cards that
 * height is capped at maxOutHeight. Detaching the card from its window cancels the timer.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.component.x5web.DemoWebView;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class Item_BlogWebview extends FrameLayout {


    public DemoWebView mWebView;
    RelativeLayout layout;
    ProgressBar progressbar;

    Handler handler;
    /**
     * Set to 160 dp in init; update applies it as the starting height, and as a cap only when
     * isOuter is true.
     */
    int maxOutHeight;///webview能占到的最大高度

    public Item_BlogWebview(Context context) {
        super(context);
        init();
    }

    public Item_BlogWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come before the findViewById calls, which look inside the inflated children.
     * The Handler binds to the constructing thread's Looper, so posted height changes run on that
     * thread.
     */
    private void init(){
        maxOutHeight= DensityUtil.dip2px(160);
        inflate(getContext(), R.layout.layout_blogcard_webview,this);
        progressbar=(ProgressBar) findViewById(R.id.progressbar);
        layout=(RelativeLayout)findViewById(R.id.layout);
        handler=new Handler();
    }

    /**
     * 高度自适应
     */

    Timer timer;
    TimerTask timerTask;
    /**
     * Replaces any earlier web view with a new one each time, so a reference taken before the call
     * points at the removed view. Content must be loaded into the new mWebView after this returns.
     */
    public void update(final boolean isOuter){
        layout.removeView(mWebView);
        mWebView = new DemoWebView(getContext());
        // Index 0 places the web view first among the layout's children, so later children such as
        // the progress bar draw over it. It starts at maxOutHeight until the poll measures the
        // content.
        layout.addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, maxOutHeight));

        mWebView.setWebViewClient(new WebViewClient() {
            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
            }

            //当WEBVIEW加载结束 后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //webview加载完成后可以显示进度条View隐藏
                progressbar.setVisibility(View.GONE);
            }

            //重载网页打开方式
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // These schemes are handed to whatever system app handles ACTION_VIEW for them.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                }else if(url.startsWith("http://js.dobell.me/?dourl=")){
                    try {
                        // The whole URL is percent-decoded first, then the prefix is stripped; the
                        // rest is read as JSON into a DoUrl. Any decode, parse or dispatch failure
                        // is only printed.
                        DoUrl doUrl=JsonUtil.Json2T(URLDecoder.decode(url,"UTF-8").replace("http://js.dobell.me/?dourl=",""),DoUrl.class,new DoUrl());
                        ListenerFactory.smartMthod(getContext(), doUrl);
                    }catch (Exception e){e.printStackTrace();}
                }else {
                    Intent intent = WebAcitivity.createIntent(getContext(), url);
                    getContext().startActivity(intent);
                }
                // Always returning true means the web view itself never navigates; every link
                // leaves through one of the three branches above.
                return true;
            }
        });

        // Cancelling the previous timer and task keeps one poll per card when update is called
        // again.
        if(timer!=null) timer.cancel();
        if (timerTask!=null) timerTask.cancel();
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the layout change is posted through the
                // handler rather than touching the view directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A content height of zero means nothing has been measured yet, so that
                        // tick changes nothing.
                        if (mWebView.getContentHeight() != 0) {

                            // Example: content height 300 at scale 1.5 gives 450 px. On a 3x
                            // screen maxOutHeight is 480 px, so 450 stays. Content of 400 would
                            // give 600, which an outer card caps to 480.
                            int newH = (int) (mWebView.getContentHeight() * mWebView.getScale());
                            if (newH > maxOutHeight && isOuter) newH = maxOutHeight;
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                            lp.height = newH;
                            mWebView.setLayoutParams(lp);

                        }
                    }
                });
            }
        };
        // No initial delay, then every 200 ms until cancelled here or in onDetachedFromWindow.
        timer.schedule(timerTask, 0, 200);
    }

    /**
     * The poll ends with the view: a card taken off its window (its screen closed) stops polling.
     * The next update call starts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }



}
