/*
 * Base bubble row that adds the sender's avatar, name, teacher mark and a send-state icon to
 * Item_PaopaoBase. On each bind, an outgoing message shows its state or, if it is in none of the
 * SUCCESS, FAIL or INPROGRESS states, is sent through the chat manager, whose callbacks update the
 * icon on the UI thread. The sender is then looked up by id in the background and shown only if
 * the row still holds the same message. A failed send shows a retry icon that posts
 * ResendMessageEvent with the row position.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.ResendMessageEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.service.PersonGetMagic;
import com.mibevio.ahu.service.PersonGetThread;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;

public abstract class Item_Paopao extends Item_PaopaoBase {

    public Item_Paopao(Context context) {
        super(context);
    }

    public Item_Paopao(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ImageView ivHead;
    protected ImageView ivState;
    protected TextView tvName;
    protected TextView tvTeacher;

    /**
     * Kept so showSucc and showRetry can stop the spinner that showSending started.
     */
    protected AnimationDrawable sendingAnimation;

    @Override
    public void init() {
        super.init();

        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivState = (ImageView) findViewById(R.id.ivState);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTeacher = (TextView) findViewById(R.id.tvTeacher);

    }

    /**
     * True for bubbles whose avatar sits on the right; their name and teacher views stay hidden
     * after binding.
     */
    public abstract boolean headRight();

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);
        // Only outgoing messages have a state icon; received ones skip this.
        if (getMessage().direct == EMMessage.Direct.SEND) {

            switch (getMessage().status) {
                case SUCCESS:
                    showSucc();
                    break;
                case FAIL:
                    showRetry();
                    break;
                case INPROGRESS:
                    showSending();
                    break;
                default:
                    // Covers new messages and those reset by resendMessage, so binding the row is
                    // what sends them.
                    sendMsgInBackground(getMessage());
                    break;
            }
        }
        try {
            // Hidden first so a reused row does not show the previous sender until the lookup
            // returns.
            tvName.setVisibility(View.INVISIBLE);
            tvTeacher.setVisibility(View.INVISIBLE);
            ivHead.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is applied through runOnUiThread, so the context must be an Activity. It is
        // dropped if this view has been bound to another message meanwhile.
        final EMMessage bound = getMessage();
        PersonGetMagic.callTask(getSendPersonId(), new PersonGetThread.UpdateUIListener() {

            @Override
            public void onSucc(final User p) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (getMessage() != bound) {
                            return;
                        }
                        ivHead.setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), p.getUserId()));
                        ImageDisplayUtil.displayCircle(ivHead, p.getHeadImage().getImageUrl());
                        ivHead.setVisibility(View.VISIBLE);

                        // In group chats, left-side bubbles show the sender's name and a teacher
                        // mark for teachers; in other chats both are removed.
                        if (!headRight()) {

                            if (getMessage().getChatType() == EMMessage.ChatType.GroupChat) {
                                tvName.setVisibility(View.VISIBLE);
                                tvName.setText(p.getShowName());
                                if (p.isTeacher()) {
                                    tvTeacher.setVisibility(View.VISIBLE);
                                } else {
                                    tvTeacher.setVisibility(View.GONE);
                                }
                            } else {
                                tvName.setVisibility(View.GONE);
                                tvTeacher.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            }

            @Override
            public void onFail(Response response) {
            }
        });

    }

    /**
     * Shows the spinner, then sends; both outcomes switch the icon on the UI thread, so the
     * context must be an Activity.
     */
    public void sendMsgInBackground(final EMMessage message) {

        showSending();

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showSucc();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry();
                        // The code is read from the message, not from the callback's code
                        // argument; two codes get their own toast and any other a generic one.
                        if (message.getError() == -2001) {
                            DoUtil.showToast(getContext(), "非法内容");
                        } else if (message.getError() == -2000) {
                            DoUtil.showToast(getContext(), "你已不在圈子里");
                        } else {
                            DoUtil.showToast(getContext(), "未知错误");
                        }
                    }
                });
            }
        });
    }

    public void showSucc() {
        if (sendingAnimation != null) {
            sendingAnimation.stop();
        }
        ivState.setImageDrawable(null);
        ivState.setBackgroundColor(Color.TRANSPARENT);
        ivState.setVisibility(View.GONE);
    }

    public void showRetry() {
        if (sendingAnimation != null) {
            sendingAnimation.stop();
        }
        ivState.setImageDrawable(null);
        ivState.setBackgroundResource(R.drawable.selector_chatroom_paopao_retry);
        ivState.setVisibility(View.VISIBLE);

        // Posts the row position, which the presenter passes to conversation.getMessage to find
        // the message to resend.
        ivState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new ResendMessageEvent(position));
            }
        });
    }

    public void showSending() {
        ivState.setImageResource(R.drawable.amls_chatroom_paopao_sending);
        ivState.setBackgroundColor(Color.TRANSPARENT);

        // The cast needs the sending resource to be an animation drawable.
        sendingAnimation = (AnimationDrawable) ivState.getDrawable();
        sendingAnimation.start();

        ivState.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the sender string as a long; a non-numeric sender falls back to 0, which is still
     * passed to the lookup.
     */
    public long getSendPersonId() {
        long longValue = 0;
        try {
            longValue = Long.valueOf(getMessage().getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;
    }

}
