package com.mibevio.ahu.component.auptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PtrFrameLayout that layouts use, with the rotating header.
 */
public class PullToRefreshLayout extends PtrFrameLayout {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
