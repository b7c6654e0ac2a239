/*
 * A send-box row showing a task's cleaned-up content text, a word count, a progress bar with its
 * percentage, and a small preview of the picture being uploaded.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Task_Item extends LinearLayout {
	@ViewInject(R.id.ivPic)
	private ImageView ivPic;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.tvPercent)
	private TextView tvPercent;

	private Task task;

	public Task_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		createUI();
	}

	public Task_Item(Context context) {
		super(context);
		createUI();
	}

	public void createUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_sendbox, this);
		ViewUtils.inject(this);
	}

	/**
	 * A state of -3 or lower hides the row, but the fields below are still filled. Nothing here
	 * sets the row visible again.
	 */
	public void updateUI(Task task) {
		if(task.state <=-3){
			this.setVisibility(GONE);
		}
		// getRealContent runs first, then removeTextTag strips tags from its result before
		// display.
		tvContent.setText(StringUtil
				.removeTextTag(StringUtil.getRealContent(task.getContent())));
		tvProgress.setText(task.getWords());
		// The same percent value drives both the label and the bar. For example, 40 shows "40%"
		// and fills the bar to 40 on its scale.
		tvPercent.setText(task.getPercent() + "%");
		progressBar.setProgress(task.getPercent());
		// The first five characters of the upload path are dropped before loading. A null or
		// shorter path throws, is printed, and leaves the preview as it was.
		try {
			ImageDisplayUtil.displaySquareSmall(ivPic,
					task.getUplodingPicPath().substring(5));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
