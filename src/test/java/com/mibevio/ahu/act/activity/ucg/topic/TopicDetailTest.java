/*
 * Opens a topic from a post card and checks its header and the paging of its posts. It then uses
 * the topic's write button to check that a draft kept on leaving the writer comes back once, and
 * that after sending the next writer starts empty.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.ucg.write.BlogWriteActivity;
import com.mibevio.ahu.act.activity.ugc.detial.PostSteps;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicDetailTest extends PostSteps {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void topicShowsItsPostsPageByPage() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        for (int i = 0; i < 11; i++)
            post(b, "失物" + i, "失物招领");
        MainActivity main = login("STU001");
        TopicDetialActivity topic = tap(main, row(feed(main, 11), 0).findViewById(R.id.content_topic));
        PullToRefreshListView ptr = (PullToRefreshListView) topic.findViewById(R.id.listview);
        ListView list = ptr.getRefreshableView();
        // 11 rows are the header plus a first page of 10 posts; scrolling to the end loads the
        // 11th post, making 12.
        waitRows(list, 11);
        View header = row(list, 0);
        assertEquals("失物招领", text(header, R.id.tvTopic));
        // The intro is the post count followed by the topic's own description.
        assertEquals("共11条微博参与\n捡到或丢失物品都可以发在这里。", text(header, R.id.tvIntro));
        scrollToEnd(ptr);
        waitRows(list, 12);

        View write = null;
        // The write button is the ImageButton in the action bar drawn from sab_add; if there is
        // none, write stays null.
        for (View v : topic.findViewById(R.id.actionbar).getTouchables())
            if (v instanceof ImageButton && shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId() == R.drawable.sab_add)
                write = v;
        BlogWriteActivity writer = tap(topic, write);
        // The writer opens already set to the topic it was started from.
        assertEquals("失物招领", text(writer.getWindow().getDecorView(), R.id.tvTopic));

        // a kept draft comes back once; after it is sent, the next post starts empty
        ((EditText) writer.findViewById(R.id.blogEditText)).setText("写了一半");
        writer.onBackPressed(); // closes the hot-topic panel
        // The second back press asks about the draft, and the positive button keeps it.
        writer.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the writer finish closing before it is checked.
        idle(10);
        assertTrue(writer.isFinishing());
        writer = tap(topic, write);
        assertEquals("写了一半", text(writer.getWindow().getDecorView(), R.id.blogEditText));
        ((ActionBarLayout) writer.findViewById(R.id.act_write_actionbar)).getRightOperateButtonList().get(0).performClick();
        assertTrue(writer.isFinishing());
        writer = tap(topic, write);
        assertEquals("", text(writer.getWindow().getDecorView(), R.id.blogEditText));
    }
}
