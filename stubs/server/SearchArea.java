// Stand-in for the app's API server (not available): finding users by name for the search screen.
package server;

import com.alibaba.fastjson.JSONArray;

class SearchArea {

    static void register(ReplacementServer server) {
        server.route("user/search", true, SearchArea::users);
    }

    /** keyword -> the users whose nickname contains it (case ignored), at most 50 */
    static Object users(Call c, State s) {
        String keyword = c.s("keyword").trim().toLowerCase();
        if (keyword.isEmpty()) throw new Call.Fail("请输入要搜索的名字");
        JSONArray list = new JSONArray();
        for (State.User u : s.users.values()) {
            if (list.size() < 50 && u.nickName.toLowerCase().contains(keyword)) list.add(s.userJson(u, c.me.id));
        }
        return list;
    }
}
