/*
 * Opens the chat screen by storing the chat target as an InterChat in the shared GSession and then
 * starting ChatActivity, so the activity reads its target from the session and not from the
 * intent. jumpSingleChat is jumpChat fixed to the one-to-one chat type.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.content.Intent;

import com.mibevio.ahu.act.activity.chat.singlechat.ChatActivity;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.InterChat;
import com.easemob.chat.EMConversation;

/**
 * 打开聊天页面：聊天对象经 GSession 交给 ChatActivity
 */
public class ListenerFactory_Chat {

    public static void jumpSingleChat(Context context, Long userId) {
        jumpChat(context, EMConversation.EMConversationType.Chat, userId);
    }

    /** objId 为单聊对方的 userId 或课程群的群号 */
    public static void jumpChat(Context context, EMConversation.EMConversationType chatType, Long objId) {
        GSession.getSession().putInterChat(new InterChat(chatType, objId));
        context.startActivity(new Intent(context, ChatActivity.class));
    }
}
