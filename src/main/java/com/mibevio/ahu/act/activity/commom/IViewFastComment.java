/*
 * Calls a presenter makes on a screen with a quick comment box. Both abstract bases implement
 * every method except onBlogDeleteEvent, which their concrete subclasses must provide.
 */
package com.mibevio.ahu.act.activity.commom;

import com.mibevio.ahu.act.base.NewBaseIView;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.event.WantToCmtEvent;

/**
 * 带快速评论框的界面（FastComentActivity、FastComentFragment）供 Presenter 调用的方法
 */
public interface IViewFastComment extends NewBaseIView {

    /** 打开评论框并弹出键盘，回复对象为 nick；top 为被点条目底边在窗口中的 y，列表滚动使其露在评论框之上 */
    void toCommentMode(long objBlogId, long objUserId, long objCmtId, String objNick, int top, WantToCmtEvent.ItemCallback itemCallback);

    /** 只换回复对象，不弹键盘 */
    void changeCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback itemCallback);

    /**
     * Both bases pass this to CommentBox.toDisableMode.
     */
    void disableCommentBox();

    /**
     * clear is handed to CommentBox.toAbleMode in both bases.
     */
    void enableCommentBox(boolean clear);

    void hideKeyboard();

    /**
     * Both bases hide the keyboard first, then set the box to GONE.
     */
    void hideCommentBox();

    void popUrGuest();

    void onBlogDeleteEvent(BlogDeleteEvent event);
}
