/*
 * A grid of topic tiles. updateUI wraps the given list in a new adapter, and each grid cell is
 * built as a fresh TopicItem showing the icon, the name and a new-content badge. Tapping a tile
 * opens the topic, stores a guide flag in shared preferences, and zeroes that topic's new-content
 * count so the badge stays hidden.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Topic;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.SpUtil;

import java.util.List;

public class TopicGroup_Item extends FrameLayout{
	
	private GridView gridview;
	public TopicGroup_Item(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_topic_group, this);
		this.gridview = (GridView) findViewById(R.id.topic_group_gridview);
		
	}

	/**
	 * A new adapter is created on each call, so the grid always reflects the list passed in. The
	 * list object itself is held, not copied.
	 */
	public void updateUI(List<Topic> data) {
		TopicGroupAdapter adapter = new TopicGroupAdapter(getContext(), data);
		this.gridview.setAdapter(adapter);
	}
	
	class TopicGroupAdapter extends BaseAdapter{

		private List<Topic> list;
		private Context context;
		
		public TopicGroupAdapter(Context context, List<Topic> list) {
			this.list = list;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns null and a zero id for every position, so the grid only uses getCount and
		 * getView.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * convertView is ignored, so every call inflates a new TopicItem for that position's
		 * topic.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicItem item = new TopicItem(this.context, list.get(position));
			return item;
		}
		
	}
	
	
	class TopicItem extends RelativeLayout {
		private ImageView ivIcon;
		private TextView tvTopic;
		private TextView redotTopicGroup;
		
		@SuppressWarnings("deprecation")
		public TopicItem(Context context, final Topic topic) {
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.item_square_topicgroup_one, this);
			this.ivIcon = (ImageView) findViewById(R.id.ivIcon);
			this.tvTopic = (TextView) findViewById(R.id.tvTopic);
			this.redotTopicGroup = (TextView) findViewById(R.id.redotTopicGroup);
			
			ImageDisplayUtil.displayCircle(ivIcon, topic.getIconImage().getImageUrl());
			tvTopic.setText(topic.getName());
			// A count of 0 hides the badge. Any other count is shown as text, for example 3 shows
			// "3".
			if (topic.getNewContentCount() == 0) {
				redotTopicGroup.setVisibility(View.GONE);
			} else {
				redotTopicGroup.setVisibility(View.VISIBLE);
				redotTopicGroup.setText(""+topic.getNewContentCount());
			}
			// The click records GUIDE_TOPIC_GROUP_SHOWED as true in preferences and hides the
			// badge on this view.
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListenerFactory_Topic.jumpTopicOne(getContext(), topic);
					SpUtil.saveBoolean(SpKey.GUIDE_TOPIC_GROUP_SHOWED, true);
					redotTopicGroup.setVisibility(View.GONE);
					// Zeroing the count on the shared Topic object means a later rebuild of this
					// cell from the same list also hides the badge.
					topic.setNewContentCount(0L);
				}
			});
		}
	}
	
	
	

}
