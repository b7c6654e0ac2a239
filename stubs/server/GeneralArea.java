// Stand-in for the app's API server (not available): app configuration, versions, the start-up
// ad, the tool list, the discover banners, headlines and organisations' forms, from the seed and the stored users.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class GeneralArea {

    static void register(ReplacementServer server) {
        server.route("app/config", false, (c, s) -> s.seed.getJSONObject("appConfig"));
        server.route("app/version/list", false, GeneralArea::versions);
        server.route("jumpscreen/list", true, (c, s) -> s.seed.getJSONArray("jumpScreens"));
        server.route("service/my/list", true, (c, s) -> s.seed.getJSONArray("services"));
        server.route("banner/list", true, (c, s) -> s.seed.getJSONArray("banners"));
        server.route("headline/article", true, GeneralArea::headlines);
        server.route("form/list", true, GeneralArea::forms);
    }

    /** vs (the caller's version code) -> the newer versions, newest first */
    static Object versions(Call c, State s) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("versions")) {
            if (((JSONObject) o).getLongValue("versionCode") > c.l("vs")) list.add(0, o);
        }
        return list;
    }

    /** page (from 1), count -> that page of the headline articles */
    static Object headlines(Call c, State s) {
        JSONArray all = s.seed.getJSONArray("headlines");
        long from = Math.min(all.size(), Math.max(0, c.l("page") - 1) * c.l("count"));
        return all.subList((int) from, (int) Math.min(all.size(), from + c.l("count")));
    }

    /** userId (an organisation), start, count -> {"data": the JSON text of its forms} */
    static Object forms(Call c, State s) {
        State.User u = s.users.get(c.l("userId"));
        if (u == null) throw new Call.Fail("用户不存在");
        JSONArray forms = JSON.parseArray(u.organFormList);
        int start = (int) Math.min(c.l("start"), forms.size());
        JSONObject o = new JSONObject();
        o.put("data", JSON.toJSONString(forms.subList(start, (int) Math.min(forms.size(), start + c.l("count")))));
        return o;
    }
}
