/*
 * Right-side combined bubble: init fills the paopao container of item_paopao_right with
 * paopao_combine before calling the parent init, and headRight reports the head on the right.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;
import android.view.ViewGroup;

import com.mibevio.ahu.R;

public class Item_PaopaoCombineRight extends Item_PaopaoCombine {

    public Item_PaopaoCombineRight(Context context) {
        super(context);
    }

    @Override
    protected int giveLayoutId() {
        return R.layout.item_paopao_right;
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.paopao_combine, (ViewGroup) findViewById(R.id.paopao));
        super.init();
    }

    @Override
    public boolean headRight() {
        return true;
    }
}
