/*
 * Inflates the shared action bar layout into this RelativeLayout and keeps references to its
 * parts, then offers setters for the title, subtitle, logo, spinner and background. Buttons are
 * added at runtime to the left or right LinearLayout slot as 48dp squares. They are also recorded
 * in a list for each side, so screens can reach them later. setHomeBtnAsBack hides the logo and
 * puts a back arrow in the left slot.
 */
package com.mibevio.ahu.act.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' title bar: a background image, the logo, operate buttons on the left and on the
 * right, and a centred title with a subtitle and a progress spinner.
 */
public class ActionBarLayout extends RelativeLayout {
    /**
     * Public so callers can reach the background image directly; setBackgroundResId and
     * setOnlineBackground also draw into this view.
     */
    public ImageView ivBackground;
    private ImageView ivLogo;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private TextView tvTitle;
    private TextView tvTitle2;
    private ProgressBar pbTitle;
    /**
     * Hold the added buttons in insertion order, one list per side; this class only appends to
     * them and never removes.
     */
    private final List<View> leftButtonList = new ArrayList<>();
    private final List<View> rightButtonList = new ArrayList<>();

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the root, so the layout's views become children here and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_actionbar, this);
        ivBackground = (ImageView) findViewById(R.id.ab_background);
        ivLogo = (ImageView) findViewById(R.id.ab_logo);
        llLeft = (LinearLayout) findViewById(R.id.ab_left);
        llRight = (LinearLayout) findViewById(R.id.ab_right);
        tvTitle = (TextView) findViewById(R.id.ab_title);
        tvTitle2 = (TextView) findViewById(R.id.ab_title2);
        pbTitle = (ProgressBar) findViewById(R.id.ab_progress);
    }

    public void setTittle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The subtitle under the title; an empty one is hidden.
     */
    public void setTittle2(String title) {
        tvTitle2.setText(title);
        // The text is set first and then the visibility is chosen, so null or "" gives GONE and
        // any non-empty subtitle gives VISIBLE.
        tvTitle2.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void showLogo(boolean show) {
        ivLogo.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgressBar(boolean show) {
        pbTitle.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackgroundResId(int resId) {
        ivBackground.setImageResource(resId);
    }

    public void setOnlineBackground(String url) {
        ImageDisplayUtil.displaySquareSmall(ivBackground, url);
    }

    /**
     * The logo gives way to a back button that acts as the back key.
     */
    public void setHomeBtnAsBack(final Activity activity) {
        showLogo(false);
        // The final true puts the back arrow in the left slot, after any buttons already added
        // there.
        addOperateButton(R.drawable.icon_actionbar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        }, true);
    }

    public void addOperateButton(int resId, OnClickListener listener, boolean left) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(resId);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        addOperateButton(button, left);
    }

    public void addOperateButton(View view, boolean left) {
        // 48dp is converted to pixels, so each button is a square of the same physical size at any
        // screen density.
        int size = DensityUtil.dip2px(48);
        (left ? llLeft : llRight).addView(view, size, size);
        (left ? leftButtonList : rightButtonList).add(view);
    }

    public List<View> getLeftOperateButtonList() {
        return leftButtonList;
    }

    public List<View> getRightOperateButtonList() {
        return rightButtonList;
    }
}
