package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Picture cell of a blog card, filled by ImageDisplayUtil.displaySquareProgress.
 */
public class ProgressImageView2 extends ImageView {

    public ProgressImageView2(Context context) {
        super(context);
    }
}
