/*
 * Base class for chat messages; it wraps a TIMMessage from the Tencent IM SDK and binds it into a
 * row of a ChatAdapters view holder. Subclasses supply the summary, content rendering and save,
 * and must set the package-private message field, which this class never assigns but reads in
 * almost every method. getBubbleView shows or hides the time header according to hasTime, so
 * setHasTime should run first with the previous message. It then shows the description, picks the
 * left or right panel from isSelf, sets a role- and sex-based avatar in group chats, and returns
 * the bubble container for the subclass to fill. showStatus sets the sending and error indicators
 * from the SDK send status, and clearView empties the bubble before it is refilled.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.service.PersonGetMagic;
import com.mibevio.ahu.service.PersonGetThread;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 消息基类
 */
public abstract class Message {

    /**
     * Sender profile filled later by the PersonGetMagic callback in getBubbleView; until that
     * callback has run these hold null, null and 0, so the first bind of another user's group
     * message sets no avatar.
     */
    private String userRealName;
    private String userHeadImage;
    private String sex;
    private int userType;
    protected final String TAG = "Message";

    /**
     * True when this row shows its time header; only setHasTime assigns it.
     */
    private boolean hasTime;
    TIMMessage message;

    //消息体（每个消息体内包含一套Element,一个Element包括文本、表情、图片、文件、位置、自定义、语音、切图、礼物、视频等消息类型中的一种。）
    public TIMMessage getMessage() {
        return message;
    }


    public abstract String getSummary();

    /**
     * 获取消息内容
     */

    public RelativeLayout getBubbleView(final ChatAdapters.ViewHolder viewHolder) {
        // 显示用时间
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));

        showDesc(viewHolder);

        if (message.isSelf()) {                      //true   自己发送方
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            // The own avatar is chosen only in group conversations, from the logged-in user's sex
            // and user type: type 3 gets the teacher image, types 1 and 4 get the student image,
            // and any other type or sex leaves whatever image the row already had.
            if (message.getConversation().getType() == TIMConversationType.Group) {
                    if (UserManager.getSelf().getSex().equals("男")) {
                        if (UserManager.getSelf().getUserType() == 3) {
                            viewHolder.rightAvatar.setImageResource(R.drawable.teac_m);

                        } else if (UserManager.getSelf().getUserType() == 1 ||
                                UserManager.getSelf().getUserType() == 4) {
                            viewHolder.rightAvatar.setImageResource(R.drawable.stu_m);
                        }
                    } else if (UserManager.getSelf().getSex().equals("女")) {
                        if (UserManager.getSelf().getUserType() == 3) {
                            viewHolder.rightAvatar.setImageResource(R.drawable.teac_w);

                        } else if (UserManager.getSelf().getUserType() == 1 ||
                                UserManager.getSelf().getUserType() == 4) {
                            viewHolder.rightAvatar.setImageResource(R.drawable.stu_w);
                        }
                    }
            }
            // The caller fills this right-hand container with the message content.
            return viewHolder.rightMessage;
        } else {                                    //对方发送方
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            if (message.getConversation().getType() == TIMConversationType.Group) {
                // The sender id is parsed with Long.valueOf, so a non-numeric sender throws
                // NumberFormatException. The callback runs later and only updates the name text,
                // on the UI thread and only while the row still shows this message.
                viewHolder.sender.setTag(this);
                PersonGetMagic.callTask(Long.valueOf(message.getSender()), new PersonGetThread.UpdateUIListener() {
                    @Override
                    public void onSucc(User friend) {
                        // These writes only update the cached fields for later binds, and only the
                        // name is pushed to the view now; the avatar chosen below therefore comes
                        // from a profile fetched by an earlier lookup, not by this one.
                        userRealName = friend.getRealName();
                        userHeadImage = friend.getHeadImage().getImageUrl();
                        sex = friend.getSex();
                        userType = friend.getUserType();
                        Log.i("logssssss", sex + "<<<" + userType + ">>>" + userRealName);
                        viewHolder.sender.post(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.sender.getTag() == Message.this) {
                                    viewHolder.sender.setText(userRealName);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                });

                // Reads the profile cached by a previous callback; TextUtils.equals accepts the
                // null sex of a message whose lookup has not finished, so no avatar is set in that
                // case.
                if (TextUtils.equals(sex, "男")) {

                    if (userType == 3) {
                        viewHolder.leftAvatar.setImageResource(R.drawable.teac_m);
                    } else if (userType == 1 ||
                            userType == 4) {
                        viewHolder.leftAvatar.setImageResource(R.drawable.stu_m);
                    }
                } else if (TextUtils.equals(sex, "女")) {
                    if (userType == 3) {
                        viewHolder.leftAvatar.setImageResource(R.drawable.teac_w);
                    } else if (userType == 1 ||
                            userType == 4) {
                        viewHolder.leftAvatar.setImageResource(R.drawable.stu_w);
                    }
                }

                viewHolder.sender.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sender.setVisibility(View.GONE);
            }
            return viewHolder.leftMessage;
        }
    }


    public abstract void showMessage(ChatAdapters.ViewHolder viewHolder, Context context);


    //消息状态
    public void showStatus(ChatAdapters.ViewHolder viewHolder) {
        //消息发送状态
        switch (message.status()) {
            // Any status other than the three listed leaves both indicators as a previous bind set
            // them, which matters when a recycled row is rebound.
            case Sending:  // 消息发送中
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc: // 消息发送成功
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            case SendFail: // 消息发送失败
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public abstract void save();

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * Does nothing when no TIMMessage is attached.
     */
    public void remove() {
        if (message != null) message.remove();
    }

    public boolean getHasTime() {
        return hasTime;
    }

    //判断相邻两ChatMessage间隔是否在5分钟以上
    public void setHasTime(TIMMessage preMessage) {
        // The first message in a list always shows its time. Timestamps are compared in seconds
        // against 300: a message at t=1000 after one at t=650 has a gap of 350 and shows its time,
        // while one after t=700 has a gap of exactly 300 and does not, because the test is
        // strictly greater.
        if (preMessage == null) {
            hasTime = true;
        } else {
            hasTime = message.timestamp() - preMessage.timestamp() > 300 ? true : false;
        }
    }

    public String getSender() {         //获取发送方

        // Gives an empty string instead of null when the SDK reports no sender.
        return message.getSender() == null ? "" : message.getSender();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail ? true : false;
    }


    //清除控件
    protected void clearView(ChatAdapters.ViewHolder viewHolder) {
        // Each getBubbleView call repeats the full row bind, including a profile lookup for
        // incoming group messages; both calls return the same container for a given message.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }


    /**
     * 获取描述信息
     *
     * @return 描述信息
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 设置描述信息
     *
     * @param desc 描述信息
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }


    private String desc;

    private void showDesc(final ChatAdapters.ViewHolder viewHolder) {
        // A null or empty desc hides the description view, so a recycled row never keeps text from
        // another message.
        if (desc != null && !desc.equals("")) {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        } else {
            viewHolder.rightDesc.setVisibility(View.GONE);
        }
    }


}
