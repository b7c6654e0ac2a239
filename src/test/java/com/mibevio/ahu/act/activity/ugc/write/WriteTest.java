/*
 * End-to-end Robolectric tests of writing and sending posts. Each test registers and logs in
 * through the entrance screen, opens the writer from the post menu or a card, and fills it with
 * text, pictures or a video from a fake media store, a topic, an @ mention or a forward. It then
 * sends and checks the newest blogs read back from the server. The writer only queues the send
 * service, so a test must run it by hand through startSendService or runSendService. Most UI steps
 * idle the main looper so that posted work and started screens take effect. Media.files is static
 * state that devicePictures fills and the Media provider's query reads.
 */
package com.mibevio.ahu.act.activity.ugc.write;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.at.item.MyDrawable;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.item.Item_BlogOperate;
import com.mibevio.ahu.act.item.Item_Matong;
import com.mibevio.ahu.act.item.Task_Item;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.SendBoxIcon;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.service.PostAfterSevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WriteTest extends AppTest {

    /** Registers and logs in through the entrance screen; returns the main screen. */
    private MainActivity login() {
        // The account must exist on the server before the entrance screen can log it in. The same
        // account number is logged in again directly in refusedTaskStaysInSendBoxAndIsCancelled.
        register("STU001", "甲");
        Activity entrance = startApp();
        ((EditText) entrance.findViewById(R.id.etAccount)).setText("STU001");
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        // Login finishes the entrance screen, so the test waits for that before asking for the
        // next screen it started.
        entrance.findViewById(R.id.btLogin).performClick();
        waitFinished(entrance);
        return (MainActivity) next(entrance);
    }

    /** The post button, then a row of its menu; returns the screen it opened. */
    private static Activity postMenu(MainActivity main, int row) {
        ArrayList<View> found = new ArrayList<View>();
        // The post button is located by content description rather than by id; findViewsWithText
        // appends every view whose description contains the text, and the first match is used.
        main.getWindow().getDecorView().findViewsWithText(found, "发布", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // The button opens a menu dialog whose row id selects the entry: R.id.ll_1 leads to the
        // writer (openWriter) and R.id.ll_3 to the picture picker (the picture test).
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return next(main);
    }

    private static BlogWriteActivity openWriter(MainActivity main) {
        // The cast holds for the ll_1 row, the one the tests use to reach BlogWriteActivity.
        return (BlogWriteActivity) postMenu(main, R.id.ll_1);
    }

    private static void type(Activity writer, String text) {
        ((EditText) writer.findViewById(R.id.blogEditText)).setText(text);
    }

    private static void send(Activity writer) {
        ((ActionBarLayout) writer.findViewById(R.id.act_write_actionbar)).getRightOperateButtonList().get(0).performClick();
        // The first right button of the writer's action bar is send. Idling afterwards lets the
        // writer's toasts, dialogs and service start run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the send service that the writer started, as Android does: created on the main thread,
     * its work on a thread of its own (it blocks for its countdown). Returns that thread.
     */
    static Thread startSendService() throws Exception {
        Intent intent;
        // Skips queued service starts until the first one for PostAfterSevice. If the queue runs
        // out, getNextStartedService yields null and intent.getComponent() throws, so a send must
        // have happened first.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(PostAfterSevice.class.getName()));
        // Building the service through Robolectric runs its onCreate on the main thread with the
        // intent that was started.
        final PostAfterSevice service = Robolectric.buildService(PostAfterSevice.class, intent).create().get();
        // onHandleIntent is looked up as a method declared on PostAfterSevice and made accessible
        // so it can be called directly on the worker thread.
        final Method handle = PostAfterSevice.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        final Intent started = intent;
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    handle.invoke(service, started);
                } catch (Exception e) {
                    // A failure inside the handler arrives wrapped in the reflective call's
                    // exception and becomes an AssertionError on the worker. It does not fail the
                    // test thread by itself, so the tests check outcomes afterwards.
                    throw new AssertionError(e);
                }
            }
        });
        // The thread is started but not joined. The caller chooses whether to wait for it
        // (runSendService) or to drive the UI while it is still sending (the send-box test).
        worker.start();
        return worker;
    }

    static void runSendService() throws Exception {
        // join returns after at most 60 seconds even if the worker still runs. Idling afterwards
        // handles whatever the worker posted back to the main thread.
        startSendService().join(60000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest blogs on the server. */
    private JSONArray serverBlogs() {
        // Uses the same newest-list request as PostSteps.onServer, sent with the logged-in
        // session; index 0 is the most recent post, which every test relies on.
        Response r = NetWork.post(RequestFactoryUgc.CardListGet(1, 0L, 10, ""));
        assertTrue(r.getTip(), r.isSucc());
        return r.getDataJarray();
    }

    private static Card firstCard(ListView list) {
        // The adapter can hold rows that are not Cards, so the scan returns the first item that is
        // one, or null while the feed has none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Card) return (Card) list.getAdapter().getItem(i);
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first pre-order search: the root is checked before its children, and children in
        // index order, so the first match in layout order wins; null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The device's media store, as the picker queries it: the files that the test put on the device. */
    public static class Media extends ContentProvider {
        /**
         * Static so that devicePictures can fill it and the provider instance Robolectric creates
         * can read it; it holds absolute file paths.
         */
        static final List<String> files = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, selection, args and order are ignored, so every query returns one row per file.
            // Each row is built as path then media type, so the picker's projection must have
            // exactly those two columns; MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String f : files) {
                // Names ending in .mp4 are reported as video and all other files as images.
                cursor.addRow(new Object[]{f, f.endsWith(".mp4") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            }
            return cursor;
        }

        /**
         * The provider only answers queries: type, insert, delete and update do nothing and report
         * null or zero rows.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts pictures (small JPEGs) or videos on the device and in its media store; returns their paths. */
    static String[] devicePictures(String... names) throws Exception {
        // Clearing first leaves only this call's files in the store, so picker position 1 is
        // names[0], position 2 is names[1], and so on.
        Media.files.clear();
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), names[i]);
            FileOutputStream out = new FileOutputStream(f);
            if (names[i].endsWith(".mp4")) {
                out.write(new byte[4096]);
                // what the device's decoder reads from it: a 320x240 clip of one second, and its middle frame
                ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
                ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
                ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                ShadowMediaMetadataRetriever.addFrame(f.getAbsolutePath(), 500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            } else {
                // Widths of 40 + i (40, 41 and 42 for three names) give each picture different
                // content.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.close();
            Media.files.add(f.getAbsolutePath());
            paths[i] = "file://" + f.getAbsolutePath();
        }
        // Registers the fake store under the authority media, so the picker's media queries reach
        // Media.query.
        Robolectric.buildContentProvider(Media.class).create("media");
        return paths;
    }

    /** Hands the result of a finished screen back to the one that started it. */
    /** Picks the device's first picture or video through the writer's picture button. */
    private static void pickFirstPicture(BlogWriteActivity writer) {
        // The picture button opens the picker. Position 1 is the first device file because
        // position 0 is the camera. Confirming finishes the picker, and back hands its result to
        // the writer.
        writer.findViewById(R.id.chatbox_image).performClick();
        Activity picker = next(writer);
        pick(picker, 1);
        confirm(picker);
        back(writer, picker);
    }

    static void back(Activity caller, Activity callee) {
        // The callee must already be finishing, or it has set no final result to hand back.
        assertTrue(callee.isFinishing());
        // The callee's own start intent, result code and result data go to the caller's
        // onActivityResult. Idling afterwards lets the caller redraw.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picture (position 0 is the camera) in the picker. */
    static void pick(Activity picker, int position) {
        // Idling first lets the grid fill from the media-store query. getChildAt indexes visible
        // cells, so position counts from the first visible one.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) picker.findViewById(R.id.gridview)).getChildAt(position).findViewById(R.id.ivImage).performClick();
    }

    static void confirm(Activity screen) {
        ((ActionBarLayout) screen.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
    }

    @Test
    public void postTwoPicturesThroughPickerAndSendBox() throws Exception {
        String[] pics = devicePictures("p1.jpg", "p2.jpg", "p3.jpg");
        MainActivity main = login();
        // The ll_3 row opens the picker straight from the post menu, and confirming it opens the
        // writer with the chosen paths.
        Activity picker = postMenu(main, R.id.ll_3);
        pick(picker, 1);
        pick(picker, 2);
        confirm(picker);
        BlogWriteActivity writer = (BlogWriteActivity) next(picker);
        // pathList is static on BlogWriteActivity, so the test reads it without going through the
        // screen.
        assertEquals(Arrays.asList(pics[0], pics[1]), BlogWriteActivity.pathList);

        GridView box = (GridView) writer.findViewById(R.id.picBox);
        // Tapping the first thumbnail opens a preview. Its action-bar button followed by back
        // returns to the writer, and the assertion below shows the first picture removed.
        box.getChildAt(0).performClick();
        Activity preview = next(writer);
        ((ActionBarLayout) preview.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        preview.onBackPressed();
        back(writer, preview);
        assertEquals(Arrays.asList(pics[1]), BlogWriteActivity.pathList);

        // With one picture left, cell 1 opens the picker again, where position 3 (the third file)
        // is added.
        box.getChildAt(1).performClick();
        picker = next(writer);
        pick(picker, 3);
        confirm(picker);
        back(writer, picker);
        assertEquals(Arrays.asList(pics[1], pics[2]), BlogWriteActivity.pathList);

        send(writer);
        // Sending a post with pictures shows a list dialog, and item 0 is chosen to go on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(writer.isFinishing());

        // The service runs on its own thread, so the send box can be opened while the post is
        // still being sent; the icon appears once a task is queued.
        Thread sender = startSendService();
        final SendBoxIcon icon = find(main.getWindow().getDecorView(), SendBoxIcon.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return icon.getVisibility() == View.VISIBLE;
            }
        });
        icon.performClick();
        Activity sendBox = next(main);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) sendBox.findViewById(R.id.listview);
        // While the worker runs, the send box's first row is a Task_Item. After join and idle, the
        // same position holds an Item_Matong.
        assertTrue(rows.getChildAt(0) instanceof Task_Item);
        sender.join(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getChildAt(0) instanceof Item_Matong);

        JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("分享图片"));
        assertEquals(2, blog.getJSONArray("imageList").size());
    }

    private static int status(String url) throws Exception {
        // Opening the connection and reading the response code performs a GET; 200 shows that an
        // uploaded file can be fetched from its URL.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void postVideoUploadsVideoAndThumbnail() throws Exception {
        devicePictures("v.mp4");
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs(); // as on a device
        MainActivity main = login();
        // an older post still waits in the queue: the video post must publish its own text
        BlogWriteActivity waiting = openWriter(main);
        // No send service is run for this post, so its task is still queued when the video post is
        // sent.
        type(waiting, "排队的文字");
        send(waiting);
        BlogWriteActivity writer = openWriter(main);
        pickFirstPicture(writer);
        type(writer, "运动会");
        send(writer);
        // Here the test runs no send service; it waits for the writer itself to finish before
        // reading the server.
        waitFinished(writer);
        final JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("运动会"));
        // The video must already be reachable, while the thumbnail may arrive later, so it is
        // polled.
        assertEquals(200, status(blog.getString("videoName")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return status(blog.getString("videoThumbnail")) == 200;
            }
        });
    }

    @Test
    public void videoWithoutThumbnailStillPublishes() throws Exception {
        devicePictures("v.mp4");
        // reset drops the metadata and frame that devicePictures registered, leaving only the
        // file.
        ShadowMediaMetadataRetriever.reset(); // the device cannot decode this clip
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        BlogWriteActivity writer = openWriter(login());
        pickFirstPicture(writer);
        type(writer, "没有封面");
        send(writer);
        waitFinished(writer);
        JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("没有封面"));
        // Only the video URL is checked; this test makes no claim about a thumbnail.
        assertEquals(200, status(blog.getString("videoName")));
    }

    private static void waitFinished(final Activity screen) {
        // Polls through the shared waitFor until the screen has called finish.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** The operate bar of the first card in the feed, once the feed has loaded. */
    private static View firstCardBar(final MainActivity main) {
        // A second of main-looper time lets the feed's load run before polling for an operate bar.
        // The returned bar is the first in layout order, which belongs to the top card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(main.getWindow().getDecorView(), Item_BlogOperate.class) != null;
            }
        });
        return find(main.getWindow().getDecorView(), Item_BlogOperate.class);
    }

    @Test
    public void forwardPostFromItsCard() throws Exception {
        JSONObject other = register("STU002", "乙");
        // The other user's post is the only one on the server, so the first card's bar belongs to
        // it.
        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", "{\"string\":\"图书馆占座\"}", "[]", "")).getDataLong();
        final MainActivity main = login();
        View bar = firstCardBar(main);
        bar.findViewById(R.id.actionbar_trans).performClick();
        // As forwardOfDeletedPostShowsServerTip shows, the forward tap reaches the server before
        // any screen starts, so the test waits until a start is queued.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        BlogWriteActivity writer = (BlogWriteActivity) next(main);
        View share = writer.findViewById(R.id.shareLayout);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertTrue(((TextView) share.findViewById(R.id.tvContent)).getText().toString().contains("图书馆占座"));
        type(writer, "转发一下");
        send(writer);
        runSendService();
        JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("转发一下"));
        // The forward's ext holds the source post's text. The source is now second newest, and its
        // transCount of 1 counts this forward.
        assertEquals("图书馆占座", blog.getJSONObject("ext").getString("content"));
        assertEquals(1, serverBlogs().getJSONObject(1).getJSONObject("blog").getIntValue("transCount"));
    }

    @Test
    public void pickTopicFromHotListThenFromHistory() throws Exception {
        JSONObject other = register("STU002", "乙");
        // The topic of the other user's post is the one expected in the writer's hot-topic panel.
        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", "{\"string\":\"捡到一卡通\"}", "[]", "失物招领"));
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        final View panel = writer.findViewById(R.id.write_topic_panel);
        final ArrayList<View> chips = new ArrayList<View>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewsWithText appends to chips, so each poll adds matches until at least one
                // is found.
                panel.findViewsWithText(chips, "失物招领", View.FIND_VIEWS_WITH_TEXT);
                return !chips.isEmpty();
            }
        });
        chips.get(0).performClick();
        type(writer, "谁的卡");
        send(writer);
        runSendService();
        assertEquals("失物招领", serverBlogs().getJSONObject(0).getJSONObject("blog").getJSONObject("topic").getString("name"));

        writer = openWriter(main);
        writer.findViewById(R.id.chatbox_topic).performClick();
        Activity addTopic = next(writer);
        // The add-topic confirm button stays disabled until a topic has been chosen.
        assertFalse(addTopic.findViewById(R.id.topicplusbutton).isEnabled());
        chips.clear();
        // The iused section lists topics used before, which now include the one from the first
        // post.
        addTopic.findViewById(R.id.iused).findViewsWithText(chips, "失物招领", View.FIND_VIEWS_WITH_TEXT);
        chips.get(0).performClick();
        addTopic.findViewById(R.id.topicplusbutton).performClick();
        back(writer, addTopic);
        type(writer, "又捡到一张");
        send(writer);
        runSendService();
        JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("又捡到一张"));
        assertEquals("失物招领", blog.getJSONObject("topic").getString("name"));
    }

    /** The @ button, then a tap on the first followed user (checks or unchecks), then confirm. */
    private static void atFirstUser(BlogWriteActivity writer) {
        writer.findViewById(R.id.chatbox_at).performClick();
        Activity at = next(writer);
        final ListView users = (ListView) at.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return users.getChildCount() > 0;
            }
        });
        // The only followed user is the first row; tapping it toggles that user's selection.
        assertEquals("乙", ((TextView) users.getChildAt(0)).getText().toString());
        users.performItemClick(users.getChildAt(0), 0, 0);
        confirm(at);
        back(writer, at);
    }

    @Test
    public void mentionFollowedUser() throws Exception {
        long uid = register("STU002", "乙").getLongValue("userId");
        MainActivity main = login();
        // Following the user is what makes them appear in the writer's @ list.
        assertTrue(NetWork.post(RequestFactotySns.FollowAdd(uid)).isSucc());
        BlogWriteActivity writer = openWriter(main);
        type(writer, "你好");
        EditText text = (EditText) writer.findViewById(R.id.blogEditText);
        String markup = "[a=" + uid + "]@乙[/a]";
        // The first pass inserts the mention and the second removes it again, as the next
        // assertion shows. The third pass inserts it once more, as markup shown through a single
        // MyDrawable image span.
        atFirstUser(writer);
        atFirstUser(writer);
        assertEquals("你好", text.getText().toString());
        atFirstUser(writer);
        assertTrue(text.getText().toString().contains(markup));
        ImageSpan[] chips = text.getText().getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, chips.length);
        assertTrue(chips[0].getDrawable() instanceof MyDrawable);
        send(writer);
        runSendService();
        assertTrue(serverBlogs().getJSONObject(0).getJSONObject("blog").getString("content").contains(markup));
    }

    /** Back twice (the first closes the hot-topic panel), then an answer to "keep a draft?". */
    private static void backAnswering(BlogWriteActivity writer, int button) {
        writer.onBackPressed();
        assertFalse(writer.isFinishing());
        writer.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The second back asks whether to keep a draft; the message is checked so that the right
        // dialog's button is pressed.
        assertEquals("保存草稿吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(writer.isFinishing());
    }

    @Test
    public void backWithTextKeepsDraft() {
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        type(writer, "写了一半");
        // Keeping the draft restores its text in the next writer. Discarding it leaves the
        // following writer empty.
        backAnswering(writer, DialogInterface.BUTTON_POSITIVE);
        writer = openWriter(main);
        assertEquals("写了一半", ((EditText) writer.findViewById(R.id.blogEditText)).getText().toString());
        backAnswering(writer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", ((EditText) openWriter(main).findViewById(R.id.blogEditText)).getText().toString());
    }

    @Test
    public void sentTextIsNoLongerADraft() {
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        type(writer, "写完了");
        backAnswering(writer, DialogInterface.BUTTON_POSITIVE);
        send(openWriter(main)); // the kept draft, restored
        // Sending the restored draft clears it, so a new writer starts empty.
        assertEquals("", ((EditText) openWriter(main).findViewById(R.id.blogEditText)).getText().toString());
    }

    @Test
    public void videoThatCannotStartUploadingSaysSo() throws Exception {
        devicePictures("v.mp4");
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        pickFirstPicture(writer);
        type(writer, "运动会");
        ConnectivityManager cm = (ConnectivityManager) writer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the video upload cannot start. The waiting dialog must close, a
        // toast must report the failure, and the writer must stay open.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(writer);
        final Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !waiting.isShowing();
            }
        });
        assertEquals("视频上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(writer.isFinishing());
    }

    @Test
    public void forwardOfDeletedPostShowsServerTip() {
        JSONObject other = register("STU002", "乙");
        long source = postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", "{\"string\":\"马上删\"}", "[]", "")).getDataLong();
        final MainActivity main = login();
        View bar = firstCardBar(main);
        // The post is deleted after its card has loaded, so the card still shows while the server
        // no longer has the post.
        assertTrue(postAs(other, RequestFactoryUgc.BlogDelete(source)).isSucc());
        bar.findViewById(R.id.actionbar_trans).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "微博不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's refusal shows only a toast; no writer screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedTaskStaysInSendBoxAndIsCancelled() throws Exception {
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        type(writer, "发不出去");
        send(writer);
        // the account signs in on another device: this one's session is no longer valid
        assertTrue(NetWork.post(RequestFactoryUser.Login("STU001", PASSWORD)).isSucc());
        runSendService();
        // The refused task stays in DbTask, and the send-box icon stays visible for it.
        assertEquals(1, DbTask.getInstance().loadAll().size());
        SendBoxIcon icon = find(main.getWindow().getDecorView(), SendBoxIcon.class);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Activity sendBox = next(main);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) sendBox.findViewById(R.id.listview);
        // Tapping the row asks whether to cancel it. The positive answer removes the task from the
        // list and from DbTask.
        rows.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getChildAt(0) instanceof Item_Matong);
        assertEquals(0, DbTask.getInstance().loadAll().size());
    }

    @Test
    public void refusesTooLongOrEmptyText() {
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        // 301 NUL characters replaced by one character give a text one character over the 300
        // limit.
        type(writer, new String(new char[301]).replace('\0', '字'));
        send(writer);
        assertEquals("亲,您的微博字数不能超过300字哦", ShadowToast.getTextOfLatestToast());
        // Text made only of spaces and a newline counts as empty.
        type(writer, " \n ");
        send(writer);
        assertEquals("你还啥都没说呢", ShadowToast.getTextOfLatestToast());
        assertFalse(writer.isFinishing());
        // Neither refused text was queued as a task.
        assertEquals(0, DbTask.getInstance().loadAll().size());
    }

    @Test
    public void postTextAppearsAtTopOfFeed() throws Exception {
        MainActivity main = login();
        BlogWriteActivity writer = openWriter(main);
        type(writer, "今天食堂的包子不错");
        send(writer);
        assertTrue(writer.isFinishing());
        runSendService();
        JSONArray blogs = serverBlogs();
        // This test's post is the only one on the server, so exactly one blog comes back.
        assertEquals(1, blogs.size());
        assertTrue(blogs.getJSONObject(0).getJSONObject("blog").getString("content").contains("今天食堂的包子不错"));

        final PullToRefreshListView feed = find(main.getWindow().getDecorView(), PullToRefreshListView.class);
        // A pull refresh reloads the feed, then the test polls until a Card row is present before
        // checking the top card.
        feed.doPullRefreshing(true, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return firstCard(feed.getRefreshableView()) != null;
            }
        });
        assertTrue(firstCard(feed.getRefreshableView()).getBlog().getContent().contains("今天食堂的包子不错"));
    }
}
