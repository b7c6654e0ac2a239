/*
 * A settings row with a title, an optional tip, an arrow, a switch, a red dot and a divider.
 * setData fills it as a navigation row, and change2SwithMode turns it into a toggle row. Only one
 * click listener exists on the row, so whichever of setClickListener or setOnCheckListener is
 * called last decides what a tap does.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.widget.StandardCheckBox;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Setting_Item extends RelativeLayout {
	
	@ViewInject(R.id.tvTitle) public TextView tvTitle;
	@ViewInject(R.id.tvTip) public TextView tvTip;
	@ViewInject(R.id.ivArrow) public ImageView ivArrow;
	@ViewInject(R.id.swSwitch) public StandardCheckBox swSwitch;
	@ViewInject(R.id.ivDivide) public ImageView ivDivide;
	@ViewInject(R.id.ivRedDot) public ImageView ivRedDot;

	public Setting_Item(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_setting, this);
		ViewUtils.inject(this);
	}
	
	public Setting_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.item_setting, this);
		ViewUtils.inject(this);
	}

	/**
	 * A null tip leaves the tip text unchanged rather than clearing it. Pass an empty string to
	 * blank it.
	 */
	public void setData(String title, String tip, boolean showArrow) {
		tvTitle.setText(title);
		if (tip != null) {
			tvTip.setText(tip);
		}
		if (showArrow) {
			ivArrow.setVisibility(View.VISIBLE);
		} else {
			ivArrow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the tip and arrow and shows the switch in the given state. Nothing here sets a
	 * listener, so pair it with setOnCheckListener for taps to toggle.
	 */
	public void change2SwithMode(boolean isChecked) {
		tvTip.setVisibility(View.GONE);
		ivArrow.setVisibility(View.GONE);
		swSwitch.setVisibility(View.VISIBLE);
		swSwitch.setChecked(isChecked);
	}
	
	public void setClickListener(OnClickListener l) {
		setOnClickListener(l);
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setRedDotVisibility(int visible) {
		ivRedDot.setVisibility(visible);
	}
	
	public void setDivideVisibility(int visible) {
		ivDivide.setVisibility(visible);
	}
	
	/**
	 * Tapping anywhere on the row forwards to swSwitch.performClick, so the switch's own change
	 * listener handles the toggle. This replaces any listener set earlier through
	 * setClickListener.
	 */
	public void setOnCheckListener(StandardCheckBox.CheckedChangeListener l) {
		swSwitch.setOnCheckedChangeListener(l);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swSwitch.performClick();
			}
		});
	}
	
	
}
