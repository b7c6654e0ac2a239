/*
 * Drives a single or group chat screen: initData reads the target chat from the session, opens the
 * matching conversation and loads a first page of history, and onCreate fetches person or course
 * details when the name is empty. The send methods only add messages to the conversation and ask
 * for a refresh; the bubble rows send any outgoing message whose status is not SUCCESS, FAIL or
 * INPROGRESS, which is also how resendMessage retries. refreshListView reads the messages on a
 * worker thread, then rebuilds msgList and updates the view through a handler on the creating
 * thread, so initData must run before the other methods.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.os.Handler;
import android.os.Message;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.ResendMessageEvent;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.component.imim.HXHelper;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.Form;
import com.mibevio.ahu.model.InterChat;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryForm;
import com.mibevio.ahu.service.CourseGetMagic;
import com.mibevio.ahu.service.CourseGetThread;
import com.mibevio.ahu.service.PersonGetMagic;
import com.mibevio.ahu.service.PersonGetThread;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SoundUtil;
import com.mibevio.ahu.util.StringUtil;
import com.mibevio.ahu.util.ThreadUtil;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Conversation for objId and chatType, set in initData; most methods read it, so initData must
     * have run first.
     */
    public EMConversation conversation;

    public EMConversation.EMConversationType chatType;

    /**
     * Set only for single chats, as objCourse is only for group chats; onCreate and getService
     * rely on this split.
     */
    public User objPerson;

    public Course objCourse;

    /**
     * Chat target id: a user id in single chats and a group key in group chats; getObjId gives its
     * string form.
     */
    public long objId;

    /**
     * Backing list for the view, replaced only by refreshListViewHandler; the local list of the
     * same name in loadBackMessage leaves this field untouched.
     */
    public List<EMMessage> msgList = new ArrayList<EMMessage>();

    public Presenter(IView iView) {
        super(iView);
    }

    public void initData() {
        try {
            // Any exception in this block finishes the view through the catch below.
            InterChat nalaChat = GSession.getSession().getInterChat();

            chatType = nalaChat.getChatType();
            objId = nalaChat.getObjId();

            if (chatType == EMConversationType.Chat) {
                objPerson = new User();
                objPerson.setUserId(objId);
            } else if (chatType == EMConversationType.GroupChat) {
                objCourse = new Course();
                objCourse.setGroupkey(objId);
            } else {
                getView().finish();
            }
            // The conversation id is the decimal form of objId, the same string getObjId returns.
            conversation = EMChatManager.getInstance().getConversationByType(objId + "", chatType);

            loadBackMessage();
        } catch (Exception e) {
            e.printStackTrace();
            getView().finish();
        }

    }

    /**
     * Created on the presenter's thread, so the lookup callbacks below post their view updates
     * back there.
     */
    Handler myHandler = new Handler();

    public void onCreate() {

        // Details are fetched only when the placeholder made in initData has an empty name; the
        // result is copied into that same object so the list redraws with it.
        if (chatType == EMConversationType.Chat) {
            if (objPerson.getNickName().length() == 0) {
                PersonGetMagic.callTask(objId, new PersonGetThread.UpdateUIListener() {

                    @Override
                    public void onSucc(User p) {

                        objPerson.setUser(p);

                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().notifyDataChanged();
                            }
                        });

                    }

                    @Override
                    public void onFail(Response response) {
                    }
                });
            }

        } else if (chatType == EMConversationType.GroupChat) {
            if (objCourse.getName().length() == 0) {
                CourseGetMagic.callTask(objId, new CourseGetThread.UpdateUIListener() {

                    @Override
                    public void onSucc(Course c) {

                        objCourse.setCourse(c);
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().notifyDataChanged();
                            }
                        });

                    }

                    @Override
                    public void onFail(Response response) {
                    }
                });

            }
        }
    }

    /**
     * Number of older messages pulled from the database per loadBackMessage call.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Returns how many older messages were added to the conversation. For example, with 10 loaded
     * and 25 stored, it loads up to 10 older than the first loaded one and returns 20 - 10 = 10;
     * once everything is loaded it returns 0.
     */
    public int loadBackMessage() {
        int increase = 0;
        // Opening or paging the chat marks it read and posts UnreadCountUpdateEvent on the Otto
        // bus so unread counts elsewhere can update.
        conversation.markAllMessagesAsRead();
        AppManager.getOtto().post(new UnreadCountUpdateEvent());

        List<EMMessage> msgList = conversation.getAllMessages();

        if (msgList != null) {
            int orginSize = msgList.size();

            boolean hasMoreData = msgList.size() < conversation.getAllMsgCount();
            if (hasMoreData) {
                String msgId = null;
                // With nothing loaded yet the id stays null and is passed as is to the load call.
                if (msgList.size() > 0) {
                    msgId = msgList.get(0).getMsgId();
                }

                // Single and group chats page through different database calls; other types load
                // nothing and return 0.
                if (chatType == EMConversationType.Chat) {
                    conversation.loadMoreMsgFromDB(msgId, PAGE_SIZE);
                } else if (chatType == EMConversationType.GroupChat) {
                    conversation.loadMoreGroupMsgFromDB(msgId, PAGE_SIZE);
                }

            }
            int nowSize = conversation.getAllMessages().size();

            increase = nowSize - orginSize;
        }

        return increase;
    }

    /**
     * Splits the text into chunks of at most 1024 characters, one message each: 2500 characters
     * become messages of 1024, 1024 and 452 in that order. No message is made when the
     * StringLengthExceptSpaceLine check is not positive, though the sound still plays.
     */
    public void sendText(String content) {
        if (StringUtil.StringLengthExceptSpaceLine(content) > 0) {
            while (content.length() > 0) {
                int sentPer = 1024;
                if (content.length() < sentPer) {
                    sentPer = content.length();
                }
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.setChatType(getMessageType());
                message.setReceipt(getObjId());
                TextMessageBody txtBody = new TextMessageBody(content.substring(0, sentPer));
                // Drops the chunk just used so the loop ends when the string is empty.
                content = content.substring(sentPer, content.length());
                // 设置消息body
                message.addBody(txtBody);
                conversation.addMessage(message);
                getView().clearEditText();
                // A refresh per chunk, each rereading the whole conversation.
                refreshListView(true, -2);
            }
        }
        SoundUtil.play();
    }

    /**
     * Adds a voice message for an existing file with the given length; a missing file adds nothing
     * and plays no sound.
     */
    public void sendVoice(String filePath, int length) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                message.setChatType(getMessageType());
                message.setReceipt(getObjId());
                VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);
                message.addBody(body);
                conversation.addMessage(message);
                refreshListView(true, -2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SoundUtil.play();
        }
    }

    public void sendpicture(String path) {

        String pathFinal = path.replace("file://", "");
        File file = new File(pathFinal);
        if (file.exists()) {
            try {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                message.setChatType(getMessageType());
                message.setReceipt(getObjId());
                ImageMessageBody body = new ImageMessageBody(new File(pathFinal));
                message.addBody(body);
                conversation.addMessage(message);
                refreshListView(true, -2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SoundUtil.play();
        }
    }

    /**
     * Resets the message at the event's position to CREATE and redraws; its bubble then matches
     * none of the handled states in its switch and sends it again.
     */
    public void resendMessage(ResendMessageEvent message) {

        EMMessage msg = conversation.getMessage(message.getPosotion());
        msg.status = Status.CREATE;

        getView().notifyDataChanged();

        SoundUtil.play();
    }

    /**
     * Removes the message by id, then rebuilds msgList from the conversation and scrolls with -1.
     */
    public void deleteMessage(String msgId) {
        conversation.removeMessage(msgId);
        refreshListView(true, -1);

        SoundUtil.play();
    }

    /**
     * Only EventNewMessage is handled; other notifier events are ignored.
     */
    public void dealNewMessage(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: { // 普通消息
                EMMessage message = (EMMessage) event.getData();

                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    // For group and chat room messages the chat is identified by the recipient,
                    // the group id; for single chats by the sender.
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }
                // 如果是当前会话的消息，刷新聊天页面
                if (username.equals(getObjId())) {
                    refreshListView(true, -2);
                    // 声音和震动提示有新消息
                    HXHelper.getInstance().getNotifier().viberateAndPlayTone(message);
                } else {
                    // 如果消息不是和当前聊天ID的消息
                    HXHelper.getInstance().getNotifier().onNewMsg(message);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads each message on a worker thread, then passes scrollPostion to the handler as
     * Message.what and regetData as Message.arg1; the handler rebuilds msgList.
     */
    public void refreshListView(final boolean regetData, final int scrollPostion) {

        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                if (regetData) {
                    for (int i = 0; i < conversation.getAllMessages().size(); i++) {
                        conversation.getMessage(i);// 执行一次获取消息操作
                    }
                }

                refreshListViewHandler.obtainMessage(scrollPostion, regetData ? 1 : 0, 0).sendToTarget();
            }
        });
    }

    /**
     * Runs on the thread that created the presenter, so msgList, which the list reads, and the
     * view change there and not on the worker thread.
     */
    Handler refreshListViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // With arg1 0 the old list is kept and only the view is refreshed and scrolled.
            if (msg.arg1 == 1) {
                msgList.clear();
                msgList.addAll(conversation.getAllMessages());
            }
            int position = msg.what;
            getView().onRefreshComplete();
            getView().notifyDataChanged();
            getView().scrollTo(position, 300L);
        }
    };

    /**
     * Every type other than Chat is sent as GroupChat.
     */
    public EMMessage.ChatType getMessageType() {
        return chatType == EMConversationType.Chat ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat;
    }

    /**
     * Used as the receipt of sent messages and compared with incoming senders or groups in
     * dealNewMessage.
     */
    public String getObjId() {
        return objId + "";
    }

    /**
     * Created on the presenter's thread so getService's results reach the view there.
     */
    Handler ServiceHandler = new Handler();

    /**
     * Loads the form list for the chat partner on a new thread and always hands the view a list:
     * the parsed data field on success, an empty list on failure. Needs objPerson, which initData
     * sets only for single chats.
     */
    public void getService() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                final Response response = NetWork.post(RequestFactoryForm.FormListGet(objPerson.getUserId(), 0, 100,
                        0));

                if (response.isSucc()) {
                    // The form list is the JSON string under data inside the response's data
                    // string.
                    final List<Form> list = JsonUtil.string2List(
                            JsonUtil.string2JsonObject(response.getDataString()).getString("data"), Form.class);
                    ServiceHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            getView().InitService(list);
                            getView().showToast(response.getTip());
                        }
                    });
                } else {
                    final List<Form> list = new ArrayList<Form>();
                    ServiceHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            getView().InitService(list);
                            getView().showToast(response.getTip(), "获取表单服务出错");
                        }
                    });
                }
            }
        }).start();
    }
}
