/*
 * Pull-to-refresh ListView. A footer is added once in init, and the ListView's only scroll
 * listener is this object, which forwards every event to the listeners registered through
 * setOnScrollListener or addOnScrollListener. When scroll-load is enabled, a scroll that stops
 * with the last row visible starts a load. setHasMoreData decides whether loads go ahead and what
 * the footer shows, and a new pull-down refresh resets it to true.
 */
package com.mibevio.ahu.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh ListView. With scroll-load enabled, a scroll that stops at the end of the list
 * asks for more rows while the footer shows "loading".
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private FooterLoadingLayout mFooter;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    /**
     * Listeners that receive every scroll event after this class's own handling.
     */
    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<>();

    public PullToRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFooter = new FooterLoadingLayout(getContext());
        // Starts with an empty footer label, since more data is assumed.
        mFooter.reset(true);
        // Added as a non-selectable footer; the base constructor has already created the ListView
        // by now.
        mRefreshableView.addFooterView(mFooter, null, false);
        // The ListView keeps this object as its listener; outside listeners go through this
        // class's setOnScrollListener, which never replaces it.
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        mFooter.reset(hasMoreData);
    }

    public FooterLoadingLayout getFooterLoadingLayout() {
        return mFooter;
    }

    /**
     * Listeners are kept side by side, so a screen and its base class can both listen.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Adds instead of replacing, so every registered listener keeps getting events; a listener
        // added twice gets each event twice.
        addOnScrollListener(listener);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Override
    protected void startRefreshing() {
        // Only when a new refresh is about to begin, so a list that ran out of data can load again
        // after a pull-down.
        if (!mRefreshing) {
            setHasMoreData(true);
        }
        super.startRefreshing();
    }

    @Override
    protected void startLoading() {
        // With no more data, nothing is asked, mLoading stays false and the footer keeps its
        // notice.
        if (mHasMoreData) {
            mFooter.showLoading();
            super.startLoading();
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Calling setHasMoreData(false) before this call makes the footer show the no-more-data
        // notice.
        mFooter.reset(mHasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mScrollLoadEnabled && !mRefreshing && !mLoading
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            startLoading();
        }
        // Forwarded for every state change, after the load check.
        for (AbsListView.OnScrollListener l : mScrollListeners) {
            l.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener l : mScrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
