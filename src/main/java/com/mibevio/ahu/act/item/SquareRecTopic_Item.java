/*
 * A recommended-topic card showing a topic name and a short intro. A tap opens that topic through
 * the listener from ListenerFactory_Topic.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Topic;
import com.mibevio.ahu.model.Topic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SquareRecTopic_Item extends LinearLayout{
    @ViewInject(R.id.tvTopic) private TextView tvTopic;
    @ViewInject(R.id.tvIntro) private TextView tvIntro;
	private Topic topicData;
	

	public SquareRecTopic_Item(Context context) {
		super(context);
		createUI();
	}

	public SquareRecTopic_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		createUI();
	}
	
	private void createUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_square_rec_topic, this);	
		ViewUtils.inject(this);
	}
	
	/**
	 * The listener is built from the Topic passed in, so each call points taps at the latest
	 * topic.
	 */
	public void updateUI(Topic data) {
		topicData = data;
		setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(getContext(), topicData));
		tvTopic.setText(topicData.getName());
		// An empty intro, length 0, gets a fixed fallback line. Whitespace-only text is not
		// treated as empty.
		if(topicData.getBriedIntro().length() == 0){
			tvIntro.setText("这个话题大家聊得很high");
		}else{
			tvIntro.setText(data.getBriedIntro());
		}
	}
}
