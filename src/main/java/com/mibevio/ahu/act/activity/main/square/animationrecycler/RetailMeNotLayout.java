/*
 * ListView that binds a RetailMeNotAdapter and reports the first visible position to the adapter's
 * listener on each scroll callback. The overload taking RetailMeNotAdapter is what installs the
 * scroll listener. A call through a ListAdapter reference goes to ListView's own setAdapter and
 * installs nothing.
 */
package com.mibevio.ahu.act.activity.main.square.animationrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 头条列表，滚动时把最上面一条的位置告诉 RetailMeNotAdapter 的监听
 */
public class RetailMeNotLayout extends ListView {

    public RetailMeNotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final RetailMeNotAdapter adapter) {
        super.setAdapter(adapter);
        // Replaces any scroll listener set earlier on this list, so scroll handling elsewhere has
        // to go through the adapter's listener.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The listener is read on each callback, so setListener may be called before or
                // after the adapter is set.
                if (adapter.listener != null) {
                    // onScroll fires repeatedly while scrolling, so the same index can be
                    // delivered many times in a row.
                    adapter.listener.getFirstIndex(firstVisibleItem);
                }
            }
        });
    }
}
