/*
 * Callbacks that receive the SDK friend status after adding, deleting or moving a friend between
 * groups.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMFriendStatus;

/**
 * 好友管理接口
 *
 */
public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String group);
}
