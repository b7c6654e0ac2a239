package com.mibevio.ahu.act.activity.ucg.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.model.BlogMsg;

import java.util.List;

public class MessageAdapter extends ParentAdapter {

	/**
	 * This is the presenter's list itself, not a copy; changes show after notifyDataSetChanged().
	 */
	List<BlogMsg> dataList;
	Context ctx;

	public MessageAdapter(Context context, List<BlogMsg> dataList) {
		this.dataList = dataList;
		this.ctx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is rebound through updateUI, so it must overwrite all earlier state.
		if (convertView == null) {
			convertView = new Item_BlogMsg(ctx);
		}
		((Item_BlogMsg) convertView).updateUI(getItem(position));
		return convertView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public BlogMsg getItem(int position) {
		return dataList.get(position);
	}

}
