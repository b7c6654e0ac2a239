/*
 * Previews chosen media paths and lets the user unmark them before returning. onCreate reads the
 * path list and start position from the launching intent, plays the first path in a VideoView and
 * sets up the action bar. changePage ties the right-hand checkbox to whether the current path is
 * in mRemovePathList. onBackPressed drops the unmarked paths and returns the rest, which
 * getResultPicList reads back from the result intent.
 */
package com.mibevio.ahu.component.imgbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoosedVideoActivity extends ParentActivity {

	private ArrayList<String> mPathList = new ArrayList<String>();
	/**
	 * Paths the user has unchecked; they are taken out of mPathList only when leaving.
	 */
	private ArrayList<String> mRemovePathList = new ArrayList<String>();

	private int order;
	VideoView videoView;
	ActionBarLayout actionbar;

	public void initData() {
		try {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			mPathList = bundle.getStringArrayList("pathList");
			order = getIntent().getIntExtra("order", 0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		mRemovePathList = new ArrayList<String>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.act_choosedvideo);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		videoView = (VideoView) findViewById(R.id.videoview);

		actionbar.setBackgroundResId(R.color.grey1);
		actionbar.addOperateButton(R.drawable.icon_actionbar_back,
				new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				}, true);

		// Adds the checkbox button with no listener; changePage fetches it as the first right-hand
		// button and attaches the toggle.
		actionbar.addOperateButton(R.drawable.icon_standard_checkbox_blue_selected, null, false);

		videoView.setVideoPath(mPathList.get(0));
		videoView.start();

		changePage(order);
	}

	@Override
	public void onBackPressed() {
		 Intent it = new Intent();
		 Bundle b = new Bundle();
		 // The list is filtered before setResult and finish so the caller gets only kept paths,
		 // e.g. three paths with one unchecked returns two.
		 mPathList.removeAll(mRemovePathList);
		 b.putStringArrayList("pathList", mPathList);
		 it.putExtra("bundle", b);
		 setResult(RESULT_OK, it);
		 finish();
		super.onBackPressed();
	}

	/**
	 * 处理变更页面
	 */
	public void changePage(final int position) {
		// Builds a one-based counter, e.g. position 1 of 3 paths gives "    2/3".
		String tittle = "    " + (position + 1) + "/" + mPathList.size();

		actionbar.setTittle(tittle);

		final ImageButton bt = (ImageButton) actionbar
				.getRightOperateButtonList().get(0);
		if (mRemovePathList.contains(mPathList.get(position))) {
			bt.setImageResource(R.drawable.icon_standard_checkbox_blue_normal);
		} else {
			bt.setImageResource(R.drawable.icon_standard_checkbox_blue_selected);
		}
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Toggling flips membership in the removal list; the normal (unselected) icon
				// means the path will be dropped.
				if (mRemovePathList.contains(mPathList.get(position))) {
					mRemovePathList.remove(mPathList.get(position));
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_selected);
				} else {
					mRemovePathList.add(mPathList.get(position));
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_normal);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.pause();
	}

	/**
	 * 获取传回来的图片list
	 */
	public static List<String> getResultPicList(Intent data) {
		Bundle bundle = data.getBundleExtra("bundle");
		List<String> pathList = bundle.getStringArrayList("pathList");

		return pathList;

	}

}
