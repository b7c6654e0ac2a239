/*
 * Text bubble that uses the right row layout and reports its head on the right.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;

import com.mibevio.ahu.R;

public class Item_PaopaoTxtRight extends Item_PaopaoTxt {

    public Item_PaopaoTxtRight(Context context) {
        super(context);
    }

    @Override
    protected int giveLayoutId() {
        return R.layout.item_paopao_right;
    }

    @Override
    public boolean headRight() {
        return true;
    }
}
