// Stand-in for the Easemob 2.x chat SDK (com.easemob.chat): the chat service is not available, so
// messages are relayed through the app's replacement server (stubs/server/ChatArea): sends post each
// message (with its file, if any) to chat/send, one after another; after sign-in a thread of its own
// fetches the messages of the user's conversations from chat/poll every second, adds them to the
// conversations and hands each new one from another user to the registered EMEventListeners.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();
    private static final long POLL_MILLIS = 1000;

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new ConcurrentHashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String server, user, password;
    /** counts the sign-ins; a fetching thread ends when a newer sign-in starts */
    private volatile int session;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Signs in to the relay at server (the app's API base) as user (the uid) with password (its
     * session key); the previous session's conversations and listeners are dropped. The first
     * fetch brings the user's stored messages, those unseen so far marked unread; callBack then
     * hears onSuccess, or onError when the server ends the session.
     */
    public void login(String server, String user, String password, final EMCallBack callBack) {
        final int mine;
        synchronized (this) {
            this.server = server;
            this.user = user;
            this.password = password;
            conversations.clear();
            listeners.clear();
            mine = ++session;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long lastId = 0;
                boolean signedIn = false;
                while (session == mine) {
                    try {
                        Map<String, String> fields = new HashMap<>();
                        fields.put("lastId", "" + lastId);
                        JSONObject reply = call("chat/poll", fields, null);
                        if (reply.getInt("code") == 2) {
                            callBack.onError(2, reply.getString("tip"));
                            return;
                        }
                        JSONArray list = reply.getJSONArray("data");
                        for (int i = 0; i < list.length(); i++) {
                            lastId = list.getJSONObject(i).getLong("id");
                            receive(EMMessage.fromServer(list.getJSONObject(i), user), !signedIn, mine);
                        }
                        if (!signedIn) {
                            signedIn = true;
                            callBack.onSuccess();
                        }
                    } catch (Exception e) {
                        // server out of reach: try again at the next round
                    }
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    /** Adds a fetched message; a new one from someone else goes to the listeners. */
    private void receive(EMMessage m, boolean history, int mine) {
        EMConversation.EMConversationType type = m.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
        synchronized (this) {
            if (session != mine) return;
            if (history) {
                getConversationByType(m.conversationId(), type).addHistory(m);
                return;
            }
            // my own messages are in their conversations since I sent them
            if (m.direct == EMMessage.Direct.SEND) return;
            getConversationByType(m.conversationId(), type).addMessage(m);
        }
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m);
        for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> e : listeners.entrySet()) {
            if (e.getValue().contains(event.getEvent())) e.getKey().onEvent(event);
        }
    }

    public String getCurrentUser() {
        return user;
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with that user or group, made empty if there is none. */
    public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        EMConversation c = conversations.get(type + "/" + id);
        if (c == null) {
            c = new EMConversation(id, type);
            conversations.put(type + "/" + id, c);
        }
        return c;
    }

    public synchronized List<EMConversation> getAllConversations() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation c : conversations.values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    /** Whether its sender asked for no notice ("silent" attribute). */
    public boolean isSlientMessage(EMMessage message) {
        return "true".equals(message.getStringAttribute("silent", ""));
    }

    /** Posts the message on the sending thread, one message after another; callBack hears the outcome there. */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        message.status = EMMessage.Status.INPROGRESS;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fields = new HashMap<>();
                fields.put("msgId", message.getMsgId());
                fields.put("chatType", message.getChatType().name());
                fields.put("to", message.getTo());
                fields.put("type", message.getType().name());
                fields.put("attrs", new JSONObject(message.attributes).toString());
                if (message.getBody() instanceof TextMessageBody) {
                    fields.put("text", ((TextMessageBody) message.getBody()).getMessage());
                } else if (message.getBody() instanceof VoiceMessageBody) {
                    fields.put("length", "" + ((VoiceMessageBody) message.getBody()).getLength());
                }
                int code;
                String tip;
                try {
                    JSONObject reply = call("chat/send", fields, message.file());
                    code = reply.getInt("code");
                    tip = reply.getString("tip");
                    if (code == 0) {
                        JSONObject sent = reply.getJSONObject("data");
                        message.msgTime = sent.getLong("time");
                        if (message.getBody() instanceof FileMessageBody) {
                            ((FileMessageBody) message.getBody()).remoteUrl = sent.getString("url");
                        }
                    }
                } catch (Exception e) {
                    code = -1;
                    tip = e.toString();
                }
                if (code == 0) {
                    message.status = EMMessage.Status.SUCCESS;
                    callBack.onSuccess();
                } else {
                    message.error = code;
                    message.status = EMMessage.Status.FAIL;
                    callBack.onError(code, tip);
                }
            }
        });
    }

    /** A multipart POST to the relay as the signed-in user, with a file part when file is given. */
    private JSONObject call(String path, Map<String, String> fields, File file) throws Exception {
        String boundary = "----chat" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        fields.put("uid", user);
        fields.put("skey", password);
        OutputStream out = conn.getOutputStream();
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
        for (Map.Entry<String, String> e : fields.entrySet()) {
            out.write((head + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        if (file != null) {
            out.write((head + "file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        copy(in, text);
        in.close();
        return new JSONObject(text.toString("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
