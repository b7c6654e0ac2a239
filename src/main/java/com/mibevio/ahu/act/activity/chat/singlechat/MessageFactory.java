/*
 * Picks the Message subclass for a TIMMessage from the type of its first element alone, so later
 * elements never affect the choice.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.util.Log;

import com.tencent.TIMMessage;

/**
 * 消息类型处理工厂
 */
public class MessageFactory {
    private MessageFactory() {
    }

    /**
     * 根据不同消息类型，返回不同消息对象
     *
     * @param message 消息对象
     * @return 消息对象
     */
    public static Message getMessage(TIMMessage message) {
        Message mMessage = null;
        // getElement(0) is read before anything else, so the message must have at least one
        // element.
        Log.e("typeeee", message.getElement(0).getType().toString());
        switch (message.getElement(0).getType()) {
            case Image:
                mMessage = new ImageMessage(message);
                break;
            case Text:
                mMessage = new TextMessage(message);
                break;

            case Video:
                mMessage = new VideoMessage(message);
                break;
            case Sound:
                mMessage = new VoiceMessage(message);
                break;
            // Face elements share TextMessage with plain text, so TextMessage must render both.
            case Face:
                mMessage = new TextMessage(message);
                break;
            case GroupTips:
                mMessage = new GroupTipMessage(message);
                break;
            case Custom:
                mMessage = new CustomMessage(message);
                break;
        }
        // Null for any element type outside the seven cases, for example a File element, so
        // callers must check the result before use.
        return mMessage;
    }
}
