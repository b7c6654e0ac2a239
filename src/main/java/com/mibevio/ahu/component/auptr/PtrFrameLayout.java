/*
 * Adapts PullToRefreshBase to a content view declared in XML. createRefreshableView returns null,
 * so the base constructor adds only the header, and after inflation the layout's child becomes the
 * refreshable view. setPtrHandler turns a pull-down refresh into handler.onRefreshBegin, while
 * autoRefresh and refreshComplete wrap the base's start and finish calls.
 */
package com.mibevio.ahu.component.auptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;

/**
 * Pull-to-refresh frame around the one content view given in the layout.
 */
public class PtrFrameLayout extends PullToRefreshBase<View> {

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context) {
        // Null makes the base constructor skip adding a view; the content comes from the layout
        // instead.
        return null;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children are added. The base constructor has already placed the
        // header first, so the layout must declare its content as its single child.
        super.onFinishInflate();
        // child 0 is the header
        mRefreshableView = getChildAt(1);
    }

    public void setPtrHandler(final PtrDefaultHandler handler) {
        setOnRefreshListener(new OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }

            // Pull-up is left empty; the base only reports pull-up when pull-load is enabled,
            // which is off by default.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            }
        });
    }

    public void autoRefresh() {
        // Even with zero delay the refresh is posted, so it starts on a later turn of the message
        // loop, not inside this call.
        doPullRefreshing(true, 0);
    }

    public void refreshComplete() {
        // Closes the header and resets its label so the user can pull again.
        onPullDownRefreshComplete();
    }
}
