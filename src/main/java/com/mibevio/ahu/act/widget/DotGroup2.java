/*
 * Fills the inherited DotGroup with count plain ImageViews, sets the inherited total, then marks
 * item 0 through the inherited setCurrentItem.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.mibevio.ahu.util.DensityUtil;

/**
 * DotGroup built from a page count instead of a pager.
 */
public class DotGroup2 extends DotGroup {

    public DotGroup2(Context context) {
        super(context);
    }

    public DotGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int count) {
        // Old dots are removed first, so calling init again with a new count rebuilds the row.
        removeAllViews();
        total = count;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int dotSize = DensityUtil.dip2px(4);
        for (int i = 0; i < count; i++) {
            ImageView ivDot = new ImageView(getContext());
            ivDot.setPadding(0, 0, dotSize, 0);
            // Each cell is 8dp wide and 4dp tall with 4dp of right padding, so the dot image takes
            // the left 4dp square and the rest is spacing.
            addView(ivDot, dotSize * 2, dotSize);
        }
        setCurrentItem(0);
    }
}
