/*
 * Lists chat conversations that have a last message, with the newest message first, showing name,
 * head image, message summary, time and unread count. updateList rebuilds the list on resume and
 * on every unread-count event from the bus, which this fragment joins in onActivityCreated and
 * leaves in onDestroy. Names and head images load on first use: the first getView for a
 * conversation stores blank placeholders in shown and starts a person or course lookup. Each
 * result is posted to the main thread, stored, and triggers a redraw. Tapping a row opens that
 * chat, using the conversation's user name parsed as a numeric id.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.NewBaseFragment;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Chat;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.service.CourseGetMagic;
import com.mibevio.ahu.service.CourseGetThread;
import com.mibevio.ahu.service.PersonGetMagic;
import com.mibevio.ahu.service.PersonGetThread;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.StringUtil;
import com.mibevio.ahu.util.TimeUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页：会话列表，最新的在前，各带未读数；点击打开该聊天。未读数一变就重列。
 */
public class ComFragment extends NewBaseFragment {

    /**
     * Conversations in display order; getView and the click handler both index into it, and only
     * updateList changes it.
     */
    private final List<EMConversation> list = new ArrayList<EMConversation>();
    /** 会话对象的名字和头像地址，按会话 id 缓存 */
    private final Map<String, String[]> shown = new HashMap<String, String[]>();
    /**
     * A main-looper handler, so results from lookups change shown and the adapter on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_com, container, false);
        ((ActionBarLayout) v.findViewById(R.id.actionbar)).setTittle("聊天");
        ListView listview = (ListView) v.findViewById(R.id.listview);
        adapter = new ConversationAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation c = list.get(position);
                // The conversation's user name is parsed as a long id for single chats and group
                // chats alike.
                ListenerFactory_Chat.jumpChat(getActivity(), c.getType(), Long.valueOf(c.getUserName()));
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppManager.getOtto().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called with a null event for a plain refresh, since the method never reads its
        // parameter.
        updateList(null);
    }

    @Override
    public void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void updateList(UnreadCountUpdateEvent event) {
        list.clear();
        // Conversations without a last message are skipped, so the comparator and getView always
        // have a message whose time they can read.
        for (EMConversation c : EMChatManager.getInstance().getAllConversations()) {
            if (c.getLastMessage() != null) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Comparing b before a sorts newest first: message times of 200 and 100 put the
                // conversation at 200 on top.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /** 名字和头像：第一次用到时去取，取到后重画列表 */
    private String[] nameAndHead(final EMConversation c) {
        // The key joins the type and the id, so a person and a course with the same number get
        // separate entries.
        final String key = c.getType() + "/" + c.getUserName();
        if (!shown.containsKey(key)) {
            // A blank placeholder is stored before the lookup starts, so repeated getView calls
            // for one row start only one request; if the lookup fails, the row stays blank for the
            // life of the fragment.
            shown.put(key, new String[]{"", ""});
            if (c.getType() == EMConversation.EMConversationType.Chat) {
                PersonGetMagic.callTask(Long.valueOf(c.getUserName()), new PersonGetThread.UpdateUIListener() {
                    @Override
                    public void onSucc(User p) {
                        // show posts the write to the main thread no matter which thread calls
                        // this back.
                        show(key, p.getShowName(), p.getHeadImage().getImageUrl());
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                });
            } else {
                CourseGetMagic.callTask(Long.valueOf(c.getUserName()), new CourseGetThread.UpdateUIListener() {
                    @Override
                    public void onSucc(Course course) {
                        // Conversations that are not one-to-one chats are looked up as courses and
                        // use a fixed drawable as their head image.
                        show(key, course.getName(), "drawable://" + R.drawable.icon_chat_dbcoursechat);
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                });
            }
        }
        return shown.get(key);
    }

    private void show(final String key, final String name, final String head) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the placeholder array, and the redraw that follows shows the real name
                // and head image.
                shown.put(key, new String[]{name, head});
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 最后一条消息的摘要 */
    private static String summary(EMMessage message) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        } else if (message.getType() == EMMessage.Type.VOICE) {
            return "[语音]";
        }
        // Any type other than image or voice is read as a text body.
        String text = ((TextMessageBody) message.getBody()).getMessage();
        // Text that starts with this 7-character prefix carries JSON after it; a sent message
        // shows its "senderConT" field and a received one its "receiverConT" field.
        if (text.startsWith("lovePYZ")) {
            text = JsonUtil.string2JsonObject(text.substring(7))
                    .getString(message.direct == EMMessage.Direct.SEND ? "senderConT" : "receiverConT");
        }
        return StringUtil.removeTextTag(text);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation c = list.get(position);
            String[] who = nameAndHead(c);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(who[0]);
            ImageDisplayUtil.displayCircle((ImageView) convertView.findViewById(R.id.ivHead), who[1]);
            EMMessage last = c.getLastMessage();
            ((TextView) convertView.findViewById(R.id.tvContent)).setText(summary(last));
            ((TextView) convertView.findViewById(R.id.tvTime)).setText(TimeUtil.dateLongToDiyStr(last.getMsgTime()));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tvUnread);
            int unread = c.getUnreadMsgCount();
            tvUnread.setText("" + unread);
            // The badge is hidden when the count is zero and shows the plain number otherwise.
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
