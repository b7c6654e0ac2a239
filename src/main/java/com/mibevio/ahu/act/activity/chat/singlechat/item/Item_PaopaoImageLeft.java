/*
 * Image bubble that uses the left row layout and reports its head on the left.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;

import com.mibevio.ahu.R;

public class Item_PaopaoImageLeft extends Item_PaopaoImage {

    public Item_PaopaoImageLeft(Context context) {
        super(context);
    }

    @Override
    protected int giveLayoutId() {
        return R.layout.item_paopao_left;
    }

    @Override
    public boolean headRight() {
        return false;
    }
}
