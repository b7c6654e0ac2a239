/*
 * Inflates notice_pannel into itself, shows a settable line of text, and forwards taps on the okay
 * and close buttons to a single Callback.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;

/**
 * 课程群聊顶部的打招呼面板：一段提示，一个确定按钮和一个关闭按钮
 */
public class NoticePannel extends LinearLayout {

    /**
     * Receives the two button taps; one implementation handles both.
     */
    public interface Callback {
        void onOkayClick();

        void onCloseClick();
    }

    private TextView tvText;
    private Callback callback;

    public NoticePannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.notice_pannel, this);
        tvText = (TextView) findViewById(R.id.tvText);
        findViewById(R.id.btOkay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is read at tap time, not at construction, so setCallback must run
                // before either button can be tapped.
                callback.onOkayClick();
            }
        });
        findViewById(R.id.btClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCloseClick();
            }
        });
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setCallback(Callback callback) {
        // Replaces any earlier callback; both button listeners read whichever one is set when they
        // fire.
        this.callback = callback;
    }
}
