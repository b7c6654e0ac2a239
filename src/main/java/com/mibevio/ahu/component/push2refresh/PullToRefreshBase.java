/*
 * Vertical layout with a header (RotateLoadingLayout) of height 0 first and the refreshable view
 * below it. onInterceptTouchEvent records where a touch began and, once it passes the touch slop,
 * fixes a pull direction. Once a direction is set, onTouchEvent resizes the header to half the
 * finger's travel and, on release, starts a refresh or a load through the listener. mRefreshing
 * and mLoading block new pulls until onPullDownRefreshComplete or onPullUpRefreshComplete clears
 * them.
 */
package com.mibevio.ahu.component.push2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevio.ahu.util.DensityUtil;

/**
 * A header above a scrolling view. Dragging down while the view is at its top opens the header,
 * and letting go past the header's height starts a refresh. With pull-load enabled, dragging up
 * at the bottom asks for more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final RotateLoadingLayout mHeader;
    /**
     * 60dp in pixels, used both as the open header's height and as the release distance a pull
     * must reach.
     */
    private final int mHeaderHeight = DensityUtil.dip2px(60);
    /**
     * Movement shorter than this is not treated as a pull.
     */
    private final int mTouchSlop;
    /**
     * Subclasses may set it after construction, as PtrFrameLayout does; while it is null no pull
     * is recognised.
     */
    protected T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    protected boolean mRefreshing;
    protected boolean mLoading;
    private float mDownY;
    // 1 while pulling down, -1 while pulling up
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new RotateLoadingLayout(context);
        // The header starts at height 0, so it is hidden until pulled or refreshing.
        addView(mHeader, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mRefreshableView = createRefreshableView(context);
        if (mRefreshableView != null) {
            // Zero height with weight 1 makes the view fill all the space below the header.
            addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /**
     * After delayMillis the header opens and the refresh starts, as if the user had pulled.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Runs later on the UI thread; if a refresh is already running by then, startRefreshing
        // returns without notifying again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        // Repeated starts while refreshing do not notify the listener a second time.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        // The header stays fully open for as long as the refresh runs.
        setHeaderHeight(mHeaderHeight);
        mHeader.show("正在刷新...", true);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    /**
     * No guard here; callers check mLoading before calling (pullDirection and the list's scroll
     * check).
     */
    protected void startLoading() {
        mLoading = true;
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
        mHeader.show("下拉刷新", false);
    }

    public void onPullUpRefreshComplete() {
        // Only clears the flag, since a pull-up never moves the header.
        mLoading = false;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Negative heights become 0, for example when the finger moves above where it went down.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private int pullDirection(float dy) {
        // No direction while a refresh or load runs, when there is no view, or before the move
        // exceeds the slop.
        if (mRefreshing || mLoading || mRefreshableView == null || Math.abs(dy) < mTouchSlop) {
            return 0;
        }
        // canScrollVertically(-1) is false only when the view is at its top.
        if (dy > 0 && mPullRefreshEnabled && !mRefreshableView.canScrollVertically(-1)) {
            return 1;
        }
        // canScrollVertically(1) is false only when the view is at its bottom.
        if (dy < 0 && mPullLoadEnabled && !mRefreshableView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPull == 0) {
            // Once non-zero, the direction stays fixed until the next ACTION_DOWN.
            mPull = pullDirection(ev.getY() - mDownY);
        }
        // Returning true takes the gesture from the child, which then gets ACTION_CANCEL and sends
        // later events here.
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the finger's way, so the header follows with some resistance.
        float pulled = (ev.getY() - mDownY) / 2;
        // At density 3 the threshold is 180 px: a 240 px drag gives pulled 120 and the header just
        // closes on release, while a 360 px drag gives 180 and starts a refresh.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    // Doubling undoes the halving, so the slop test sees the finger's real
                    // distance.
                    mPull = pullDirection(pulled * 2);
                }
                if (mPull == 1) {
                    setHeaderHeight((int) pulled);
                    // The label switches to "release to refresh" once the header reaches its full
                    // height.
                    mHeader.show(pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新", false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull == 1 && pulled >= mHeaderHeight) {
                    startRefreshing();
                } else if (mPull == 1) {
                    // A pull shorter than the threshold closes the header at once.
                    setHeaderHeight(0);
                } else if (mPull == -1 && -pulled >= mHeaderHeight) {
                    startLoading();
                }
                mPull = 0;
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }
}
