/*
 * A ViewGroup that places its children left to right and starts a new line when the next child
 * would cross the right padding. onMeasure and onLayout share layoutChildren. The first pass
 * measures the children and returns the total height. The second pass reuses those measured sizes
 * to position them, so placement relies on onMeasure having run first. Children get
 * MarginLayoutParams, and their margins count toward each child's box.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.util.DensityUtil;

/**
 * Lays its children out left to right and wraps to a new line when one is full, with a gap of
 * 8dp (plus any margins) between them.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Converted to pixels once per instance; it separates both the items in a line and the lines
     * themselves.
     */
    private final int gap = DensityUtil.dip2px(8);

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutChildren(width, false);
        // The width is always taken whole from the spec; the height is the content height, limited
        // by resolveSize to what the parent allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, true);
    }

    /**
     * Measures (or places) the children in lines and returns the height they take.
     */
    private int layoutChildren(int width, boolean place) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (!place) {
                // measureChildWithMargins subtracts the padding and margins from this width.
                // AT_MOST lets a child be as wide as the row but no wider, and UNSPECIFIED lets it
                // be as tall as it needs.
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when something is already on the line, so an over-wide child still gets a
            // line of its own. Example: width 300, no padding, gap 24px, two children 150 wide;
            // the second starts at x=174, 174+150=324 > 300, so it moves down.
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            if (place) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
        // With no visible children, this is just the top padding plus the bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
