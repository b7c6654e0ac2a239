// Stand-in for the app's API server (not available): follow and unfollow, remark names, lollipops,
// and the signed-in user's head, background and profile fields.
package server;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

class SnsArea {

    /** the profile fields user/info/edit may set */
    static final List<String> FIELDS = Arrays.asList("nickName", "majName", "enrDate", "hometown", "constel",
            "loveState", "hobby", "intro", "phoneNumber");

    static void register(ReplacementServer server) {
        server.route("sns/follow/add", true, SnsArea::follow);
        server.route("sns/follow/delete", true, SnsArea::unfollow);
        server.route("sns/remark", true, SnsArea::remark);
        server.route("sns/lollipop/send", true, SnsArea::lollipop);
        server.route("user/head/change", true, (c, s) -> image(c, s, "headImage", "thumbHeadImage"));
        server.route("user/background/change", true, (c, s) -> image(c, s, "backgroundImage"));
        server.route("user/info/edit", true, SnsArea::edit);
    }

    /** The other user of a call (userId); not the caller. */
    private static State.User other(Call c, State s) {
        State.User u = s.users.get(c.l("userId"));
        if (u == null) throw new Call.Fail("用户不存在");
        if (u == c.me) throw new Call.Fail("不能对自己这样做");
        return u;
    }

    /** userId -> that user, now followed by the caller */
    static Object follow(Call c, State s) {
        State.User u = other(c, s);
        if (!s.following.containsKey(c.me.id)) s.following.put(c.me.id, new LinkedHashSet<Long>());
        s.following.get(c.me.id).add(u.id);
        return s.userJson(u, c.me.id);
    }

    /** userId -> that user, no longer followed by the caller */
    static Object unfollow(Call c, State s) {
        State.User u = other(c, s);
        if (s.following.containsKey(c.me.id)) s.following.get(c.me.id).remove(u.id);
        return s.userJson(u, c.me.id);
    }

    /** userId, remarkName ("" drops it) -> that user as the caller sees it */
    static Object remark(Call c, State s) {
        State.User u = other(c, s);
        if (c.s("remarkName").trim().isEmpty()) {
            c.me.remarks.remove(u.id);
        } else {
            c.me.remarks.put(u.id, c.s("remarkName").trim());
        }
        return s.userJson(u, c.me.id);
    }

    /** userId -> that user, with one more lollipop from the caller */
    static Object lollipop(Call c, State s) {
        State.User u = other(c, s);
        u.profile.put("lollipopCount", u.profile.getLongValue("lollipopCount") + 1);
        return s.userJson(u, c.me.id);
    }

    /** image (the name of an uploaded file) -> the caller, showing it under the given fields */
    static Object image(Call c, State s, String... fields) {
        String name = new File(c.s("image")).getName();
        if (name.isEmpty() || !new File(s.fileDir, name).isFile()) throw new Call.Fail("图片不存在");
        for (String field : fields) {
            c.me.profile.put(field, s.fileImage(name));
        }
        return s.userJson(c.me, c.me.id);
    }

    /** any of FIELDS -> the caller with those fields set */
    static Object edit(Call c, State s) {
        if (c.params.containsKey("nickName") && c.s("nickName").trim().isEmpty()) throw new Call.Fail("昵称不能为空");
        for (String field : FIELDS) {
            if (!c.params.containsKey(field)) continue;
            if (field.equals("nickName")) {
                c.me.nickName = c.s(field).trim();
            } else {
                c.me.profile.put(field, c.s(field).trim());
            }
        }
        return s.userJson(c.me, c.me.id);
    }
}
