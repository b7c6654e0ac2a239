package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;

import com.mibevio.ahu.R;

/**
 * Voice bubble that uses the right row layout and reports its head on the right.
 */
public class Item_PaopaoVoiceRight extends Item_PaopaoVoice {

    public Item_PaopaoVoiceRight(Context context) {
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
