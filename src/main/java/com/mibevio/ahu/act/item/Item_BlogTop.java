/*
 * Card's top text line. It shows the upper's text, or collapses completely when there is none.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibevio.ahu.model.DCCardUpper;

/**
 * 卡片顶部的推优信息，没有文字时不显示
 */
public class Item_BlogTop extends TextView {

    public Item_BlogTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUI(DCCardUpper upper) {
        // A null upper and empty text are treated the same. GONE rather than INVISIBLE means a
        // hidden line takes no space in the card.
        if (upper != null && upper.getText().length() > 0) {
            setText(upper.getText());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
