package com.mibevio.ahu.act.activity.ucg.msg;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Blog;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.act.listener.LongClick_Copy;
import com.mibevio.ahu.model.BlogMsg;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.mibevio.ahu.util.TimeUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * One row of the message list. Rows are reused, so updateUI must set every view's text,
 * visibility, icon and listener each time.
 */
public class Item_BlogMsg extends LinearLayout {
	private BlogMsg messageData;

	@ViewInject(R.id.ivHead)
	private ImageView ivLeftHead;
	@ViewInject(R.id.tvNick)
	private TextView tvNickName;
	@ViewInject(R.id.ivType)
	private ImageView ivType;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvBlog)
	private TextView tvBlog;

	public Item_BlogMsg(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_blgmsg, this);
		ViewUtils.inject(this);

		// These are set once here because they are the same for every message the row later shows.
		tvContent.setAutoLinkMask(Linkify.ALL);
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());//点击事件
		tvContent.setOnLongClickListener(new LongClick_Copy());//长按复制
		
		tvBlog.setAutoLinkMask(Linkify.ALL);
		tvBlog.setMovementMethod(LinkMovementMethod.getInstance());//点击事件
		tvBlog.setOnLongClickListener(new LongClick_Copy());//长按复制
	}

	public void updateUI(BlogMsg message) {
		messageData = message;
		
		// fromUser must not be null; the head image, nickname and click target all read it.
		ImageDisplayUtil.displayCircle(ivLeftHead, messageData.getFromUser().getHeadImage().getImageUrl());
		ivLeftHead.setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), messageData.getFromUser().getUserId()));
		tvNickName.setText(messageData.getFromUser().getShowName());
		
		if(message.getType() == 1 || message.getType() == 2 
				|| (message.getType() == 3 || message.getType() == 9)
				|| message.getType() == 4 || message.getType() == 5
				|| message.getType() == 6 || message.getType() == 7
				|| message.getType() != 8 ){
		}
		
		// 消息类型为服务端返回的数字编码
		if(message.getType() == 1 || message.getType() == 4 
				|| message.getType() == 7 || message.getType() == 8){
			//这些消息没有“新内容”，需要隐藏顶部的新内容
			tvContent.setVisibility(View.GONE);
		}else if(messageData.getType() == 2 || message.getType() == 3 
				|| message.getType() == 5 || message.getType() == 6 || messageData.getType() == 9){
			//这些消息需要显示新内容
			tvContent.setVisibility(View.VISIBLE);
			// Null or empty new content is shown as deleted, not as a blank line.
			if(messageData.getNewContent() == null || messageData.getNewContent().length() == 0){
				tvContent.setText("内容被删除了T_T");
			}else{
				tvContent.setText(StringUtil.stringToSpannableString(StringUtil.getRealContent(messageData.getNewContent()), getContext()));
			}
		}else {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText("内容不存在");
		}
		
		//原始内容
		tvBlog.setVisibility(View.VISIBLE);
		if(messageData.getSourceContent() == null || messageData.getSourceContent().length() == 0){
			tvBlog.setText("内容被删除了T_T");
		}else{
			tvBlog.setText(StringUtil.stringToSpannableString(StringUtil.getRealContent(messageData.getSourceContent()), getContext()));
		}
		
		// The icon depends on type. Other types get a transparent image so a reused row does not
		// keep the last icon.
		if(message.getType() == 8){
			ivType.setImageResource(R.drawable.sicon_msg_zan);
		}else if(message.getType() == 2 || message.getType() == 6){
			ivType.setImageResource(R.drawable.sicon_msg_cmt);
		}else if(message.getType() == 3 || message.getType() == 9){
			ivType.setImageResource(R.drawable.sicon_msg_tran);
		}else if(message.getType() == 1 || message.getType() == 5){
			ivType.setImageResource(R.drawable.sicon_msg_at);
		}else {
			ivType.setImageResource(R.color.transparent);
		}
		
		// getCreatetime() must not be null, because it is unboxed here.
		tvTime.setText(TimeUtil.dateLongToDiyStr(messageData.getCreatetime().longValue()));
		tvType.setText(messageData.getTip());
		
		// commentId stays 0 when extParam or its "commentId" entry is missing. The exception is
		// only logged, and the row still binds.
		long commentId = 0L;
		try {
			commentId = messageData.getExtParam().getLongValue("commentId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(message.getType() == 3){
			// Taps on the row, the new content or the original blog all open the same blog.
			OnClickListener click_Blog = ListenerFactory_Blog
					.jumpBlogOneListner(getContext(), messageData.getBlog(),
							messageData.getFromUser().getUserId(), commentId,
							messageData.getFromUser().getShowName(), true);
			tvContent.setOnClickListener(click_Blog);
			tvBlog.setOnClickListener(click_Blog);
			setOnClickListener(click_Blog);
		}else {
			OnClickListener click_Blog = ListenerFactory_Blog
					.jumpBlogOneListner(getContext(), messageData.getBlog(),
							messageData.getFromUser().getUserId(), commentId,
							messageData.getFromUser().getShowName(), true);
			tvContent.setOnClickListener(click_Blog);
			tvBlog.setOnClickListener(click_Blog);
			setOnClickListener(click_Blog);
		}
		
		
		
	}

}
