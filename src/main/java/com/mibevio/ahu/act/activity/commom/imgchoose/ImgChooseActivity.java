package com.mibevio.ahu.act.activity.commom.imgchoose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.DoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册（MediaStore 里的图片和 mp4 视频）选图，第一格交给系统相机拍照。
 * 返回的路径都是 "file://..." 形式，放在 bundle 的 pathList 里；extra "startType" 为3时直接拍照，拍完即返回。
 */
public class ImgChooseActivity extends ParentActivity {

    /**
     * Request code for the camera; onActivityResult ignores every other code.
     */
    private static final int REQ_CAMERA = 1;

    /**
     * Upper limit on selected items; it is 9 when the intent gives none.
     */
    private int maxCount;
    private boolean autoFinish;
    private String title;
    /**
     * Chosen paths in the order they were picked; filled first from an incoming bundle "pathList"
     * so that earlier choices show as ticked.
     */
    private ArrayList<String> selectedList = new ArrayList<String>();
    /** 第一项为 null，即拍照格 */
    private List<String> allList = new ArrayList<String>();

    private ActionBarLayout actionbar;
    private CheckBox cbHigh;

    public static Intent createIntent(Context context, int maxCount, String title, boolean autoFinish) {
        Intent it = new Intent(context, ImgChooseActivity.class);
        it.putExtra("maxCount", maxCount);
        it.putExtra("title", title);
        it.putExtra("autoFinish", autoFinish);
        return it;
    }

    public static List<String> getResultPicList(Intent data) {
        return data.getBundleExtra("bundle").getStringArrayList("pathList");
    }

    public static BmpUtil.DefinationLevel getResultDefinationLevel(Intent data) {
        return BmpUtil.DefinationLevel.int2enum(data.getIntExtra("defination", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imgchoose);
        maxCount = getIntent().getIntExtra("maxCount", 9);
        autoFinish = getIntent().getBooleanExtra("autoFinish", false);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "选择图片";
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getStringArrayList("pathList") != null) {
            selectedList.addAll(bundle.getStringArrayList("pathList"));
        }

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        cbHigh = (CheckBox) findViewById(R.id.cbHigh);
        actionbar.setHomeBtnAsBack(this);
        actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        }, false);
        updateTitle();

        // The null entry at index 0 is the camera cell, so media items start at index 1.
        allList.add(null);
        allList.addAll(loadMedia());
        ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);

        // savedInstanceState is null only on first creation, so a recreated activity does not
        // launch the camera a second time in camera-only mode.
        if (savedInstanceState == null && getIntent().getIntExtra("startType", 0) == 3) {
            openCamera();
        }
    }

    private List<String> loadMedia() {
        List<String> list = new ArrayList<String>();
        String type = MediaStore.Files.FileColumns.MEDIA_TYPE;
        // Queries files on external storage whose media type is image or video, sorted by date
        // added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA, type}, type + "=? OR " + type + "=?",
                new String[]{"" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // 视频只收 mp4：发送时靠 ".mp4" 认出视频
                if (path != null && (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || path.endsWith(".mp4"))) {
                    list.add("file://" + path);
                }
            }
            cursor.close();
        }
        return list;
    }

    private void updateTitle() {
        actionbar.setTittle(title + "(" + selectedList.size() + "/" + maxCount + ")");
    }

    private void openCamera() {
        // A photo counts toward the same limit as picked files, so the camera cannot push the
        // selection past maxCount.
        if (selectedList.size() >= maxCount) {
            DoUtil.showToast(this, "你最多只能选择" + maxCount + "张图片");
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CAMERA) {
            return;
        }
        // startType 3 marks camera-only mode, where any outcome of the shot closes this screen.
        boolean cameraOnly = getIntent().getIntExtra("startType", 0) == 3;
        if (resultCode == RESULT_OK) {
            // 系统相机交回的照片（extra "data"）存成文件
            String path;
            try {
                path = "file://" + BmpUtil.compressBmpToFile((Bitmap) data.getExtras().get("data"), BmpUtil.DefinationLevel.HIGH);
            } catch (IOException e) {
                DoUtil.showToast(this, "照片保存失败");
                return;
            }
            selectedList.add(path);
            // Inserted at index 1, just after the camera cell, which keeps the newest-first order.
            allList.add(1, path);
            adapter.notifyDataSetChanged();
            updateTitle();
            // Camera-only mode returns at once; otherwise the result is returned only when
            // autoFinish is set and the limit is reached.
            if (cameraOnly || (autoFinish && selectedList.size() >= maxCount)) {
                done();
            }
        } else if (cameraOnly) {
            // A cancelled shot in camera-only mode leaves nothing to choose, so the screen closes
            // without setting a result.
            finish();
        }
    }

    private void done() {
        Intent it = new Intent();
        Bundle b = new Bundle();
        b.putStringArrayList("pathList", selectedList);
        it.putExtra("bundle", b);
        // The quality level travels as its enum ordinal; getResultDefinationLevel converts it back
        // and reads 0 when the extra is missing.
        it.putExtra("defination", (cbHigh.isChecked() ? BmpUtil.DefinationLevel.HIGH : BmpUtil.DefinationLevel.STANDARD).ordinal());
        onChosen(it);
    }

    /** 选好了：交还给调用者。ImgChoose2Activity 改为直接打开写动态 */
    protected void onChosen(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public String getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as an Item_Image, the only cell type this grid creates.
            Item_Image item = convertView == null ? new Item_Image(ImgChooseActivity.this) : (Item_Image) convertView;
            // Each cell gets the shared selectedList and maxCount, a handler that opens the
            // camera, and a listener for count changes.
            item.updateUI(getItem(position), selectedList, maxCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            }, new OnPicCountChangeListener() {
                @Override
                public void onPicCountChange(int count) {
                    // On each count change the "(n/max)" title is refreshed, and with autoFinish
                    // the result is returned as soon as the limit is reached.
                    updateTitle();
                    if (autoFinish && selectedList.size() >= maxCount) {
                        done();
                    }
                }
            });
            return item;
        }
    };
}
