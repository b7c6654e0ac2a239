package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A white card holding the content layout that the subclass gives; a LinearLayout content stacks
 * its rows. The top margin sets the card off from what is above it.
 */
public abstract class CardLayout<T extends View> extends LinearLayout {
    private T contentLayout;

    public CardLayout(Context context) {
        super(context);
        init();
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentLayout = giveContentLayout();
        if (contentLayout instanceof LinearLayout) {
            ((LinearLayout) contentLayout).setOrientation(VERTICAL);
        }
        contentLayout.setBackgroundColor(Color.WHITE);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T giveContentLayout();

    public T getContentLayout() {
        return contentLayout;
    }

    public void setMarginTop(int marginTop) {
        ((LayoutParams) contentLayout.getLayoutParams()).topMargin = marginTop;
        contentLayout.requestLayout();
    }
}
