// Stand-in for the Easemob 2.x chat SDK (com.easemob.chat): one chat message (text, picture or voice),
// with its direction, send status, read state and the attributes its sender gave it.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public Direct direct;
    public Status status;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId, from, to;
    long msgTime;
    int error;
    boolean unread;
    private MessageBody body;
    final Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message of the signed-in user, not sent before EMChatManager.sendMessage. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        m.status = Status.CREATE;
        m.msgId = UUID.randomUUID().toString();
        m.from = EMChatManager.getInstance().getCurrentUser();
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    /** A message as the server relays it; me is the signed-in user. */
    static EMMessage fromServer(JSONObject o, String me) throws JSONException {
        EMMessage m = new EMMessage(Type.valueOf(o.getString("type")));
        m.msgId = o.getString("msgId");
        m.from = o.getString("from");
        m.to = o.getString("to");
        m.chatType = ChatType.valueOf(o.getString("chatType"));
        m.msgTime = o.getLong("time");
        m.direct = m.from.equals(me) ? Direct.SEND : Direct.RECEIVE;
        m.status = Status.SUCCESS;
        m.unread = o.getBoolean("unread");
        if (m.type == Type.TXT) {
            m.body = new TextMessageBody(o.getString("text"));
        } else {
            FileMessageBody file = m.type == Type.IMAGE ? new ImageMessageBody(null) : new VoiceMessageBody(null, o.getInt("length"));
            file.remoteUrl = o.getString("url");
            m.body = file;
        }
        JSONObject attrs = o.getJSONObject("attrs");
        for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            m.attributes.put(key, attrs.getString(key));
        }
        return m;
    }

    /** Whose conversation the message belongs to: the group, or the other user. */
    String conversationId() {
        return chatType != ChatType.Chat || direct == Direct.SEND ? to : from;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** the server's refusal code of the last failed send */
    public int getError() {
        return error;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getStringAttribute(String key, String def) {
        String value = attributes.get(key);
        return value == null ? def : value;
    }

    File file() {
        return body instanceof FileMessageBody ? new File(((FileMessageBody) body).localUrl) : null;
    }
}
