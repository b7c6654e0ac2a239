/*
 * A panel with one button that posts a lollipop gift request for the chat partner. On success it
 * builds a text message carrying TIP and adds it to the local one-to-one conversation with that
 * user. It then sends the message through the chat SDK, hides the panel and asks the chat box to
 * refresh. On failure it shows a toast. init must run first, because give reads userId and
 * callBack.
 */
package com.mibevio.ahu.component.NewChatBox;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.DoUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 棒棒糖面板：送对方一个棒棒糖，成功后聊天里出现一条提示（"lovePYZ" 加双方各自看到的文字）
 */
public class LollipopPanel extends LinearLayout {

    /**
     * A fixed body: the prefix lovePYZ followed by a JSON object holding the wording for the
     * sender's side and for the receiver's side.
     */
    private static final String TIP = "lovePYZ{\"senderConT\":\"你送给TA一个棒棒糖\",\"receiverConT\":\"TA送给你一个棒棒糖\"}";

    private long userId;
    private NewChatBox.ChatBoxCallBack callBack;

    public LollipopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        Button btGive = new Button(context);
        btGive.setText("送TA一个棒棒糖");
        btGive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                give();
            }
        });
        addView(btGive);
    }

    /** userId 为单聊对方，课程群聊为 0 */
    public void init(long userId, NewChatBox.ChatBoxCallBack callBack) {
        this.userId = userId;
        this.callBack = callBack;
    }

    private void give() {
        // A new Handler is created on each tap, bound to the thread that runs the click.
        NetWork.post(RequestFactotySns.LollipopSend(userId), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.setReceipt(userId + "");
                message.addBody(new TextMessageBody(TIP));
                // The message is added to the local conversation before sending; the conversation
                // is always the one-to-one type, keyed by userId as text.
                EMChatManager.getInstance().getConversationByType(userId + "", EMConversation.EMConversationType.Chat)
                        .addMessage(message);
                // The send callbacks are empty, and the panel hides as soon as this call returns.
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                setVisibility(GONE);
                callBack.NotifyData();
            }

            @Override
            public void onError(Response response, String tip) {
                // On error the panel stays visible and only the toast is shown.
                DoUtil.showToast(getContext(), tip, "棒棒糖没有送出");
            }
        });
    }
}
