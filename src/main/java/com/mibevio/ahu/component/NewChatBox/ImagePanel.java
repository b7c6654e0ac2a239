/*
 * Chat-box photo panel. load lists up to 20 of the newest device images as photo items. The send
 * button hands a copy of the chosen list to the chat box callback and hides the panel, and the
 * camera and album buttons go straight to the callback. The static current points at the panel
 * that was loaded last, and the static sendEnabled refreshes that panel's send button, so
 * sendEnabled works only after some panel's load has run.
 */
package com.mibevio.ahu.component.NewChatBox;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.item.NewChatBox_Photo_Item;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片面板：本机最新的照片可勾选后发送，另有拍照和相册
 */
public class ImagePanel extends LinearLayout {

    private static final int PHOTO_COUNT = 20;
    /** 最近展开的面板，照片的勾选报给它 */
    private static ImagePanel current;

    private final List<String> chosen = new ArrayList<String>();
    private LinearLayout llPhotos;
    private Button btSendPhoto;
    /**
     * Must be set before any of the three buttons is pressed, because the handlers call it without
     * a null check.
     */
    private NewChatBox.ChatBoxCallBack callBack;

    public ImagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.newchatbox_image, this);
        llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
        btSendPhoto = (Button) findViewById(R.id.btSendPhoto);
        findViewById(R.id.btCamera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCamera();
            }
        });
        findViewById(R.id.btAlbum).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onPlus();
            }
        });
        btSendPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is passed, so a later clear of chosen by load does not change what the
                // callback received.
                callBack.onSendPhoto(new ArrayList<String>(chosen));
                setVisibility(GONE);
            }
        });
    }

    void setCallBack(NewChatBox.ChatBoxCallBack callBack) {
        this.callBack = callBack;
    }

    /** 列出本机最新的照片，都不勾选 */
    void load() {
        current = this;
        chosen.clear();
        llPhotos.removeAllViews();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // Stops at PHOTO_COUNT items or when the cursor runs out, so a device with 7 images
            // gets 7 items.
            while (llPhotos.getChildCount() < PHOTO_COUNT && cursor.moveToNext()) {
                NewChatBox_Photo_Item item = new NewChatBox_Photo_Item(getContext(), ImageDownloader.Scheme.FILE.wrap(cursor.getString(0)));
                // Each item is given the panel's own chosen list, not a copy.
                item.setList(chosen);
                llPhotos.addView(item);
            }
            cursor.close();
        }
        sendEnabled(0);
    }

    /** 勾选（1）或取消（2）一张照片后，发送按钮显示已选张数，没选时不可按 */
    public static void sendEnabled(int change) {
        // The button state depends only on the size of chosen: none shows 发送(0) and disabled, two
        // show 发送(2) and enabled.
        current.btSendPhoto.setEnabled(!current.chosen.isEmpty());
        current.btSendPhoto.setText("发送(" + current.chosen.size() + ")");
    }
}
