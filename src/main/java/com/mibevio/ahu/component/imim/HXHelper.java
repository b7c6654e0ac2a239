/*
 * Singleton around the chat SDK's EMChatManager. login signs in with the stored uid and skey and
 * registers a listener for new messages. Chat activities register themselves through pushActivity
 * and popActivity. The listener shows a notice through the lazily built HXNotifier only while no
 * chat activity is registered, and on every new message it posts UnreadCountUpdateEvent on the
 * main thread. login clears the activity list and drops the notifier, so state from an earlier
 * login is not kept.
 */
package com.mibevio.ahu.component.imim;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.network.requst.RequestFactoryChat;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天 SDK 的接入：用本应用的账号（uid 与 skey）登录，持有新消息提示，记录打开着的聊天页面。
 * 没有聊天页面打开时，新消息由这里发出提示；每条新消息都会更新未读数。
 */
public class HXHelper {

    private static HXHelper instance;

    private HXNotifier notifier;
    /** 打开着的聊天页面，它们自己处理新消息 */
    private final List<Activity> activityList = new CopyOnWriteArrayList<Activity>();
    /**
     * Bound to the main looper, so the Otto event is posted on the main thread whatever thread the
     * SDK calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    public synchronized HXNotifier getNotifier() {
        if (notifier == null) {
            // Built on first use from the application context; the method is synchronized, so
            // concurrent first calls build only one.
            notifier = new HXNotifier().init(F.AppContext);
        }
        return notifier;
    }

    /** 以当前用户登录聊天，登录后的未读数随即更新；新消息的监听随每次登录注册 */
    public void login() {
        activityList.clear();
        // Dropped so the next getNotifier call builds a fresh one.
        notifier = null;
        // Concatenating with an empty string turns the uid into the string the SDK expects as the
        // user name.
        EMChatManager.getInstance().login(RequestFactoryChat.ChatServer(), "" + UserManager.loadUid(),
                UserManager.loadSKey(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        postUnreadCount();
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
        // Subscribed only to EventNewMessage, which is why the listener can cast the event data to
        // EMMessage.
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                if (activityList.isEmpty()) {
                    getNotifier().onNewMsg((EMMessage) event.getData());
                }
                // Posted whether or not a chat page is open, so unread badges update either way.
                postUnreadCount();
            }
        }, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }

    /** 聊天页面打开时，新消息提示重新计数 */
    public void pushActivity(Activity activity) {
        // The notifier is reset on every push, even when the activity is already registered.
        getNotifier().reset();
        // The contains check keeps duplicates out, so a single popActivity call unregisters the
        // activity.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        // Removing an activity that was never pushed does nothing.
        activityList.remove(activity);
    }

    private void postUnreadCount() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppManager.getOtto().post(new UnreadCountUpdateEvent());
            }
        });
    }
}
