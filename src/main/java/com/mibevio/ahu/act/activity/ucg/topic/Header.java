/*
 * Shows the topic header row. It inflates its layout into itself, binds both text views through
 * ViewUtils injection, and refills them from a Topic on each updateUI call.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Header extends FrameLayout {

	@ViewInject(R.id.tvTopic)
	TextView tvTopic;

	@ViewInject(R.id.tvIntro)
	TextView tvIntro;

	public Header(Context context) {
		super(context);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.topicblog_header, this);
		ViewUtils.inject(this);
	}

	public void updateUI(Topic topic) {
		tvTopic.setText(topic.getName());
		String intro = "共" + topic.getBlogCount().intValue() + "条微博参与";
		// The intro always starts with the blog count line. The detailed intro follows on a new
		// line; the brief intro is used only when the detailed one is blank, and neither is added
		// when both are blank.
		if (!StringUtil.isBlank(topic.getDetailIntro())) {
			intro += "\n" + topic.getDetailIntro();
		} else if (!StringUtil.isBlank(topic.getBriedIntro())) {
			intro += "\n" + topic.getBriedIntro();
		}
		tvIntro.setText(intro);
	}

}
