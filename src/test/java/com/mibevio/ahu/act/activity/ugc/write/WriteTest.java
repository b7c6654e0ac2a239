package com.mibevio.ahu.act.activity.ugc.write;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import com.mibevio.ahu.act.item.Item_Matong;
import com.mibevio.ahu.act.item.Task_Item;
import com.mibevio.ahu.act.widget.SendBoxIcon;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.service.PostAfterSevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WriteTest extends AppTest {

    /** Registers and logs in through the entrance screen; returns the main screen. */
    private MainActivity login() {
        register("STU001", "甲");
        final Activity entrance = startApp();
        ((EditText) entrance.findViewById(R.id.etAccount)).setText("STU001");
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        entrance.findViewById(R.id.btLogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        return (MainActivity) next(entrance);
    }

    /** The post button, then the first row of its menu. */
    private BlogWriteActivity openWriter(MainActivity main) {
        ArrayList<View> found = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, "发布", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ll_1).performClick();
        return (BlogWriteActivity) next(main);
    }

    private static void type(Activity writer, String text) {
        ((EditText) writer.findViewById(R.id.blogEditText)).setText(text);
    }

    private static void send(Activity writer) {
        ((ActionBarLayout) writer.findViewById(R.id.act_write_actionbar)).getRightOperateButtonList().get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the send service that the writer started, as Android does: created on the main thread,
     * its work on a thread of its own (it blocks for its countdown). Returns that thread.
     */
    static Thread startSendService() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(PostAfterSevice.class.getName()));
        final PostAfterSevice service = Robolectric.buildService(PostAfterSevice.class, intent).create().get();
        final Method handle = PostAfterSevice.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        final Intent started = intent;
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    handle.invoke(service, started);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        worker.start();
        return worker;
    }

    static void runSendService() throws Exception {
        startSendService().join(60000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest blogs on the server. */
    private JSONArray serverBlogs() {
        Response r = NetWork.post(RequestFactoryUgc.CardListGet(1, 0L, 10, ""));
        assertTrue(r.getTip(), r.isSucc());
        return r.getDataJarray();
    }

    private static Card firstCard(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Card) return (Card) list.getAdapter().getItem(i);
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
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
        static final List<String> files = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String f : files) {
                cursor.addRow(new Object[]{f, f.endsWith(".mp4") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            }
            return cursor;
        }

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

    /** Puts pictures (small JPEGs) on the device and in its media store; returns their paths. */
    static String[] devicePictures(String... names) throws Exception {
        Media.files.clear();
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), names[i]);
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Media.files.add(f.getAbsolutePath());
            paths[i] = "file://" + f.getAbsolutePath();
        }
        Robolectric.buildContentProvider(Media.class).create("media");
        return paths;
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void back(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picture (position 0 is the camera) in the picker. */
    static void pick(Activity picker, int position) {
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
        BlogWriteActivity writer = openWriter(main);
        writer.findViewById(R.id.chatbox_image).performClick();
        Activity picker = next(writer);
        pick(picker, 1);
        pick(picker, 2);
        confirm(picker);
        back(writer, picker);
        assertEquals(Arrays.asList(pics[0], pics[1]), BlogWriteActivity.pathList);

        GridView box = (GridView) writer.findViewById(R.id.picBox);
        box.getChildAt(0).performClick();
        Activity preview = next(writer);
        ((ActionBarLayout) preview.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        preview.onBackPressed();
        back(writer, preview);
        assertEquals(Arrays.asList(pics[1]), BlogWriteActivity.pathList);

        box.getChildAt(1).performClick();
        picker = next(writer);
        pick(picker, 3);
        confirm(picker);
        back(writer, picker);
        assertEquals(Arrays.asList(pics[1], pics[2]), BlogWriteActivity.pathList);

        send(writer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(writer.isFinishing());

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
        assertTrue(rows.getChildAt(0) instanceof Task_Item);
        sender.join(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getChildAt(0) instanceof Item_Matong);

        JSONObject blog = serverBlogs().getJSONObject(0).getJSONObject("blog");
        assertTrue(blog.getString("content").contains("分享图片"));
        assertEquals(2, blog.getJSONArray("imageList").size());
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
        assertEquals(1, blogs.size());
        assertTrue(blogs.getJSONObject(0).getJSONObject("blog").getString("content").contains("今天食堂的包子不错"));

        final PullToRefreshListView feed = find(main.getWindow().getDecorView(), PullToRefreshListView.class);
        feed.doPullRefreshing(true, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return firstCard(feed.getRefreshableView()) != null;
            }
        });
        assertTrue(firstCard(feed.getRefreshableView()).getBlog().getContent().contains("今天食堂的包子不错"));
    }
}
