/*
 * One row layout used in two modes: a search result that opens a user's home page, and a relation
 * entry that opens a one-to-one chat. Each update method first hides the subtitle, tip, red dot,
 * right picture and checkbox, then shows only the avatar and name. The divider is set apart from
 * these, either with the relation update or through showDivider.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Chat;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Commom_Item extends RelativeLayout {
	
	@ViewInject(R.id.leftPic) ImageView leftPic;
	@ViewInject(R.id.title) TextView title;
	@ViewInject(R.id.subtitle) TextView subtitle;
	@ViewInject(R.id.tip) TextView tip;
	@ViewInject(R.id.redot) ImageView redot;
	@ViewInject(R.id.rightPic) ImageView rightPic;
	@ViewInject(R.id.checkbox) CheckBox checkbox;
	@ViewInject(R.id.item_common_divider) ImageView divider;
	
	public Commom_Item(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_commom, this);
		ViewUtils.inject(this);
	}
	
	/**
	 * Sets the row to search mode. The click opens the home page for the user's id.
	 */
	public void updateForSearch(final User user) {
		rightPic.setVisibility(View.GONE);
		redot.setVisibility(View.GONE);
		subtitle.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);
		checkbox.setVisibility(View.GONE);
		leftPic.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		
		// Only the name lookup is guarded, so a failure there is printed and the title keeps its
		// earlier text. The avatar and listener calls below run without that guard.
		try{
		title.setText(user.getShowName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		ImageDisplayUtil.displayCircle(leftPic, user.getHeadImage().getImageUrl());
		setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), user.getUserId()));
	}
	
	/**
	 * Sets the row to relation mode, where a click opens a single chat with this user's id.
	 */
	public void updateForRelation(final User user) {
		rightPic.setVisibility(View.GONE);
		redot.setVisibility(View.GONE);
		subtitle.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);
		checkbox.setVisibility(View.GONE);
		leftPic.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		
		// With a null user only the visibility reset above takes effect. The title, avatar and
		// click listener keep whatever an earlier call set on this row.
		if (user != null) {
			if (user.getShowName() != null) {
				title.setText(user.getShowName());
			} else {
				// An empty string clears the text left on the title by an earlier call.
				title.setText("");
			}
			ImageDisplayUtil.displayCircle(leftPic, user.getHeadImage().getImageUrl());
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListenerFactory_Chat.jumpSingleChat(getContext(), user.getUserId());
				}
			});
		}
		
	}
	
	/**
	 * Relation mode plus divider. INVISIBLE keeps the divider's space, so the rows keep the same
	 * height whether or not the line shows.
	 */
	public void updateForRelation(User user, boolean showDivide) {
		updateForRelation(user);
		if (showDivide) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Unlike updateForRelation(User, boolean), this uses GONE when hiding, so the divider's space
	 * is removed as well.
	 */
	public void showDivider(boolean show) {
		if (show) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}
	
	
	
}
