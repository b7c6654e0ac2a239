/*
 * Turns incoming chat messages into vibration, sound and status bar notifications. After init
 * supplies the system services, onNewMsg drops silent messages and messages of blocked course
 * groups, calls viberateAndPlayTone, then, if reminders are enabled, passes the message to
 * sendNotification with a foreground flag. Background messages raise a shared message count and
 * sender set, and the provider uses them to choose title, text and launch intent. reset clears
 * both and cancels the posted notification. The provider puts the chat target into GSession rather
 * than into the launch intent.
 */
package com.mibevio.ahu.component.imim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.chat.singlechat.ChatActivity;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.welcome.WelcomeActivity;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.InterChat;
import com.mibevio.ahu.model.db.DbCourse;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.SoundUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.List;

import org.apach.mjson.MJSONObject;

/**
 * 新消息提示util
 *
 */
public class HXNotifier {
    private final static String TAG = "notify";

    /**
     * Id of the background notification; each new background message replaces it under this id,
     * and cancelNotificaton removes it.
     */
    protected static int notifyID = 0x155;
    /**
     * Separate id for foreground posts, so they never replace the notification under notifyID.
     */
    protected static int foregroundNotifyID = 0x16d;
    protected Context appContext;
    protected NotificationManager notificationManager = null;
    protected String packageName;
    /**
     * Number of background messages since the last reset; foreground messages never raise it. It
     * is read together with fromUsers, where one sender gives per-chat text and target and several
     * give a summary.
     */
    protected int notificationNum = 0;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected HashSet<String> fromUsers = new HashSet<String>();
    /**
     * Time of the last played alert, used to allow at most one vibration or sound per second.
     */
    protected long lastNotifiyTime;

    /**
     * 自定义提示情况
     */
    public static interface HXNotificationInfoProvider {
        public String getTitle(EMMessage message, int fromUsersNum, int messageNum);

        public String getDisplayedText(EMMessage message, int fromUsersNum, int messageNum);

        public int getSmallIcon(EMMessage message, int fromUsersNum, int messageNum);

        public Intent getLaunchIntent(EMMessage message, int fromUsersNum, int messageNum);
    }

