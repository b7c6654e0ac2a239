// Stand-in for the app's API server (not available): posts, comments, likes, card lists, topics,
// blog messages and share info.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class BlogArea {

    static void register(ReplacementServer server) {
        server.route("blog/add", true, BlogArea::add);
        server.route("blog/delete", true, BlogArea::delete);
        server.route("blog/detail", true, BlogArea::detail);
        server.route("blog/comment/add", true, BlogArea::addComment);
        server.route("blog/comment/list", true, BlogArea::comments);
        server.route("blog/zan/add", true, BlogArea::zan);
        server.route("blog/zan/delete", true, BlogArea::unzan);
        server.route("card/list", true, BlogArea::cards);
        server.route("topic/get", true, BlogArea::topic);
        server.route("blog/topic/hot", true, BlogArea::hotTopics);
        server.route("blog/msg/list", true, BlogArea::msgs);
        server.route("share/ext", true, BlogArea::shareExt);
    }

    private static State.Blog blog(Call c, State s) {
        State.Blog b = s.blogs.get(c.l("blogId"));
        if (b == null) throw new Call.Fail("微博不存在");
        return b;
    }

    /** tranId (0 or the forwarded blog), ext, content, pics (JSON array of file names), videoName, videoThumbnail, topic */
    static Object add(Call c, State s) {
        State.Blog b = new State.Blog();
        b.id = s.nextId++;
        b.authorId = c.me.id;
        b.tranId = c.l("tranId");
        b.content = c.s("content");
        b.ext = c.s("ext").isEmpty() ? new JSONObject() : JSON.parseObject(c.s("ext"));
        if (!c.s("pics").isEmpty()) b.pics.addAll(JSON.parseArray(c.s("pics"), String.class));
        b.videoName = c.s("videoName");
        b.videoThumbnail = c.s("videoThumbnail");
        b.topic = c.s("topic").trim();
        if (!b.topic.isEmpty()) s.topic(b.topic);
        b.createtime = System.currentTimeMillis();
        s.blogs.put(b.id, b);
        State.Blog source = s.blogs.get(b.tranId);
        if (source != null) {
            source.transCount++;
            s.msg(source.authorId, b.authorId, 3, "转发了你的微博", source.id, 0, b.content, source.content);
        }
        for (long uid : s.mentions(b.content)) {
            s.msg(uid, b.authorId, 1, "在微博中提到了你", b.id, 0, "", b.content);
        }
        return b.id;
    }

    /** blogId; only the author may delete; its comments and messages go too */
    static Object delete(Call c, State s) {
        State.Blog b = blog(c, s);
        if (b.authorId != c.me.id) throw new Call.Fail("只能删除自己的微博");
        s.blogs.remove(b.id);
        s.comments.values().removeIf(cmt -> cmt.blogId == b.id);
        s.msgs.removeIf(m -> m.blogId == b.id);
        return null;
    }

    /** blogId -> the blog; counts one view */
    static Object detail(Call c, State s) {
        State.Blog b = blog(c, s);
        b.browseCount++;
        return s.blogJson(b, c.me.id);
    }

    /** objUserId, blogId, objCmtId (0 for the blog itself), content -> the new comment's id */
    static Object addComment(Call c, State s) {
        State.Blog b = blog(c, s);
        State.Comment cmt = new State.Comment();
        cmt.id = s.nextId++;
        cmt.blogId = b.id;
        cmt.authorId = c.me.id;
        cmt.objUserId = s.users.containsKey(c.l("objUserId")) ? c.l("objUserId") : b.authorId;
        cmt.objCmtId = c.l("objCmtId");
        cmt.content = c.s("content");
        cmt.createtime = System.currentTimeMillis();
        s.comments.put(cmt.id, cmt);
        State.Comment target = s.comments.get(cmt.objCmtId);
        if (target != null) {
            s.msg(target.authorId, cmt.authorId, 6, "回复了你的评论", b.id, cmt.id, cmt.content, target.content);
        } else {
            s.msg(b.authorId, cmt.authorId, 2, "评论了你的微博", b.id, cmt.id, cmt.content, b.content);
        }
        for (long uid : s.mentions(cmt.content)) {
            s.msg(uid, cmt.authorId, 5, "在评论中提到了你", b.id, cmt.id, cmt.content, b.content);
        }
        return cmt.id;
    }

    /** blogId, lastId, count -> the comments after lastId, oldest first */
    static Object comments(Call c, State s) {
        JSONArray list = new JSONArray();
        for (State.Comment cmt : State.page(s.commentsOf(blog(c, s).id), x -> x.id, c.l("lastId"), c.l("count"))) {
            list.add(s.commentJson(cmt, c.me.id));
        }
        return list;
    }

    static Object zan(Call c, State s) {
        State.Blog b = blog(c, s);
        if (b.zans.add(c.me.id)) {
            s.msg(b.authorId, c.me.id, 8, "赞了你的微博", b.id, 0, "", b.content);
        }
        return null;
    }

    static Object unzan(Call c, State s) {
        blog(c, s).zans.remove(c.me.id);
        return null;
    }

    /**
     * type 1 newest, 2 hot (likes + comments + forwards), 3 mine and the users I follow,
     * 4 one topic, 5 one user's; lastId, count -> blog cards
     */
    static Object cards(Call c, State s) {
        final long me = c.me.id;
        int type = (int) c.l("type");
        if (type < 1 || type > 5) throw new Call.Fail("不支持的列表类型");
        List<State.Blog> list = new ArrayList<>();
        for (State.Blog b : s.blogs.values()) {
            if (type == 1 || type == 2
                    || type == 3 && (b.authorId == me || s.follows(me, b.authorId))
                    || type == 4 && b.topic.equals(c.s("topic"))
                    || type == 5 && b.authorId == c.l("userId")) {
                list.add(0, b);
            }
        }
        if (type == 2) {
            Collections.sort(list, Comparator.comparingInt((State.Blog b) -> -(b.zans.size() + s.commentsOf(b.id).size() + b.transCount)));
        }
        JSONArray cards = new JSONArray();
        for (State.Blog b : State.page(list, x -> x.id, c.l("lastId"), c.l("count"))) {
            JSONObject card = new JSONObject();
            card.put("cardType", 1);
            card.put("blog", s.blogJson(b, me));
            cards.add(card);
        }
        return cards;
    }

    /** name -> the topic */
    static Object topic(Call c, State s) {
        State.Topic t = s.topics.get(c.s("name"));
        if (t == null) throw new Call.Fail("话题不存在");
        return s.topicJson(t);
    }

    /** lastId (topicId), count -> topics, most posts first */
    static Object hotTopics(Call c, State s) {
        List<JSONObject> list = new ArrayList<>();
        for (State.Topic t : s.topics.values()) {
            list.add(s.topicJson(t));
        }
        Collections.sort(list, Comparator.comparingInt((JSONObject t) -> -t.getIntValue("blogCount")));
        return State.page(list, t -> t.getLong("topicId"), c.l("lastId"), c.l("count"));
    }

    /** lastId (msgId), count -> my messages, newest first */
    static Object msgs(Call c, State s) {
        List<State.Msg> mine = new ArrayList<>();
        for (State.Msg m : s.msgs) {
            if (m.toUid == c.me.id) mine.add(0, m);
        }
        JSONArray list = new JSONArray();
        for (State.Msg m : State.page(mine, x -> x.id, c.l("lastId"), c.l("count"))) {
            JSONObject o = new JSONObject();
            o.put("msgId", m.id);
            o.put("type", m.type);
            o.put("tip", m.tip);
            o.put("createtime", m.createtime);
            o.put("fromUser", s.userJson(s.users.get(m.fromUid), c.me.id));
            o.put("newContent", m.newContent);
            o.put("sourceContent", m.sourceContent);
            o.put("blog", s.blogJson(s.blogs.get(m.blogId), c.me.id));
            JSONObject ext = new JSONObject();
            ext.put("commentId", m.commentId);
            o.put("extParam", ext);
            list.add(o);
        }
        return list;
    }

    /** type 1 (a blog), id -> the share info a forward carries */
    static Object shareExt(Call c, State s) {
        if (c.l("type") != 1) throw new Call.Fail("不支持的分享类型");
        State.Blog b = s.blogs.get(c.l("id"));
        if (b == null) throw new Call.Fail("微博不存在");
        State.User author = s.users.get(b.authorId);
        JSONObject ext = new JSONObject();
        ext.put("extType", 1);
        ext.put("title", "@" + author.nickName);
        ext.put("content", State.realText(b.content));
        ext.put("imageUrl", b.pics.isEmpty() ? s.userJson(author, 0).getJSONObject("headImage").getString("imageUrl") : s.fileUrl(b.pics.get(0)));
        JSONObject doUrl = new JSONObject();
        doUrl.put("action", "do://jump/blog?blogId=" + b.id);
        ext.put("doUrl", doUrl);
        return ext;
    }
}
