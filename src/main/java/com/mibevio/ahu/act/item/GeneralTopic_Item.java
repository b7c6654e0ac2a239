/*
 * A topic row showing a round icon, the topic name, and top and bottom divider lines. Each line is
 * turned on or off by its own flag in updateUI.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GeneralTopic_Item extends RelativeLayout {
	
	@ViewInject(R.id.ivIcon) ImageView ivIcon;
	@ViewInject(R.id.tvTitle) TextView tvTitle;
	@ViewInject(R.id.ivBottomDivider) ImageView ivBottomDivider;
	@ViewInject(R.id.ivTopDivider) ImageView ivTopDivider;

	@Deprecated
	public GeneralTopic_Item(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_blogwrite_general_topic, this);
		ViewUtils.inject(this);
		
	}

	/**
	 * Hidden dividers are made INVISIBLE rather than GONE, so the row keeps its height. For
	 * example, updateUI(t, false, true) shows only the top line, and the bottom line's space stays
	 * reserved.
	 */
	public void updateUI(Topic topic, boolean showBottom, boolean showTop) {
		ImageDisplayUtil.displayCircle(ivIcon, topic.getIconImage().getImageUrl());
		tvTitle.setText(topic.getName());
		if (showBottom) {
			ivBottomDivider.setVisibility(View.VISIBLE);
		} else {
			ivBottomDivider.setVisibility(View.INVISIBLE);
		}
		
		if (showTop) {
			ivTopDivider.setVisibility(View.VISIBLE);
		} else {
			ivTopDivider.setVisibility(View.INVISIBLE);
		}
	}

	
}
