// Stand-in for the app's API server (not available): the chat relay of the Easemob stand-in
// (stubs/com/easemob). chat/send stores a message (a picture or voice file is kept with the uploads
// and served at /files/<name>); chat/poll hands the caller the messages of their conversations
// after a given id; course/get gives a seed course by its group key. Every user takes every seed
// course, so a message to a course's group key reaches all users.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatArea {

    /** A message holds its users as objects: after a reset, the new users share none of the old ones. */
    private static class Msg {
        long id;
        State.User from;
        /** null for a course group */
        State.User to;
        JSONObject json;
    }

    private final List<Msg> msgs = new ArrayList<>();
    /** the newest message id each user has fetched */
    private final Map<State.User, Long> fetched = new HashMap<>();
    private long nextId = 1;

    static void register(ReplacementServer server) {
        ChatArea area = new ChatArea();
        server.route("chat/send", true, area::send);
        server.route("chat/poll", true, area::poll);
        server.route("course/get", true, ChatArea::course);
    }

    /**
     * msgId, chatType (Chat or GroupChat), to (a uid or a course's group key), type (TXT with text,
     * IMAGE or VOICE with a file and length), attrs (JSON) -> the stored message, with its time and url
     */
    Object send(Call c, State s) throws IOException {
        Msg m = new Msg();
        if ("Chat".equals(c.s("chatType"))) {
            m.to = s.users.get(c.l("to"));
            if (m.to == null) throw new Call.Fail("用户不存在");
        } else if (seedCourse(s, c.l("to")) == null) {
            throw new Call.Fail(-2000, "你已不在圈子里");
        }
        JSONObject o = new JSONObject();
        String type = c.s("type");
        byte[] file = c.files.get("file");
        if ("TXT".equals(type) && !c.s("text").isEmpty()) {
            o.put("text", c.s("text"));
        } else if (("IMAGE".equals(type) || "VOICE".equals(type)) && file != null && file.length > 0) {
            String original = c.fileNames.get("file");
            String name = "chat_" + State.random().substring(0, 12) + original.substring(Math.max(0, original.lastIndexOf('.')));
            o.put("url", s.fileUrl(UploadArea.store(s, name, file)));
            o.put("length", c.l("length"));
        } else {
            throw new Call.Fail(-2001, "非法内容");
        }
        m.id = nextId++;
        m.from = c.me;
        o.put("id", m.id);
        o.put("msgId", c.s("msgId"));
        o.put("from", "" + c.me.id);
        o.put("to", c.s("to"));
        o.put("chatType", c.s("chatType"));
        o.put("type", type);
        o.put("attrs", c.s("attrs").isEmpty() ? new JSONObject() : JSON.parseObject(c.s("attrs")));
        o.put("time", System.currentTimeMillis());
        m.json = o;
        msgs.add(m);
        return o;
    }

    /**
     * lastId -> the caller's messages after that id, oldest first: those they sent, those sent to
     * them and those of the course groups; unread = from someone else and not fetched before
     */
    Object poll(Call c, State s) {
        Long before = fetched.get(c.me);
        JSONArray list = new JSONArray();
        for (Msg m : msgs) {
            boolean mine = m.from == c.me || m.to == c.me || m.to == null && s.users.get(m.from.id) == m.from;
            if (mine && m.id > c.l("lastId")) {
                JSONObject o = (JSONObject) m.json.clone();
                o.put("unread", m.from != c.me && (before == null || m.id > before));
                list.add(o);
                fetched.put(c.me, m.id);
            }
        }
        return list;
    }

    /** groupkey -> that seed course */
    static Object course(Call c, State s) {
        JSONObject course = seedCourse(s, c.l("groupkey"));
        if (course == null) throw new Call.Fail("课程不存在");
        return course;
    }

    private static JSONObject seedCourse(State s, long groupkey) {
        for (Object o : s.seed.getJSONArray("courses")) {
            if (((JSONObject) o).getLongValue("groupkey") == groupkey) return (JSONObject) o;
        }
        return null;
    }
}
