package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.View;

/**
 * Blank row or spacer, as tall as setHeight says (0 by default).
 */
public class Item_none extends View {
    private int height;

    public Item_none(Context context) {
        super(context);
    }

    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
