/*
 * A share card that hides itself when the shared Ext has neither a title nor content, and
 * otherwise shows an optional image and the content text. updateUI fills the card and makes the
 * whole card clickable through a listener built from the Ext's do-URL, and clearClickListener
 * removes that listener again.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//////内容为分享的item
public class Blog_Item_Share extends LinearLayout {

	@ViewInject(R.id.ivImage) private ImageView ivImage;
	@ViewInject(R.id.tvContent) private TextView tvContent;
	
	/**
	 * Last data given to updateUI, kept so the click listener and later checks read the same Ext.
	 */
	private Ext extData;	
	
	public Blog_Item_Share(Context context,  AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.item_blog_share, this);
		ViewUtils.inject(this);
	}
	
	public void updateUI(Ext data) {
		OnClickListener listener;
		extData = data;
		//判断是否需要更新UI
		if(!StringUtil.isDoBlank(extData.getTitle()) || 
				!StringUtil.isDoBlank(extData.getContent()) ){
			setVisibility(View.VISIBLE);
		}else{
			//标题和内容都为空，隐藏自己
			setVisibility(View.GONE);
			// Returning here leaves the image, text and any earlier click listener as they were,
			// so a hidden card may still hold an old listener until clearClickListener is called.
			return;
		}
		
		ivImage.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);
		
			String content = extData.getContent();
			
			
			String imagePath;
			// Only values starting with "http:" or "https:" go through the remote image loader. Any
			// other non-blank value is passed to BmpUtil.convertStringToIcon and set as a bitmap.
			if(!StringUtil.isDoBlank(data.getImageUrl())){
				ivImage.setVisibility(View.VISIBLE);
				if(data.getImageUrl().startsWith("http:") || data.getImageUrl().startsWith("https:")){
					imagePath = data.getImageUrl();
					ImageDisplayUtil.displaySquareSmall(ivImage, imagePath);
				}else{
					imagePath = data.getImageUrl();
					ivImage.setImageBitmap(BmpUtil.convertStringToIcon(imagePath));
				}
				
			}else{
				ivImage.setVisibility(View.GONE);
			}
			
			// The content is turned into a SpannableString with the view's context, so any styled
			// spans it produces show in tvContent.
			SpannableString ss = StringUtil.stringToSpannableString(content, getContext());
			
			tvContent.setText(ss);
			
			
			// The listener is rebuilt on each call, so it always points at the do-URL of the
			// latest Ext.
			listener = ListenerFactory.createShareSmartListner(getContext(), extData.getDoUrl());
			setOnClickListener(listener);
	}

	public void clearClickListener(){
		setOnClickListener(null);
	}
}
