/*
 * Builds a horizontal row of dot images, one per page of a ViewPager's adapter. setCurrentItem
 * shows the chosen drawable on one dot and the other drawable on the rest. init must run first; it
 * builds the dots and selects the first one.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

public class DotGroup extends LinearLayout{
	private ViewPager mViewPager;
	private int dotSize;
	public int total;
	public int current;
	int unchooseResId = R.drawable.circle_dot_fzdgrey;
	int chooseResId = R.drawable.circle_dot_zdgrey;

	public DotGroup(Context context) {
		super(context);
	}

	public DotGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(ViewPager vp){
		dotSize = DensityUtil.dip2px(4);
		mViewPager = vp;
		total = mViewPager.getAdapter().getCount();
		current = 0;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Each dot is 2*dotSize wide and dotSize high, and its right padding of dotSize makes the
		// gap to the next dot.
		for (int i = 0; i < total; i++) {
			ImageView ivDot = new ImageView(getContext());
			ivDot.setPadding(0, 0, dotSize, 0);
			addView(ivDot, dotSize * 2, dotSize);
		}
		setCurrentItem(0);
	}
	
	public void init(ViewPager vp, int size, int unchooseResId, int chooseResId){
		this.unchooseResId = unchooseResId;
		this.chooseResId = chooseResId;
		dotSize = size;
		init(vp);
	}
	
	/**
	 * Relies on init having added total children; an index outside 0..total-1 leaves every dot
	 * unchosen.
	 */
	public void setCurrentItem(int cur){
		current = cur;
		for (int i = 0; i < total; i++) {
			ImageView iv = (ImageView) getChildAt(i);
			if(i == cur){
				iv.setImageResource(chooseResId);
			}
			else{
				iv.setImageResource(unchooseResId);
			}
		}
	}
}
