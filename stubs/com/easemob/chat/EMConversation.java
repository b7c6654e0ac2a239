// Stand-in for the Easemob 2.x chat SDK (com.easemob.chat): the messages with one user or one group,
// kept on this device (stored) with the newest part of them in memory (loaded), and their read state.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final EMConversationType type;
    /** every message, oldest first */
    private final List<EMMessage> stored = new ArrayList<>();
    /** the newest stored messages that are in memory; the list getAllMessages hands out */
    private final List<EMMessage> loaded = new CopyOnWriteArrayList<>();

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized void addMessage(EMMessage message) {
        stored.add(message);
        loaded.add(message);
    }

    /** A message of the history fetched at sign-in: stored, and only the newest one stays in memory. */
    synchronized void addHistory(EMMessage message) {
        stored.add(message);
        loaded.clear();
        loaded.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return loaded;
    }

    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    /** Brings up to pageSize stored messages older than startMsgId (null: the newest ones) into memory. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        for (int i = 0; i < stored.size(); i++) {
            if (stored.get(i).getMsgId().equals(startMsgId)) end = i;
        }
        List<EMMessage> older = new ArrayList<>(stored.subList(Math.max(0, end - pageSize), end));
        loaded.addAll(0, older);
        return older;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /** The loaded message at that position; reading it marks it read. */
    public EMMessage getMessage(int position) {
        EMMessage message = loaded.get(position);
        message.unread = false;
        return message;
    }

    public synchronized void removeMessage(String msgId) {
        for (EMMessage m : new ArrayList<>(stored)) {
            if (m.getMsgId().equals(msgId)) {
                stored.remove(m);
                loaded.remove(m);
            }
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : stored) {
            m.unread = false;
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : stored) {
            if (m.unread) count++;
        }
        return count;
    }

    /** the newest message, or null */
    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }
}
