package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The homepage's tag strip: a FlowLayout.
 */
public class AdjustView extends FlowLayout {

    public AdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
