package com.mibevio.ahu.component.sliding;

import android.view.View;

/**
 * One page of a SlidingPager: its view and the title shown on its tab.
 */
public class TabPagerSpec {
    public final View content;
    public final String indicator;

    public TabPagerSpec(View content, String indicator) {
        this.content = content;
        this.indicator = indicator;
    }
}
