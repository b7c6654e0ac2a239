package com.mibevio.ahu.act.activity.ucg.msg;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.ugc.detial.BlogDetialActivity;
import com.mibevio.ahu.act.activity.ugc.detial.PostSteps;
import com.mibevio.ahu.act.widget.IconWithRedot;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.UnreadUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BlogMsgTest extends PostSteps {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BlogMsgActivity openBox(MainActivity main) {
        return tap(main, find(main.findViewById(R.id.new_actionbar), IconWithRedot.class));
    }

    private static ListView list(BlogMsgActivity box) {
        return ((PullToRefreshListView) box.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void messageBoxListsWhatHappenedToMyPosts() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        JSONObject c = register("STU003", "丙");
        long id = post(a, "我的", "");
        postAs(b, RequestFactoryUgc.BlogZanAdd(id));
        String ext = postAs(b, RequestFactoryGeneral.shareExtGet(1, "" + id)).getDataString();
        postAs(b, RequestFactoryUgc.BlogAddWithExt(id, ext, content("转发"), "[]", ""));
        post(c, "[a=" + a.getString("userId") + "]@甲[/a] 看", "");
        for (int i = 0; i < 7; i++)
            comment(c, id, 0, "评论" + i);
        long last = comment(c, id, 0, "最后");
        UnreadUtil.saveDynamicMsgUnreadCount(10);

        MainActivity main = login("STU001");
        feed(main, 3);
        BlogMsgActivity box = openBox(main);
        ListView list = list(box);
        waitRows(list, 10);
        assertEquals(0, UnreadUtil.loadDynamicMsgUnreadCount());
        assertEquals("最后", text(row(list, 0), R.id.tvContent));
        assertEquals("评论了你的微博", text(row(list, 0), R.id.tvType));
        assertEquals("在微博中提到了你", text(row(list, 8), R.id.tvType));
        assertEquals("转发了你的微博", text(row(list, 9), R.id.tvType));
        scrollToEnd((PullToRefreshListView) box.findViewById(R.id.listview));
        waitRows(list, 11);
        assertEquals("赞了你的微博", text(row(list, 10), R.id.tvType));

        BlogDetialActivity detail = tap(box, row(list, 0));
        Intent it = detail.getIntent();
        assertEquals(c.getLongValue("userId"), it.getLongExtra("cmtObjId", 0));
        assertEquals(last, it.getLongExtra("cmtId", 0));
        assertEquals("回复丙", detail.getCommentBox().getEditText().getHint().toString());
    }

    @Test
    public void cachedMessagesShowOffline() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        long id = post(a, "我的", "");
        postAs(b, RequestFactoryUgc.BlogZanAdd(id));
        UnreadUtil.saveDynamicMsgUnreadCount(1);
        MainActivity main = login("STU001");
        feed(main, 1);
        BlogMsgActivity box = openBox(main);
        waitRows(list(box), 1);
        box.finish();

        offline(true);
        BlogMsgActivity again = openBox(main);
        assertEquals("赞了你的微博", text(row(list(again), 0), R.id.tvType));
    }
}
