/*
 * A FrameLayout cell for a picture chooser that shows a camera tile, an image thumbnail or an .mp4
 * thumbnail, and toggles its path in a selection list owned by the caller. Call updateUI before
 * clicks matter: it stores the path and list, picks the tile type and installs the click handler.
 * Each click adds or removes the path, animates and refreshes the order badge through
 * updateCheckUI, and reports a count to the listener. The badge shows the path's 1-based position
 * in the list, so cells bound to the same list number their picks consistently when refreshed.
 */
package com.mibevio.ahu.act.activity.commom.imgchoose;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.io.File;
import java.util.List;

/**
 * 图片模块
 */
public class Item_Image extends FrameLayout {

    private ImageView ivImage;
    private TextView tvOrder;
    /**
     * Path shown by this cell; null marks the camera tile.
     */
    String imgPath;
    /**
     * Caller's list, changed in place by clicks and read by updateCheckUI.
     */
    List<String> selectedList;
    /**
     * Play badge, visible only for paths containing ".mp4".
     */
    private ImageView ivVideo;

    public Item_Image(Context context) {
        super(context);
        init();
    }

    public Item_Image(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaches the layout to this view, so the findViewById calls below find its children.
        inflate(getContext(), R.layout.layout_imgchoose_image, this);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        ivVideo = (ImageView) findViewById(R.id.iv_video);

    }

    /**
     * @param imgPath          当imgPath为null时，显示拍照模块
     * @param selectedList     选择后会把imgPath加入到这个list中
     * @param maxCount         选择的图片超过最大数量时会toast
     * @param onCameraClick    传递进来的给cameraItem用的，拍照点击事件
     * @param onPicCountChangeListener 图片数目改变回调
     */
    public void updateUI(final String imgPath,
                         final List<String> selectedList,
                         final int maxCount,
                         final OnClickListener onCameraClick,
                         final OnPicCountChangeListener onPicCountChangeListener
    ) {
        // Both fields are stored first because updateCheckUI reads them.
        this.imgPath = imgPath;
        this.selectedList = selectedList;
        //拍照模块
        if (imgPath == null) {
            ivImage.setImageResource(R.drawable.icon_choosephoto_camera);
            // Replacing the click listener stops a reused cell from still toggling its previous
            // path.
            ivImage.setOnClickListener(onCameraClick);
            tvOrder.setVisibility(GONE);
            ivVideo.setVisibility(GONE);
        }
        //图片模块
        else {
            // Shows the badge at once if the path is already in the list, for example when a cell
            // is bound again.
            updateCheckUI();
            //每个模块的点击事件，
            if (imgPath.contains(".mp4")) {
                //是视频的话会显示播放标志
                ivVideo.setVisibility(VISIBLE);
                //由于是视频 所以显示缩略图
                Glide.with(getContext()).load(Uri.fromFile(new File(imgPath.substring(5)))).into(ivImage);
                // The first five characters of the path are dropped before it is opened as a file,
                // both for the thumbnail and for the size check.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 20 * 1024 * 1024 is 20,971,520 bytes; a larger file is refused before
                        // the list changes and the listener is not called.
                        if (new File(imgPath.substring(5)).length() > 20 * 1024 * 1024) {
                            DoUtil.showToast(view.getContext(), "你选择的视频超过20M");
                            return;
                        }
                        if (tvOrder.getVisibility() == GONE) {//说明需要选中
                            // The limit is 1 whatever maxCount is, and the list also holds images,
                            // so a video is added only while the list is empty.
                            if (selectedList.size() < 1) {//还没有超过最大数量
                                selectedList.add(imgPath);
                                DoUtil.addAnimation(tvOrder);
                                updateCheckUI();
                            } else {
                                DoUtil.showToast(view.getContext(), "你最多只能选择1个视频");
                                return;
                            }
                        } else {//说明需要取消
                            // Removes the first entry equal to this path.
                            selectedList.remove(imgPath);
                            DoUtil.addAnimation(tvOrder);
                            updateCheckUI();
                        }
                        //视频选择改变时固定回传9
                        onPicCountChangeListener.onPicCountChange(9);
                    }
                });
            } else {//原点击事件
                ivVideo.setVisibility(GONE);
                ImageDisplayUtil.displaySquareSmall(ivImage, imgPath);
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (tvOrder.getVisibility() == GONE) {//说明需要选中
                            // With maxCount 9 and nine entries, the click shows the toast and
                            // returns without calling the listener.
                            if (selectedList.size() < maxCount) {//还没有超过最大数量
                                selectedList.add(imgPath);
                                DoUtil.addAnimation(tvOrder);
                                updateCheckUI();
                            } else {
                                DoUtil.showToast(view.getContext(), "你最多只能选择" + maxCount + "张图片");
                                return;
                            }
                        } else {//说明需要取消
                            selectedList.remove(imgPath);
                            DoUtil.addAnimation(tvOrder);
                            updateCheckUI();
                        }
                        // Reports the list size after the add or remove.
                        onPicCountChangeListener.onPicCountChange(selectedList.size());
                    }
                });
            }
        }
    }

    /**
     * 此方法只用于控件选择和取消选择时更新ui
     */
    void updateCheckUI() {
        // Hidden first so a path not found in the list ends with no badge.
        tvOrder.setVisibility(GONE);
        for (int i = 0; i < selectedList.size(); i++) {
            String item = selectedList.get(i);
            if (item.equals(imgPath)) {
                tvOrder.setVisibility(VISIBLE);
                // Index 0 shows "1"; break stops at the first match.
                tvOrder.setText(i + 1 + "");
                break;
            }
        }
    }


}
