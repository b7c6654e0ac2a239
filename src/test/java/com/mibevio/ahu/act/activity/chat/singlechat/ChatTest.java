/*
 * End-to-end chat tests covering one-to-one, course-group and organisation chats. Accounts
 * register on the replacement server, 甲 signs in through the launcher and login screen, and other
 * users send by posting straight to the chat server. Every activity built is recorded in started.
 * background() pauses and stops them newest first and moves them to stopped, foreground() resumes
 * those not finishing, and closeScreens() destroys all after each test. Checks read drawn bubbles,
 * list counts, notifications, and what chat/poll returns for 乙.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.F;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoBase;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoImageRight;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoTxtLeft;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoTxtRight;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoVoiceRight;
import com.mibevio.ahu.act.activity.main.main.ComFragment;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.welcome.WelcomeActivity;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;
import com.mibevio.ahu.network.requst.RequestFactoryChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import static com.mibevio.ahu.SignedInTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /**
     * Login data from register(), with userId and skey. It is used to post as that user and to
     * address messages to them.
     */
    private JSONObject me, other;
    /**
     * started holds controllers of running screens, and stopped holds those the background paused
     * and stopped. closeScreens moves every controller into stopped and destroys it there.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>(), stopped = new ArrayList<>();

    /** Registers this user (甲) and the other one (乙) on the server. */
    private void users() {
        // login() signs in as STU001, so me is the signed-in user and other is the sender in most
        // tests.
        me = register("STU001", "甲");
        other = register("STU002", "乙");
    }

    /** Signs in as 甲 from the launcher; returns the main screen. */
    private MainActivity login() {
        // setup() drives the welcome screen through create, start and resume. It is kept in
        // started so it is stopped and destroyed with the rest.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        started.add(welcome);
        // The welcome screen's next started activity is taken as the login screen, whose fields
        // are filled by id below.
        final Activity entrance = open(welcome.get());
        ((EditText) entrance.findViewById(R.id.etAccount)).setText("STU001");
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        entrance.findViewById(R.id.btLogin).performClick();
        // The login reply comes from a worker thread, so the main looper runs until the login
        // screen finishes. Only then is its next started activity taken as the main screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        return (MainActivity) open(entrance);
    }

    /** Creates the activity that the given one (or the application) started last. */
    private Activity open(Activity from) {
        // The activity's own started intents are checked first, then the application's, which
        // catches starts made through an application context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(intent);
    }

    /** Creates the activity that the intent names. */
    private Activity open(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built with the intent so its extras reach it. The controller is kept
            // so the screen can later be backgrounded and destroyed.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            started.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app goes to the background: every screen stops. */
    private void background() {
        // Newest first, so the top screen stops before those beneath it.
        for (int i = started.size() - 1; i >= 0; i--)
            started.get(i).pause().stop();
        // The controllers are moved rather than dropped, so foreground() can resume them and
        // closeScreens can destroy them.
        stopped.addAll(started);
        started.clear();
    }

    @After
    public void closeScreens() {
        // Stopping running screens first puts every controller in stopped, so each is destroyed
        // from the stopped state exactly once.
        background();
        for (ActivityController<? extends Activity> c : stopped)
            c.destroy();
    }

    /** Opens that user's homepage and taps its chat button. */
    private ChatActivity chatFromHomepage(MainActivity main, long userId) {
        // The listener is given no view. It starts the homepage from main, which open(main) then
        // builds.
        ListenerFactory_Person.gotoHomePageListener(main, userId).onClick(null);
        Activity page = open(main);
        // Lets the homepage's delayed posts run before the test looks for its chat button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final View btRight = page.findViewById(R.id.btRight);
        // The button is clicked only once it has a click listener, which the homepage sets some
        // time after opening.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return btRight.hasOnClickListeners();
            }
        });
        btRight.performClick();
        // The cast fails if the button opened anything other than a ChatActivity.
        return (ChatActivity) open(page);
    }

    /** The other user sends a text through the server, to me ("Chat") or to a course group. */
    private void otherSends(String chatType, String to, String text) {
        sends(other, chatType, to, text);
    }

    /** That user sends a text through the server. */
    private void sends(JSONObject from, String chatType, String to, String text) {
        // The send parameters are built by hand. A random msgId per call makes two sends of the
        // same text two messages, and attrs is an empty JSON object for a plain text.
        Map<String, String> map = new HashMap<>();
        map.put("msgId", UUID.randomUUID().toString());
        map.put("chatType", chatType);
        map.put("to", to);
        map.put("type", "TXT");
        map.put("text", text);
        map.put("attrs", "{}");
        // postAs adds the sender's uid and skey. The test fails at once if the server rejects the
        // send.
        assertTrue(postAs(from, new Request(RequestFactoryChat.ChatServer() + "chat/send", map, HttpEncrypt.TK)).isSucc());
    }

    /** What the other user's conversations hold, as the server gives them to that user: texts, or types. */
    private List<String> otherHolds() {
        Map<String, String> map = new HashMap<>();
        // Polling from lastId 0 returns everything the server gives 乙, not only new messages.
        map.put("lastId", "0");
        JSONArray list = postAs(other, new Request(RequestFactoryChat.ChatServer() + "chat/poll", map, HttpEncrypt.TK)).getDataJarray();
        List<String> held = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            held.add(list.getJSONObject(i).getString(list.getJSONObject(i).containsKey("text") ? "text" : "type"));
        return held;
    }

    private static ListView list(Activity chat) {
        // The pull-to-refresh wrapper holds the real ListView, and bubbles and counts are read
        // from that inner list.
        return ((PullToRefreshListView) chat.findViewById(R.id.lvPaopao)).getRefreshableView();
    }

    /** The bubbles drawn in the chat's list. */
    private static List<Item_PaopaoBase> bubbles(Activity chat) {
        ListView lv = list(chat);
        List<Item_PaopaoBase> bubbles = new ArrayList<>();
        // Only laid-out children are seen, so this lists visible messages, not all held.
        // Non-bubble rows are skipped by the instanceof check.
        for (int i = 0; i < lv.getChildCount(); i++)
            if (lv.getChildAt(i) instanceof Item_PaopaoBase)
                bubbles.add((Item_PaopaoBase) lv.getChildAt(i));
        return bubbles;
    }

    /** How many messages the chat's list holds. */
    private static int count(Activity chat) {
        ListView lv = list(chat);
        // Header and footer rows are included in getCount(), so they are subtracted to leave only
        // messages.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean sent(View bubble) {
        // ivState is the retry icon on a failed send (see the retry test), so GONE is taken as
        // delivered.
        return bubble.findViewById(R.id.ivState).getVisibility() == View.GONE;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edittext)).setText(text);
        // Sending is asynchronous, so callers wait on sent() rather than checking at once.
        chat.findViewById(R.id.btSend).performClick();
    }

    private static String title(Activity activity) {
        return ((ActionBarLayout) activity.findViewById(R.id.actionbar)).getTvTitle().getText().toString();
    }

    private static View chatTab(MainActivity main) {
        return main.findViewById(R.id.tab2);
    }

    /** Waits for the chat tab's red dot: the sign-in to the chat brought unread messages. */
    private static void waitForBadge(final MainActivity main) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The red dot is read as child 3 of the tab, so this depends on the child order of
                // the tab's layout.
                return ((ViewGroup) chatTab(main)).getChildAt(3).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Long-presses the bubble and picks that entry of its menu. */
    private static void longPress(Item_PaopaoBase bubble, int entry) {
        // The long press goes to the bubble's inner paopao view. Its menu is the latest dialog;
        // entry 0 deletes and entry 1 copies, as used below.
        bubble.findViewById(R.id.paopao).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // entry is passed as both position and id, and no row view is needed.
        menu.performItemClick(null, entry, entry);
    }

    @Test
    public void homepageChatSendsTexts() {
        users();
        // The chat title is the other user's nick name from registration.
        final Activity chat = chatFromHomepage(login(), other.getLong("userId"));
        assertEquals("乙", title(chat));
        send(chat, "你好");
        send(chat, "在吗");
        // Two bubbles, the first drawn as an outgoing right-side text, both without the state
        // icon. The wait is needed because sending is asynchronous.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Item_PaopaoBase> b = bubbles(chat);
                return b.size() == 2 && b.get(0) instanceof Item_PaopaoTxtRight && sent(b.get(0)) && sent(b.get(1));
            }
        });
        assertEquals("在吗", text(bubbles(chat).get(1), R.id.tvContent));
        // The server holds both texts for 乙, in the order sent.
        assertEquals("[你好, 在吗]", otherHolds().toString());
    }

    @Test
    public void messageOutsideChatRaisesNoticeWhoseTapOpensChatWhereNextMessageArrives() {
        users();
        login();
        // With every screen stopped, the incoming message must raise a notification rather than
        // appear in a chat.
        background();
        otherSends("Chat", me.getString("userId"), "来了");
        // Opening the notice must land on 乙's chat with that message already in it.
        final Activity chat = tapNotice("来了");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "乙".equals(title(chat)) && bubbles(chat).size() == 1;
            }
        });
        assertEquals("来了", text(bubbles(chat).get(0), R.id.tvContent));

        // A second message while the chat is open must arrive in it as a left-side bubble.
        otherSends("Chat", me.getString("userId"), "还在吗");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Item_PaopaoBase> b = bubbles(chat);
                return b.size() == 2 && b.get(1) instanceof Item_PaopaoTxtLeft;
            }
        });
        assertEquals("还在吗", text(bubbles(chat).get(1), R.id.tvContent));
        // No notification remains, neither the tapped one nor any for the message that arrived
        // with the chat in front.
        assertEquals(0, shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    /** Waits for the one notice, showing that text, and taps it; returns the screen it opens. */
    private Activity tapNotice(final String text) {
        final NotificationManager nm = (NotificationManager) F.AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Notification> all = shadowOf(nm).getAllNotifications();
                return all.size() == 1 && text.equals(shadowOf(all.get(0)).getContentText().toString());
            }
        });
        // The content intent's saved Intent is opened by hand, as tapping the notice would.
        return open(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
    }

    @Test
    public void chatNoticesCountAfreshOnceAChatIsRead() {
        users();
        JSONObject third = register("STU003", "丙");
        login();
        background();
        // Two messages from 乙 must leave one notice showing the latest text, which is why
        // tapNotice waits for a single notice reading 二.
        otherSends("Chat", me.getString("userId"), "一");
        otherSends("Chat", me.getString("userId"), "二");
        final Activity read = tapNotice("二");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(read).size() == 2;
            }
        });
        // Back to the background after reading 乙's chat. The next notice must count only 丙's
        // message and open 丙's chat.
        background();
        sends(third, "Chat", me.getString("userId"), "我是丙");
        final Activity chat = tapNotice("我是丙");
        // The notice opens a chat screen, which is titled with the sender 丙 once loaded.
        assertTrue(chat instanceof ChatActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "丙".equals(title(chat));
            }
        });
    }

    /** The microphone: a recording leaves sound in the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Writes a minimal AMR header to the output path before the normal stop, so a recording
         * file exists for the app to send.
         */
        @Implementation
        protected void stop() {
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // The shadow's own stop still runs, so the recorder's state advances as usual.
            super.stop();
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void pictureFromPickerAndVoiceNoteShowAsBubbles() throws InterruptedException {
        users();
        final ChatActivity chat = chatFromHomepage(login(), other.getLong("userId"));
        // btImage opens the image panel, and btAlbum starts the picker for a result.
        chat.findViewById(R.id.btImage).performClick();
        chat.findViewById(R.id.btAlbum).performClick();
        // The request intent is kept so the picker's result can be delivered to chat by hand
        // below.
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity picker = open(chat);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        // Tile 0 is drawn straight from the adapter and its image clicked, after which the picker
        // starts a camera intent.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImage).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // The camera is answered with an 8x8 bitmap in the "data" extra.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((ActionBarLayout) picker.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        // The two screens were built separately, so the picker's result code and intent are passed
        // to chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        chat.findViewById(R.id.btVoice).performClick();
        // The record button is taken as the first child of the voice panel.
        View record = ((ViewGroup) chat.findViewById(R.id.voicePanel)).getChildAt(0);
        // The real 1.1 s sleep between touch down and up sets the recording length, which shows as
        // 1'' below.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Item_PaopaoBase> b = bubbles(chat);
                // Both bubbles must be sent, the image first and then the voice note, in the order
                // they were made.
                return b.size() == 2 && sent(b.get(0)) && sent(b.get(1));
            }
        });
        assertTrue(bubbles(chat).get(0) instanceof Item_PaopaoImageRight);
        assertTrue(bubbles(chat).get(1) instanceof Item_PaopaoVoiceRight);
        assertEquals("1''", text(bubbles(chat).get(1), R.id.tvLength));
        // The server holds the two messages, listed by type because they are not texts.
        assertEquals("[IMAGE, VOICE]", otherHolds().toString());
        // back closes the open voice panel first
        chat.onBackPressed();
        // The panel is hidden while the chat stays open.
        assertEquals(View.GONE, chat.findViewById(R.id.voicePanel).getVisibility());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void pullDownLoadsOlderMessages() {
        users();
        // Twelve messages wait on the server before 甲 signs in.
        for (int i = 1; i <= 12; i++)
            otherSends("Chat", me.getString("userId"), "消息" + i);
        MainActivity main = login();
        // The badge shows that sign-in fetched the unread messages, so the chat opens with them
        // present.
        waitForBadge(main);
        final Activity chat = chatFromHomepage(main, other.getLong("userId"));
        final ListView lv = list(chat);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chat first shows 11 of the 12, leaving the oldest for the pull.
                return count(chat) == 11;
            }
        });
        // Scrolls to the top and lets the layout settle, so the drag below acts as pull-down at
        // the top of the list.
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Drags 590 px down: from y 10 to 600 in four moves, then release.
        pull(chat.findViewById(R.id.lvPaopao), 590);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(chat) == 12;
            }
        });
        // Row 0 is rendered from the adapter rather than read from children, so it is checked even
        // if off screen.
        assertEquals("消息1", text(lv.getAdapter().getView(0, null, lv), R.id.tvContent));
    }

    @Test
    public void textGoesInPiecesOf1024AndBlankTextNotAtAll() {
        users();
        final Activity chat = chatFromHomepage(login(), other.getLong("userId"));
        // A text of only spaces and a newline must not be sent, so the server ends up with just
        // the two pieces of the long text.
        send(chat, " \n ");
        StringBuilder text = new StringBuilder();
        // 1030 digits cycling 0 to 9: the first piece is characters 0 to 1023, and the rest is
        // 1024 to 1029, which reads 456789.
        for (int i = 0; i < 1030; i++)
            text.append(i % 10);
        send(chat, text.toString());
        // The input is empty after the long text is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.edittext)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the server until it holds both pieces.
                return otherHolds().size() == 2;
            }
        });
        assertEquals(text.substring(0, 1024), otherHolds().get(0));
        assertEquals("456789", otherHolds().get(1));
    }

    @Test
    public void failedMessageResendsFromRetryIconAndLongPressCopiesOrDeletes() {
        users();
        final Activity chat = chatFromHomepage(login(), other.getLong("userId"));
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            send(chat, "第一条");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.showedToast("未知错误"); // the Mine tab's own failed refreshes toast too
                }
            });
        } finally {
            // Restored in finally so a timeout cannot leave later tests in the JVM without
            // network.
            ProxySelector.setDefault(network);
        }
        // The failed bubble shows its state icon, which acts as a retry button.
        View retry = bubbles(chat).get(0).findViewById(R.id.ivState);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry resends the same message rather than adding a bubble, so the list still holds one.
        retry.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(chat).size() == 1 && sent(bubbles(chat).get(0));
            }
        });
        assertEquals("[第一条]", otherHolds().toString());

        // Menu entry 1 copies the bubble's text to the clipboard.
        longPress(bubbles(chat).get(0), 1);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条", clipboard.getText().toString());
        // Entry 0 deletes the message, after which the list holds none.
        longPress(bubbles(chat).get(0), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(chat) == 0;
            }
        });
        assertEquals(0, count(chat));
    }

    /** Opens the chat tab; returns its list once it shows that many conversations with their names. */
    private static ListView chatTabList(MainActivity main, final int count) {
        // idle() runs the tab switch's pending work before the fragments are searched.
        chatTab(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = null;
        // The list is taken from the last ComFragment found among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ComFragment)
                found = (ListView) f.getView().findViewById(R.id.listview);
        final ListView lv = found;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until exactly count rows are drawn and the last row's name is filled in.
                return lv.getChildCount() == count && text(lv.getChildAt(count - 1), R.id.tvName).length() > 0;
            }
        });
        return lv;
    }

    @Test
    public void chatTabListsConversationsWithUnreadCountsAndOpeningOneClearsIt() throws Exception {
        users();
        otherSends("Chat", me.getString("userId"), "一");
        otherSends("Chat", me.getString("userId"), "二");
        Thread.sleep(5); // the course's message is the newest
        // GroupChat to 1001 goes to the course group, which is listed first because it holds the
        // newest message.
        otherSends("GroupChat", "1001", "同学们好");
        MainActivity main = login();
        waitForBadge(main);
        final ListView lv = chatTabList(main, 2);
        waitFor(new Callable<Boolean>() { // the course's name comes with the course list
            public Boolean call() {
                return "高等数学".equals(text(lv.getChildAt(0), R.id.tvName));
            }
        });
        // The course row counts its one unread message, and 乙's row counts two and previews the
        // latest, 二.
        assertEquals("1", text(lv.getChildAt(0), R.id.tvUnread));
        assertEquals("乙", text(lv.getChildAt(1), R.id.tvName));
        assertEquals("2", text(lv.getChildAt(1), R.id.tvUnread));
        assertEquals("二", text(lv.getChildAt(1), R.id.tvContent));

        // Opens 乙's conversation by clicking row 1 as a list item.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity chat = open(main);
        assertEquals("乙", title(chat));
        // Closing the chat must clear 乙's unread count on the list but leave the course's.
        chat.onBackPressed();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getChildAt(1).findViewById(R.id.tvUnread).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tvUnread).getVisibility());
    }

    @Test
    public void courseChatOpensWithCourseNameAndHelloPanelWhoseGreetingFillsInput() {
        users();
        otherSends("GroupChat", "1001", "同学们好");
        MainActivity main = login();
        waitForBadge(main);
        ListView lv = chatTabList(main, 1);
        // The only conversation is the course group.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        final Activity chat = open(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "高等数学".equals(title(chat));
            }
        });
        View panel = chat.findViewById(R.id.noticePannel);
        // The greeting panel is visible on opening. Its button fills the input with a greeting
        // naming the signed-in user 甲 and hides the panel.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("与同学们打个招呼吧", text(panel, R.id.tvText));
        panel.findViewById(R.id.btOkay).performClick();
        assertEquals("大家好，我是甲", ((EditText) chat.findViewById(R.id.edittext)).getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(chat).size() == 1 && "乙".equals(text(bubbles(chat).get(0), R.id.tvName));
            }
        });
        // btLollipop is hidden in a course chat.
        assertEquals(View.GONE, chat.findViewById(R.id.btLollipop).getVisibility());
        ((ActionBarLayout) chat.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        // The action bar's first right button opens the course's page, whose name matches the chat
        // title.
        Activity about = open(chat);
        assertEquals("高等数学", ((TextView) about.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void organisationChatShowsItsFormServices() {
        users();
        // Chat with user 9001. The checks below expect a service button, no lollipop button and
        // one form service.
        final Activity chat = chatFromHomepage(login(), 9001L);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btService).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.btLollipop).getVisibility());
        final ViewGroup services = (ViewGroup) chat.findViewById(R.id.servicePanel);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The panel fills in once the services arrive, and exactly one entry is expected.
                return services.getChildCount() == 1;
            }
        });
        assertEquals("社团报名", ((TextView) services.getChildAt(0)).getText().toString());
    }

    /** The screens that the background stopped and that are still open come back: the app is in front again. */
    private void foreground() {
        // Only screens not finishing are restarted, resumed and moved back to started. Finished
        // ones stay in stopped to be destroyed at the end.
        for (ActivityController<? extends Activity> c : stopped)
            if (!c.get().isFinishing()) {
                c.restart().resume();
                started.add(c);
            }
        // The resumed screens leave stopped, so closeScreens' call to background() puts them back
        // once and they are destroyed once.
        stopped.removeAll(started);
    }

    @Test
    public void noticeStillOpensItsChatAfterAMessageFromSomeoneElseInTheForeground() {
        users();
        JSONObject third = register("STU003", "丙");
        MainActivity main = login();
        // The chat tab is shown before going to the background, so that tab is what returns in
        // front.
        chatTab(main).performClick();
        background();
        otherSends("Chat", me.getString("userId"), "来了");
        final NotificationManager nm = (NotificationManager) F.AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 乙's message must raise exactly one notification while the app is in the background.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() == 1;
            }
        });
        // After coming back, 丙's message arrives with the app in front, and 乙's notice must still
        // be there to be tapped.
        foreground();
        final ListView lv = chatTabList(main, 1);
        sends(third, "Chat", me.getString("userId"), "我是丙");
        waitFor(new Callable<Boolean>() { // the chat list takes the new conversation once its message is handled
            public Boolean call() {
                return lv.getChildCount() == 2;
            }
        });
        final Activity chat = tapNotice("来了");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(chat).size() == 1;
            }
        });
        // The older notice still opens 乙's chat, showing 来了.
        assertEquals("乙", title(chat));
        assertEquals("来了", text(bubbles(chat).get(0), R.id.tvContent));
    }

    /** That user sends a card through the server: a title and content shown in one bubble. */
    private void sendsCard(JSONObject from, String to, String title, String content) {
        // A card is a TXT message whose attrs carry extDo: a JSON string with extType 101, title
        // and content. The message text is the title.
        JSONObject ext = new JSONObject();
        ext.put("extType", 101);
        ext.put("title", title);
        ext.put("content", content);
        JSONObject attrs = new JSONObject();
        // extDo is stored as a string inside attrs, so the card is serialised twice, once here and
        // once with attrs.
        attrs.put("extDo", ext.toJSONString());
        Map<String, String> map = new HashMap<>();
        map.put("msgId", UUID.randomUUID().toString());
        map.put("chatType", "Chat");
        map.put("to", to);
        map.put("type", "TXT");
        map.put("text", title);
        map.put("attrs", attrs.toJSONString());
        assertTrue(postAs(from, new Request(RequestFactoryChat.ChatServer() + "chat/send", map, HttpEncrypt.TK)).isSucc());
    }

    @Test
    public void cardWithoutContentShowsNoneOnTheBubbleOfACardWithContent() {
        users();
        // The first card has empty content and the second has content. Ten plain texts follow, 12
        // messages in all.
        sendsCard(other, me.getString("userId"), "课程通知", "");
        sendsCard(other, me.getString("userId"), "作业", "明天交");
        for (int i = 3; i <= 12; i++)
            otherSends("Chat", me.getString("userId"), "消息" + i);
        MainActivity main = login();
        waitForBadge(main);
        final Activity chat = chatFromHomepage(main, other.getLong("userId"));
        ListView lv = list(chat);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(chat) == 11;
            }
        });
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The oldest message shown at first is the second card, whose content is visible.
        assertEquals("明天交", text(bubbles(chat).get(0), R.id.tvContent));
        pull(chat.findViewById(R.id.lvPaopao), 590);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the pull, the first bubble shows the first card's title.
                return count(chat) == 12 && "课程通知".equals(text(bubbles(chat).get(0), R.id.tvTitlle));
            }
        });
        // The card without content hides its content field while the next card's stays visible, so
        // one card's state is not carried over to the other.
        assertEquals(View.GONE, bubbles(chat).get(0).findViewById(R.id.tvContent).getVisibility());
        assertEquals(View.VISIBLE, bubbles(chat).get(1).findViewById(R.id.tvContent).getVisibility());
        assertEquals("明天交", text(bubbles(chat).get(1), R.id.tvContent));
    }

    @Test
    public void senderLookupOfAMessageScrolledPastLeavesTheBubbleToItsNewMessage() throws InterruptedException {
        users();
        final JSONObject third = register("STU003", "丙");
        // Ten group messages from 乙, with 丙's sent after the fifth, so 丙's is the sixth of eleven.
        for (int i = 1; i <= 10; i++) {
            otherSends("GroupChat", "1001", "乙" + i);
            if (i == 5)
                sends(third, "GroupChat", "1001", "我是丙");
        }
        MainActivity main = login();
        waitForBadge(main);
        ListView courses = chatTabList(main, 1);
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        final Activity chat = open(main);
        final ListView lv = list(chat);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Item_PaopaoBase> b = bubbles(chat);
                // Waits for all eleven messages and for the last visible bubble to name 乙.
                return count(chat) == 11 && b.size() > 0 && "乙".equals(text(b.get(b.size() - 1), R.id.tvName));
            }
        });
        final Item_PaopaoBase bubble = bubbles(chat).get(bubbles(chat).size() - 1);
        // The bubble's position is saved so it can be drawn there again below.
        int shown = lv.getPositionForView(bubble);
        // the list scrolls up to 丙's message (the sixth), which it has not shown yet, and at once
        // back down: the bubble shows 丙's message while 丙 is looked up, then the newest one again
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 5, bubble, lv);
        // Redraws the original position into the same view before the lookup of 丙 finishes.
        lv.getAdapter().getView(shown, bubble, lv);
        assertEquals("乙", text(bubble, R.id.tvName));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 丙's record appearing in the local user store shows that the lookup has finished.
                return DbUser.getInstance().loadUser(third.getLong("userId")) != null;
            }
        });
        // A short real pause and an idle let the lookup's result reach the main thread. The bubble
        // must still show 乙's newest message, not 丙's.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("乙", text(bubble, R.id.tvName));
        assertEquals("乙10", text(bubble, R.id.tvContent));
    }
}
