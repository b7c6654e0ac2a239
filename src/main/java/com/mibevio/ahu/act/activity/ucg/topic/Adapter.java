/*
 * Feeds the topic detail list. Row 0 shows the topic in a Header, and every later row shows one
 * blog from the shared list in a Blog_Item. getView reuses convertView only when it is already the
 * matching class, so the two row kinds never swap views.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.item.Blog_Item;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Topic;

import java.util.List;

public class Adapter extends ParentAdapter {

	private Context context;
	private Topic topic;
	private List<Blog> blogList;

	public Adapter(Context context, Topic topic, List<Blog> blogList) {
		this.context = context;
		this.topic = topic;
		this.blogList = blogList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItem(position) instanceof Topic) {
			Topic topic = (Topic) getItem(position);
			if (convertView == null || !(convertView instanceof Header)) {
				convertView = new Header(context);
			}
			((Header) convertView).updateUI(topic);
		} else {
			Blog blog = (Blog) getItem(position);
			if (convertView == null || !(convertView instanceof Blog_Item)) {
				convertView = new Blog_Item(context);
			}
			((Blog_Item) convertView).updateUI(blog);
			((Blog_Item) convertView).updateHintItem(false, 1);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return blogList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to the topic and position n maps to blog n-1. With three blogs, getCount
		// gives 4, and position 3 reads blogList.get(2).
		return position == 0 ? topic : blogList.get(position - 1);
	}

}
