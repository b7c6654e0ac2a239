/*
 * A grey, centred text row shown while posts load, with 16dp of padding above and below.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

/**
 * 动态加载中的提示行
 */
public class Item_updating extends TextView {

    public Item_updating(Context context) {
        super(context);
        setText("正在加载…");
        setTextColor(getResources().getColor(R.color.fzd_grey));
        setGravity(Gravity.CENTER);
        // dip2px turns 16dp into pixels for the screen's density, so the row's height scales with
        // the device.
        setPadding(0, DensityUtil.dip2px(16), 0, DensityUtil.dip2px(16));
    }
}
