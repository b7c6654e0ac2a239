/*
 * Message holding a target post id, user id, comment id, nickname and a top offset, together with
 * a callback. All of these are fixed at construction and read through getters. The receiver can
 * reply through ItemCallback.onSucc, passing the content and an id.
 */
package com.mibevio.ahu.act.event;

public class WantToCmtEvent {
    private long objBlogId;
    private long objUserId;
    private long objCmtId;
    private String objNick;
    private int top;
    private ItemCallback itemCallback;

    public WantToCmtEvent(long objBlogId, long objUserId, long objCmtId, String objNick, int top, ItemCallback itemCallback) {
        this.objBlogId = objBlogId;
        this.objUserId = objUserId;
        this.objCmtId = objCmtId;
        this.objNick = objNick;
        this.top = top;
        this.itemCallback = itemCallback;
    }

    public long getObjBlogId() {
        return objBlogId;
    }

    public long getObjUserId() {
        return objUserId;
    }

    public long getObjCmtId() {
        return objCmtId;
    }

    public String getObjNick() {
        return objNick;
    }

    public int gettop() {
        return top;
    }

    public ItemCallback getItemCallback() {
        return itemCallback;
    }

    /**
     * Supplied by whoever posts the event, so it can get the result back.
     */
    public interface ItemCallback {
        void onSucc(String content, long id);
    }
}
