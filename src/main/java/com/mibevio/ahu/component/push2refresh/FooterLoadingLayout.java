package com.mibevio.ahu.component.push2refresh;

import android.content.Context;

/**
 * Footer of a PullToRefreshListView: "loading" while more rows load, a notice when no more data
 * is left, and nothing otherwise.
 */
public class FooterLoadingLayout extends RotateLoadingLayout {
    private String mNoMoreData = "没有更多数据了";

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public void setNoMoreDataString(String noMoreData) {
        mNoMoreData = noMoreData;
    }

    void showLoading() {
        show("正在加载...", true);
    }

    void reset(boolean hasMoreData) {
        show(hasMoreData ? null : mNoMoreData, false);
    }
}
