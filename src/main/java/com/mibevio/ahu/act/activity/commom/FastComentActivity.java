/*
 * Abstract Activity base that ties a CommentBox to a pull-to-refresh list. Subclasses supply the
 * list, its pull-to-refresh wrapper, the box and the send handler, and then call initFastComment.
 * After that call, box sends reach onSendClick, and a finger drag on the list hides the open box.
 * toCommentMode opens the box and scrolls the tapped item into view, and the remaining
 * IViewFastComment methods delegate straight to the box.
 */
package com.mibevio.ahu.act.activity.commom;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.widget.CommentBox;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.util.DialogUtil;

/**
 * 带快速评论框的 Activity（FastComentFragment 的 Activity 版）
 */
public abstract class FastComentActivity extends ParentActivity implements IViewFastComment {

    /** 用户拖动列表时收起评论框 */
    protected boolean hideCommentBoxWhileScrolling = true;

    /**
     * Receives each send from the box once initFastComment has run, with the target ids and
     * callback the box reports.
     */
    public abstract void onSendClick(String content, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback itemCallback);

    /**
     * The plain ListView that toCommentMode scrolls; scroll listening goes through getPTRListView
     * instead.
     */
    public abstract ListView getListView();

    public abstract PullToRefreshListView getPTRListView();

    public abstract CommentBox getCommentBox();

    /**
     * 列表与评论框都取到之后调用
     */
    public void initFastComment() {
        getCommentBox().setOnSendListener(new CommentBox.OnSendListener() {
            @Override
            public void onSend(String content, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback itemCallback) {
                onSendClick(content, objBlogId, objUserId, objCmtId, itemCallback);
            }
        });
        // The listener is added to the pull-to-refresh wrapper, not the ListView, so it works
        // alongside the wrapper's own scroll handling.
        getPTRListView().addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag counts, so a programmatic scroll such as the smoothScrollBy
                // in toCommentMode, which reports a fling state, does not hide the box it is
                // aligning to.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && hideCommentBoxWhileScrolling
                        && getCommentBox().getVisibility() == View.VISIBLE) {
                    hideCommentBox();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void toCommentMode(long objBlogId, long objUserId, long objCmtId, String objNick, final int top, WantToCmtEvent.ItemCallback itemCallback) {
        // The target is set first, so the box already points at the right item when it appears.
        changeCmtObj(objBlogId, objUserId, objCmtId, objNick, itemCallback);
        final CommentBox box = getCommentBox();
        // Visibility and the keyboard come first, and post defers the measurement until after the
        // pending layout pass.
        box.setVisibility(View.VISIBLE);
        box.showKeyboard();
        // 评论框摆好后，把被点条目的底边滚到评论框之上
        box.post(new Runnable() {
            @Override
            public void run() {
                int[] point = new int[2];
                box.getLocationInWindow(point);
                // e.g. top 1500 with the box at y 1100 scrolls the list by 400 px over 200 ms; if
                // the item already ends above the box, nothing moves.
                if (top > point[1]) {
                    getListView().smoothScrollBy(top - point[1], 200);
                }
            }
        });
    }

    @Override
    public void changeCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback itemCallback) {
        getCommentBox().setCmtObj(objBlogId, objUserId, objCmtId, objNick, itemCallback);
    }

    @Override
    public void disableCommentBox() {
        getCommentBox().toDisableMode();
    }

    @Override
    public void enableCommentBox(boolean clear) {
        getCommentBox().toAbleMode(clear);
    }

    @Override
    public void hideKeyboard() {
        getCommentBox().hideKeyboard();
    }

    @Override
    public void hideCommentBox() {
        // The keyboard is dismissed from the box while it is still visible, and then the box is
        // removed from layout.
        hideKeyboard();
        getCommentBox().setVisibility(View.GONE);
    }

    @Override
    public void popUrGuest() {
        // This Activity serves as the dialog's context.
        DialogUtil.popURGuest(this);
    }
}
