/*
 * Builds a centred horizontal row of a sync icon and a gray text line, and owns one endlessly
 * repeating rotation that show() starts on the icon or clears from it. The two children and the
 * animation are created once in the constructor and reused by every call to show().
 */
package com.mibevio.ahu.component.push2refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.util.DensityUtil;

/**
 * Loading hint of a pull-to-refresh list: an icon that turns while work runs, and a line of text.
 */
public class RotateLoadingLayout extends LinearLayout {
    /**
     * Linear timing keeps the speed constant, so there is no slowdown where one turn meets the
     * next; the interpolator is a public static field shared by every instance.
     */
    public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private final ImageView mIcon;
    private final TextView mText;
    private final Animation mRotate;

    public RotateLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(android.R.drawable.ic_popup_sync);
        addView(mIcon);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(DensityUtil.dip2px(8), 0, 0, 0);
        addView(mText);
        // Pivots at 0.5 of the icon's own width and height, so the icon spins in place around its
        // centre; one full turn takes 1200 ms and repeats until clearAnimation.
        mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotate.setDuration(1200);
        mRotate.setRepeatCount(Animation.INFINITE);
    }

    /**
     * A null text hides the hint, so the layout takes no height.
     */
    public void show(String text, boolean turning) {
        // The icon and the text share one visibility; an empty string still counts as shown.
        int visibility = text == null ? GONE : VISIBLE;
        mIcon.setVisibility(visibility);
        mText.setVisibility(visibility);
        mText.setText(text);
        if (turning) {
            mIcon.startAnimation(mRotate);
        } else {
            mIcon.clearAnimation();
        }
    }
}
