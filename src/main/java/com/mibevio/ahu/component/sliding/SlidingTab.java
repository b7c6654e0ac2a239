/*
 * Draws a row of equal-width text tabs, one per adapter page, with an underline under the selected
 * one. setViewPager rebuilds the children from the pager's adapter and keeps mSelected in step
 * with the pager through a page-change listener. select recolours the titles and asks for a
 * redraw, and dispatchDraw paints the underline after the children. One Paint holds the theme
 * colour, used both for the line and for the selected title's text.
 */
package com.mibevio.ahu.component.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

/**
 * Row of page titles with a line under the current one. Tapping a title turns the pager to
 * that page, and turning the pager moves the line.
 */
public class SlidingTab extends LinearLayout {
    private final Paint mPaint = new Paint();
    /**
     * Index of the selected child; if no child has this index, dispatchDraw draws no line.
     */
    private int mSelected;

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.topbarColor));
    }

    /**
     * The pager must already have an adapter. Old children are removed first, but each call adds
     * one more page listener to the pager.
     */
    void setViewPager(final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            // A final copy of i, so each click listener keeps its own page number.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 shares the row equally: with 4 pages each tab gets a quarter
            // of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page at once, since onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? mPaint.getColor() : Color.GRAY);
        }
        // Only colours and the underline change, so a redraw is enough and no layout pass is
        // requested.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(mSelected);
        if (tab != null) {
            // The underline spans the selected tab from its left edge to its right edge along the
            // bottom of this row, DensityUtil.dip2px(2) pixels tall.
            canvas.drawRect(tab.getLeft(), getHeight() - DensityUtil.dip2px(2), tab.getRight(), getHeight(), mPaint);
        }
    }
}