    /**
     * Default texts, icon and target, computed from the message plus the sender and message counts
     * that sendNotification passes in.
     */
    protected HXNotificationInfoProvider notificationInfoProvider = new HXNotificationInfoProvider() {
        @Override
        public String getDisplayedText(EMMessage message , int fromUsersNum, int messageNum) {
            String ticker = "";
            // With one sender the text describes the message, prefixed by the count when there are
            // several, e.g. 3 messages give "[3条] " plus the type text; with several senders it is
            // only the count, e.g. 5 gives "5条消息".
            if(fromUsersNum == 1){
                ticker = "";
                if(messageNum > 1){
                    ticker = "[" + messageNum + "条] ";
                }
                switch (message.getType()) {
                    case TXT: {
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        String txtbodytext = txtBody.getMessage();
                        // Text with the lovePYZ prefix carries JSON after those 7 characters: a
                        // sent message shows its senderConT field and a received one its
                        // receiverConT field. A parse failure leaves the ticker at its count
                        // prefix.
                        if (txtbodytext.startsWith("lovePYZ")) {
                            try {
                                MJSONObject jobj = new MJSONObject(txtbodytext.substring(7));
                                if(message.direct== EMMessage.Direct.SEND){
                                    ticker += jobj.getString("senderConT");
                                }else {
                                    ticker += jobj.getString("receiverConT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Plain text replaces the whole ticker with at most its first 150
                            // characters: a 200-character text yields 150, a 40-character text all
                            // 40.
                            int count = 150;
                            int msgLength = txtbodytext.length();
                            if (msgLength < 150) {
                                count = msgLength;
                            }
                            ticker = txtbodytext.substring(0, count);
                        }

                        // Reached with an empty ticker when nothing was added, e.g. a single
                        // message whose JSON could not be read.
                        if (ticker == null || ticker.length() == 0) {
                            ticker = "一条聊天消息";
                        }

                        break;
                    }

                    case IMAGE: {
                        ticker += " 发来一张图片";
                        break;
                    }

                    case VOICE: {
                        ticker += " 发来一条语音";
                        break;
                    }

                    default: {
                        ticker += " 发来一条消息";
                        break;
                    }
                }
            } else {
                ticker = messageNum + "条消息";
            }

            return ticker;
        }

        @Override
        public String getTitle(EMMessage message, int fromUsersNum, int messageNum) {
            // Stays "新的消息" for several senders, when the id is not numeric, or when the sender
            // or course is not stored on this device.
            String result = "新的消息";
            if(fromUsersNum == 1){
                try {
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        User person = DbUser.getInstance().loadUser(Long.valueOf(message.getFrom()));
                        result = person.getShowName();

                    } else {
                        Course course = DbCourse.getInstance().loadOneByGroupkey(Long.valueOf(message.getTo()));
                        result = course.getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public int getSmallIcon(EMMessage message,int fromUsersNum, int messageNum) {
            return R.drawable.ic_launcher;
        }

        @Override
        public Intent getLaunchIntent(EMMessage message,int fromUsersNum, int messageNum) {
            // 设置点击通知栏跳转事件
            Intent intent = null;
            // A stored uid of 0 opens WelcomeActivity whatever the counts are.
            if (UserManager.loadUid() == 0) {
                intent = new Intent(appContext, WelcomeActivity.class);
            } else if(fromUsersNum == 1){
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    // The chat target travels through GSession, not the intent: a private chat is
                    // keyed by the sender id, a group chat by the receiving group id. A
                    // non-numeric id throws here and is caught in sendNotification.
                    GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.Chat,
                            Long.valueOf(message.getFrom())));
                    intent = new Intent(appContext, ChatActivity.class);
                } else {
                    GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.GroupChat,
                            Long.valueOf(message.getTo())));
                    intent = new Intent(appContext, ChatActivity.class);
                }
            }else {
                intent = new Intent(appContext, MainActivity.class);
            }
            return intent;
        }

    };


    /**
     * Must run before the other methods, which use the manager, audio and vibrator fields without
     * null checks (only cancelNotificaton checks). Returns this for chaining.
     */
    public HXNotifier init(Context context) {
        appContext = context;

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }


    /**
     * After this the next background message starts counting again at 1.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotificaton();
    }

    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    void cancelNotificaton() {
        if (notificationManager != null)
            notificationManager.cancel(notifyID);
    }


    /**
     * 发出notification通知<br/>
     * 这里会判断不同情况将notification发送到状态栏或者跑马灯形式的bar上
     */
    public synchronized void onNewMsg(final EMMessage message) {

        // 判断是否为静默消息
        if (EMChatManager.getInstance().isSlientMessage(message)) {
            // 如果消息不允许推送，不提示用户
            return;
        } else { //消息提醒
            // 判断是否该班级区不屏蔽消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                // A non-numeric group id makes parseLong throw out of this method.
                long groupkey = Long.parseLong(message.getTo());
                Course course = DbCourse.getInstance().loadOneByGroupkey(groupkey);
                // A blocked course's group messages are marked read and get no vibration, sound or
                // notification; a course not found (null) counts as not blocked.
                if (course!=null && course.getBlock()) {
                    //读取消息，
                    EMConversation conversation = EMChatManager.getInstance().getConversationByType("" + groupkey, EMConversation.EMConversationType.GroupChat);
                    conversation.markAllMessagesAsRead();
                    return;
                }
            }
            // Vibration and sound follow their own settings and run even when reminders are
            // disabled.
            viberateAndPlayTone(message);
            //启用消息提醒
            if (UserManager.loadEnableRemind()) {
                // The foreground flag only decides, inside sendNotification, whether the message
                // is counted and gets a launch intent.
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    Log.d(TAG, "app is running in 后台");
                    sendNotification(message, false);
                } else {
                    Log.d(TAG, "app is running in 前台");
                    sendNotification(message, true);
                }
            }
        }
    }


    /**
     * 当收到新消息时候
     *
     * @param messages
     */
    protected void sendNotification(List<EMMessage> messages, boolean isForeground) {
        // Every message in the list is counted, but only the last is shown.
        for (EMMessage message : messages) {
            if (!isForeground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }
        // The list must be non-empty. numIncrease is false so this last message, already counted
        // above, is not counted twice; e.g. background messages from A, A, B give a count of 3 and
        // 2 senders, so the text is "3条消息".
        EMMessage  message = messages.get(messages.size()-1);
        sendNotification(message, isForeground, false);
    }

    /**
     * 当收到新消息时
     *
     * @param message 要显示的消息对象
     */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        sendNotification(message,isForeground,true);
    }
    /**
     * Any exception, including one from the provider, is printed and swallowed. Example:
     * background messages from A, A and B give fromUsers 2 and notificationNum 3, so the title is
     * "新的消息", the text "3条消息" and the target MainActivity.
     */
    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        try {
            if(numIncrease){
                if (!isForeground) {
                    notificationNum++;
                    fromUsers.add(message.getFrom());
                }
            }

            String summary = notificationInfoProvider.getDisplayedText(message,fromUsers.size(),notificationNum);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(notificationInfoProvider.getSmallIcon(message, fromUsers.size(),notificationNum))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            // Only a background message builds the launch intent: it writes the target to GSession,
            // and FLAG_UPDATE_CURRENT with the same request code replaces the extras of the earlier
            // PendingIntent, so an older notification opens the latest intent. A foreground
            // message leaves both to the background notification.
            PendingIntent pendingIntent = null;
            if (!isForeground) {
                Intent msgIntent = notificationInfoProvider.getLaunchIntent(message, fromUsers.size(),notificationNum);
                pendingIntent = PendingIntent.getActivity(appContext,notifyID, msgIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setContentTitle(notificationInfoProvider.getTitle(message, fromUsers.size(), notificationNum));
            // Ticker and content text get the same provider result, since the arguments are the
            // same.
            mBuilder.setTicker(notificationInfoProvider.getDisplayedText(message, fromUsers.size(), notificationNum));
            mBuilder.setContentText(summary);
            mBuilder.setContentIntent(pendingIntent);
            // The badge number is the background count.
            mBuilder.setNumber(notificationNum);
            Notification notification = mBuilder.build();

            // A foreground message posts nothing unless background messages are still counted
            // since the last reset.
            if(fromUsers.size() == 0 || notificationNum == 0 ){
                return;
            }

            // Posting under the foreground id and cancelling it at once leaves the notification
            // under notifyID as it was.
            if (isForeground) {
                notificationManager.notify(foregroundNotifyID, notification);
                notificationManager.cancel(foregroundNotifyID);
            } else {
                notificationManager.notify(notifyID, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 手机震动和声音提示
     */
    public void viberateAndPlayTone(EMMessage message) {
        // A null message skips only the silent check; the throttle and ringer checks still apply.
        if (message != null && EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }

        // Example: calls at 0 ms, 500 ms and 1200 ms: the second is skipped (500 < 1000) and the
        // third plays, because skipped calls do not update lastNotifiyTime.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }
        // In silent ringer mode nothing plays and lastNotifiyTime is left unchanged.
        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
            return;
        }
        try {
            // Stamped before the vibrate setting is checked, so the one-second limit also covers
            // sound when vibration is off.
            lastNotifiyTime = System.currentTimeMillis();
            //是否启用震动
            if (UserManager.loadEnableRemindVibrate()) {
                //开启震动
                long[] pattern = new long[]{0, 180, 80, 120};
                // Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120; -1 plays it
                // once without repeating.
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否启用声音
        if (UserManager.loadEnableRemindSound()) {
            //播放声音
            SoundUtil.play();
        }
    }
}
