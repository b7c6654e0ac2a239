// Stand-in for the app's API server (not available): sign-up, sign-in, password reset, profiles
// and follow lists.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Registers the account and profile routes. Sign-up and login look accounts up by their trimmed,
 * upper-cased text, and each sign-in issues a fresh random skey, returned along with the user's
 * stored keys, the seed's tabs and the user's JSON. A password reset clears the skey, and follow
 * lists page through following or follower ids by start and count.
 */
class UserArea {

    static void register(ReplacementServer server) {
        server.route("user/register", false, UserArea::signUp);
        server.route("user/login", false, UserArea::login);
        server.route("user/password/reset", false, UserArea::resetPassword);
        server.route("user/detail", true, UserArea::detail);
        server.route("sns/follow/list", true, UserArea::followList);
    }

    /** account, password, nickName, sex -> the sign-in data; accounts ignore case */
    static Object signUp(Call c, State s) {
        String account = c.s("account").trim().toUpperCase();
        if (account.isEmpty() || c.s("password").isEmpty()) throw new Call.Fail("账号和密码不能为空");
        if (s.userByAccount(account) != null) throw new Call.Fail("该账号已注册");
        State.User u = new State.User();
        u.id = s.nextUid++;
        u.account = account;
        u.password = c.s("password");
        u.nickName = c.s("nickName").isEmpty() ? account : c.s("nickName");
        u.sex = c.s("sex");
        u.key = State.random().substring(0, 16);
        u.token = State.random();
        u.openId = State.random();
        u.userSig = State.random();
        s.users.put(u.id, u);
        return signIn(u, s);
    }

    /** account, password -> the sign-in data with a new session key (skey) */
    static Object login(Call c, State s) {
        State.User u = s.userByAccount(c.s("account").trim().toUpperCase());
        if (u == null || !u.password.equals(c.s("password"))) throw new Call.Fail("账号或密码错误");
        return signIn(u, s);
    }

    private static JSONObject signIn(State.User u, State s) {
        u.skey = State.random();
        JSONObject o = new JSONObject();
        o.put("userId", u.id);
        o.put("key", u.key);
        o.put("skey", u.skey);
        o.put("token", u.token);
        o.put("openId", u.openId);
        o.put("userSig", u.userSig);
        o.put("tabList", s.seed.getJSONArray("tabs"));
        o.put("user", s.userJson(u, u.id));
        return o;
    }

    /** account, password (the new one); ends the account's session */
    static Object resetPassword(Call c, State s) {
        State.User u = s.userByAccount(c.s("account").trim().toUpperCase());
        if (u == null) throw new Call.Fail("该账号未注册");
        if (c.s("password").isEmpty()) throw new Call.Fail("密码不能为空");
        u.password = c.s("password");
        u.skey = null;
        return null;
    }

    /** userId -> the user as the caller sees it */
    static Object detail(Call c, State s) {
        State.User u = s.users.get(c.l("userId"));
        if (u == null) throw new Call.Fail("用户不存在");
        return s.userJson(u, c.me.id);
    }

    /** userId, direction (0 the users they follow, 1 their followers), start, count */
    static Object followList(Call c, State s) {
        long uid = c.l("userId");
        List<Long> ids;
        if (c.l("direction") == 1) {
            ids = s.followersOf(uid);
        } else {
            Set<Long> f = s.following.get(uid);
            ids = f == null ? new ArrayList<Long>() : new ArrayList<>(f);
        }
        JSONArray list = new JSONArray();
        int start = (int) Math.min(c.l("start"), ids.size());
        for (Long id : ids.subList(start, (int) Math.min(ids.size(), start + c.l("count")))) {
            list.add(s.userJson(s.users.get(id), c.me.id));
        }
        return list;
    }
}
