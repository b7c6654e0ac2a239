/*
 * Inflates a layout holding an icon and a text view into this linear layout; callers set the icon
 * drawable directly and reach the text view through getTextView to set its text or style. Both
 * constructors run init, so the views exist before either method is called.
 */
package com.mibevio.ahu.act.activity.user.register;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;

/**
 * 一个提醒按钮点击的dialog
 */
public class ButtonClickDialog extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvText;

    public ButtonClickDialog(Context context) {
        super(context);
        init();
    }

    public ButtonClickDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        inflate(getContext(), R.layout.widget_button_click_dialog, this);
        tvText=(TextView)findViewById(R.id.tvText);
        ivIcon=(ImageView) findViewById(R.id.ivIcon);
    }
    public void setIcon(Drawable drawableIcon){
        ivIcon.setImageDrawable(drawableIcon);
    }
    public TextView getTextView(){
        return tvText;
    }
}
