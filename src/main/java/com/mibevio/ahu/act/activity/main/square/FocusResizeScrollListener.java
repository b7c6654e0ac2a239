/*
 * When a RecyclerView stops scrolling, moves CustomAdapter's focus to the first item that is fully
 * on screen, so that row expands.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滚动时把第一条完整可见的条目设为 CustomAdapter 的焦点
 */
public class FocusResizeScrollListener<T extends CustomAdapter> extends RecyclerView.OnScrollListener {

    private T adapter;
    private LinearLayoutManager layoutManager;

    public FocusResizeScrollListener(T adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only once scrolling is idle, so heights do not change mid-fling; -1 means no item
        // is fully visible, and focus is then left as it was.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
            adapter.setFocus(layoutManager.findFirstCompletelyVisibleItemPosition());
        }
    }
}
