/*
 * A TextView styled in its constructor as a small grey section header, with 12sp text, 12dp left
 * padding and 6dp vertical padding; updateUI only replaces its text.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

/**
 * Grey title bar over a section of a list.
 */
public class Item_Common_Categorybar extends TextView {

    public Item_Common_Categorybar(Context context) {
        super(context);
        setBackgroundResource(R.color.grey1);
        setTextColor(getResources().getColor(R.color.fzd_grey));
        setTextSize(12);
        setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(6), 0, DensityUtil.dip2px(6));
    }

    public void updateUI(String title) {
        setText(title);
    }
}
