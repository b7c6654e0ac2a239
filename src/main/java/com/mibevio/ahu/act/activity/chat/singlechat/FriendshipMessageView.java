/*
 * Callbacks that deliver friend-request items from the SDK, either as a full list or as the latest
 * item together with c.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

/**
 * 添加好友申请消息展示接口
 *
 */
public interface FriendshipMessageView {

    void onGetFriendshipMessage(List<TIMFriendFutureItem> list);

    void onGetFriendshipLastMessage(TIMFriendFutureItem msg, long c);
}
