// Stand-in for the app's API server (not available): the stored state of the replacement server
// (users and sessions, posts, comments, likes, topics, follows, blog messages, upload files) and
// the JSON shapes the app reads.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class State {

    static class User {
        long id;
        String account, password, nickName, sex, key, skey, token, openId, userSig;
        int userType = 1;
        String organFormList = "[]";
        /** what the user set (SnsArea: profile, head, background) and the lollipops received; over userJson's defaults */
        final JSONObject profile = new JSONObject();
        /** the remark names this user gave others, by uid */
        final Map<Long, String> remarks = new HashMap<>();
    }

    static class Blog {
        long id, authorId, tranId, createtime;
        String content, topic, videoName, videoThumbnail;
        JSONObject ext;
        List<String> pics = new ArrayList<>();
        Set<Long> zans = new LinkedHashSet<>();
        int transCount, browseCount;
    }

    static class Comment {
        long id, blogId, authorId, objUserId, objCmtId, createtime;
        String content;
    }

    /** A message about one of my posts or comments; type as Item_BlogMsg reads it. */
    static class Msg {
        long id, toUid, fromUid, blogId, commentId, createtime;
        int type;
        String tip, newContent, sourceContent;
    }

    static class Topic {
        long id, createtime;
        String name, briedIntro = "", detailIntro = "", color = "2BA3E1";
    }

    private static final Pattern MENTION = Pattern.compile("\\[a=(\\d+)\\]");

    final String base;
    final JSONObject seed;
    final File fileDir;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Blog> blogs = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    /** uid -> the uids that user follows */
    final Map<Long, Set<Long>> following = new HashMap<>();
    /** the secrets of the upload tokens handed out */
    final Set<String> uploadSecrets = new HashSet<>();
    /** image width and height of uploaded files, by name */
    final Map<String, int[]> imageSizes = new HashMap<>();
    long nextUid, nextId;

    State(String base, JSONObject seed, File fileDir) {
        this.base = base;
        this.seed = seed;
        this.fileDir = fileDir;
        reset();
    }

    void reset() {
        users.clear();
        blogs.clear();
        comments.clear();
        msgs.clear();
        topics.clear();
        following.clear();
        uploadSecrets.clear();
        imageSizes.clear();
        clearFiles();
        nextUid = 10001;
        nextId = 1;
        for (Object o : seed.getJSONArray("organisations")) {
            JSONObject seedOrg = (JSONObject) o;
            User org = new User();
            org.id = seedOrg.getLongValue("userId");
            org.account = seedOrg.getString("account");
            org.password = seedOrg.getString("password");
            org.nickName = seedOrg.getString("nickName");
            org.sex = "男";
            org.userType = 2;
            org.key = random().substring(0, 16);
            org.token = random();
            org.openId = random();
            org.userSig = random();
            org.organFormList = seedOrg.getJSONArray("forms").toJSONString();
            users.put(org.id, org);
        }
        for (Object o : seed.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            Topic topic = topic(t.getString("name"));
            topic.briedIntro = t.getString("briedIntro");
            topic.detailIntro = t.getString("detailIntro");
            topic.color = t.getString("color");
        }
    }

    void clearFiles() {
        File[] files = fileDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) return u;
        }
        return null;
    }

    Topic topic(String name) {
        Topic t = topics.get(name);
        if (t == null) {
            t = new Topic();
            t.id = nextId++;
            t.name = name;
            t.createtime = System.currentTimeMillis();
            topics.put(name, t);
        }
        return t;
    }

    boolean follows(long a, long b) {
        Set<Long> s = following.get(a);
        return s != null && s.contains(b);
    }

    List<Long> followersOf(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(uid)) list.add(e.getKey());
        }
        return list;
    }

    List<Comment> commentsOf(long blogId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.blogId == blogId) list.add(c);
        }
        return list;
    }

    /** Stores a message for user {@code to}, unless it is about the sender's own doing. */
    void msg(long to, long from, int type, String tip, long blogId, long commentId, String newContent, String sourceContent) {
        if (to == from || !users.containsKey(to)) return;
        Msg m = new Msg();
        m.id = nextId++;
        m.toUid = to;
        m.fromUid = from;
        m.type = type;
        m.tip = tip;
        m.blogId = blogId;
        m.commentId = commentId;
        m.newContent = newContent;
        m.sourceContent = sourceContent;
        m.createtime = System.currentTimeMillis();
        msgs.add(m);
    }

    /** The uids of the "[a=uid]@nick[/a]" mentions in a content. */
    Set<Long> mentions(String content) {
        Set<Long> set = new LinkedHashSet<>();
        Matcher m = MENTION.matcher(content == null ? "" : content);
        while (m.find()) {
            set.add(Long.parseLong(m.group(1)));
        }
        return set;
    }

    /** The plain text of a content stored as {"string": text}. */
    static String realText(String content) {
        try {
            return JSON.parseObject(content).getString("string");
        } catch (Exception e) {
            return content;
        }
    }

    /** The items after the one whose id is lastId (all when lastId is 0), at most count. */
    static <T> List<T> page(List<T> ordered, Function<T, Long> id, long lastId, long count) {
        int from = 0;
        if (lastId != 0) {
            from = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (id.apply(ordered.get(i)) == lastId) from = i + 1;
            }
        }
        return new ArrayList<>(ordered.subList(from, (int) Math.min(ordered.size(), from + count)));
    }

    String fileUrl(String name) {
        return base + "/files/" + name;
    }

    JSONObject image(String url, int width, int height) {
        JSONObject o = new JSONObject();
        o.put("imageUrl", url);
        o.put("width", width);
        o.put("height", height);
        return o;
    }

    /** A one-colour square served by the server, for heads and topic icons. */
    JSONObject icon(String color) {
        return image(base + "/icons/" + color + ".png", 96, 96);
    }

    JSONObject fileImage(String name) {
        int[] size = imageSizes.get(name);
        return image(fileUrl(name), size == null ? 0 : size[0], size == null ? 0 : size[1]);
    }

    /** A user as {@code me} sees it; the user's own sign-in signature only for themselves. */
    JSONObject userJson(User u, long me) {
        JSONObject o = new JSONObject();
        o.put("userId", u.id);
        o.put("nickName", u.nickName);
        o.put("sex", u.sex);
        o.put("userType", u.userType);
        JSONObject head = icon("女".equals(u.sex) ? "E96D9B" : "2BA3E1");
        o.put("headImage", head);
        o.put("thumbHeadImage", head);
        o.put("backgroundImage", icon("9E9E9E"));
        o.put("lollipopCount", 0);
        o.putAll(u.profile);
        User viewer = users.get(me);
        if (viewer != null && viewer.remarks.containsKey(u.id)) o.put("remarkName", viewer.remarks.get(u.id));
        Set<Long> f = following.get(u.id);
        o.put("followingCount", f == null ? 0 : f.size());
        o.put("followersCount", followersOf(u.id).size());
        int count = 0;
        for (Blog b : blogs.values()) {
            if (b.authorId == u.id) count++;
        }
        o.put("userBlogCount", count);
        boolean him = follows(me, u.id), meToo = follows(u.id, me);
        o.put("isFollowHim", him);
        o.put("isFollowMe", meToo);
        o.put("followState", (him ? 2 : 0) | (meToo ? 1 : 0));
        o.put("organFormList", u.organFormList);
        if (u.id == me) o.put("userSig", u.userSig);
        return o;
    }

    JSONObject commentJson(Comment c, long me) {
        JSONObject o = new JSONObject();
        o.put("commentId", c.id);
        o.put("author", userJson(users.get(c.authorId), me));
        o.put("objUser", userJson(users.get(c.objUserId), me));
        o.put("content", c.content);
        o.put("createtime", c.createtime);
        return o;
    }

    JSONObject topicJson(Topic t) {
        JSONObject o = new JSONObject();
        o.put("topicId", t.id);
        o.put("name", t.name);
        o.put("briedIntro", t.briedIntro);
        o.put("detailIntro", t.detailIntro);
        o.put("iconImage", icon(t.color));
        int count = 0, fresh = 0;
        long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
        for (Blog b : blogs.values()) {
            if (t.name.equals(b.topic)) {
                count++;
                if (b.createtime > dayAgo) fresh++;
            }
        }
        o.put("blogCount", count);
        o.put("newContentCount", fresh);
        return o;
    }

    JSONObject blogJson(Blog b, long me) {
        JSONObject o = new JSONObject();
        o.put("blogId", b.id);
        o.put("author", userJson(users.get(b.authorId), me));
        o.put("content", b.content);
        o.put("ext", b.ext);
        if (!b.topic.isEmpty()) o.put("topic", topicJson(topic(b.topic)));
        JSONArray images = new JSONArray();
        for (String name : b.pics) {
            images.add(fileImage(name));
        }
        o.put("imageList", images);
        o.put("imageThumbList", images);
        o.put("videoName", b.videoName.isEmpty() ? "" : fileUrl(b.videoName));
        o.put("videoThumbnail", b.videoThumbnail.isEmpty() ? "" : fileUrl(b.videoThumbnail));
        o.put("zanCount", b.zans.size());
        o.put("isZaned", b.zans.contains(me) ? 1 : 0);
        List<Comment> cmts = commentsOf(b.id);
        o.put("commentCount", cmts.size());
        o.put("transCount", b.transCount);
        o.put("browseCount", b.browseCount);
        JSONArray shown = new JSONArray();
        for (Comment c : cmts.subList(0, Math.min(3, cmts.size()))) {
            shown.add(commentJson(c, me));
        }
        o.put("externalCommentList", shown);
        o.put("createtime", b.createtime);
        return o;
    }
}
