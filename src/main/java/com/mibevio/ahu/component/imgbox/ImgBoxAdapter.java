/*
 * Backs a grid of chosen image or video thumbnails followed by an add cell. getCount and getItem
 * together append one extra position that returns null while the list is below maxCount. getView
 * turns that null into the add button, which starts ImgChooseActivity with request code 1. It
 * turns any real item into a thumbnail that opens a preview activity with request code 2, and both
 * paths pass the shared pathList along in a bundle.
 */
package com.mibevio.ahu.component.imgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.choosephoto.ChoosedPicActivity;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgBoxAdapter extends BaseAdapter {

	private List<String> pathList;

	Context mContext;

	protected int mScrnWidth;

    int cellStyle = 2;

    int maxCount;

	/**
	 * context must be an Activity and pathList an ArrayList, because the click handlers cast both
	 * to start activities and fill the bundle.
	 */
	public ImgBoxAdapter(Context context, List<String> pathList,int cellStyle,int maxCount) {
		this.pathList = pathList;
		mContext = context;
		mScrnWidth = DensityUtil.getWidth();
		this.cellStyle = cellStyle;
        this.maxCount = maxCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout ll = new LinearLayout(mContext);
		ImageView ivImage = new ImageView(mContext);

		if (getItem(position) != null) {
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    // Checks the whole list's string form, so one .mp4 path anywhere sends every
                    // item to the video preview rather than the picture preview.
                    if(pathList.toString().contains(".mp4"))
                    {
                        Intent it = new Intent(mContext,ChoosedVideoActivity.class);
                        Bundle b = new Bundle();
                        b.putStringArrayList("pathList", (ArrayList<String>) pathList);
                        it.putExtra("bundle", b);
                        it.putExtra("order", position);
                        ((Activity)mContext).startActivityForResult(it, 2);
                    }else {
                        Intent it = new Intent(mContext,ChoosedPicActivity.class);
                        Bundle b = new Bundle();
                        b.putStringArrayList("pathList", (ArrayList<String>) pathList);
                        it.putExtra("bundle", b);
                        it.putExtra("order", position);
                        ((Activity)mContext).startActivityForResult(it, 2);
                    }

				}
			});

			if (pathList.get(position).contains(".mp4")) {

				// 缩略图
				Glide.with(mContext).load(Uri.fromFile(new File(pathList.get(position).substring(5)))).into(ivImage);

			} else {
				ImageDisplayUtil.displaySquareSmall(ivImage, pathList.get(position));
			}

		} else {

			if (cellStyle == 1) {
				ivImage.setImageResource(R.drawable.selector_button_writeblog_addphoto);
			} else if (cellStyle == 2) {
				ivImage.setImageResource(R.mipmap.icon_formfill_addpic);
			}

			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    Intent it = ImgChooseActivity.createIntent(mContext, maxCount, "",false);
                    Bundle b = new Bundle();
                    b.putStringArrayList("pathList", (ArrayList<String>) pathList);
                    it.putExtra("bundle", b);
                    ((Activity)mContext).startActivityForResult(it, 1);
				}
			});
		}
		ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Style 1 fits five square cells into the screen width less 52dp, e.g. a 1080px screen at
		// density 3 gives (1080 - 96 - 60) / 5 = 184px; style 2 uses a fixed 74dp square, and any
		// other style adds no image.
		if (cellStyle == 1) {
			ll.addView(ivImage, (mScrnWidth - dp2px(32) - dp2px(20)) / 5,
					(mScrnWidth - dp2px(32) - dp2px(20)) / 5);
		} else if (cellStyle == 2) {
			ll.addView(ivImage, dp2px(74), dp2px(74));
		}

		return ll;
	}

	public int dp2px(int dpValue) {
		return DensityUtil.dip2px(dpValue);
	}

	@Override
	public int getCount() {
		// With maxCount 9 and 3 paths this returns 4, the last slot being the add cell; at 9 paths
		// no add cell is shown.
		return pathList.size() ==  maxCount ? pathList.size() : pathList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < pathList.size() ? pathList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
