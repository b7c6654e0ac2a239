/*
 * A FrameLayout with a centred icon filling it and a white-on-red badge TextView pinned top-right
 * with 8dp insets. The badge stays hidden until updateUnreadCount gets a positive count. The
 * listener passed in is set on the whole frame.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

/**
 * Action-bar icon with a red badge in its corner while something is unread.
 */
public class IconWithRedot extends FrameLayout {
    private final ImageView ivIcon;
    private final TextView tvRedot;

    public IconWithRedot(Context context, OnClickListener listener) {
        super(context);
        ivIcon = new ImageView(context);
        ivIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivIcon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvRedot = WidgetFactory.createTextView(context, "", Color.WHITE, 10);
        tvRedot.setGravity(Gravity.CENTER);
        tvRedot.setBackgroundResource(R.drawable.textview_red);
        tvRedot.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, DensityUtil.dip2px(8), DensityUtil.dip2px(8), 0);
        addView(tvRedot, lp);
        setOnClickListener(listener);
    }

    public void setIconResId(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * A count of 0 hides the badge; onlyDot shows a small dot instead of the number.
     */
    public void updateUnreadCount(int count, boolean onlyDot) {
        tvRedot.setVisibility(count > 0 ? VISIBLE : GONE);
        // Count 3 with onlyDot false shows "3"; count 0 hides the badge whatever onlyDot is.
        tvRedot.setText(onlyDot ? "" : String.valueOf(count));
        ViewGroup.LayoutParams lp = tvRedot.getLayoutParams();
        // Dot mode forces an 8dp square, while number mode lets the badge size itself around the
        // text. setLayoutParams is called again so the new size takes effect.
        lp.width = lp.height = onlyDot ? DensityUtil.dip2px(8) : LayoutParams.WRAP_CONTENT;
        tvRedot.setLayoutParams(lp);
    }
}
