/*
 * An empty spacer whose height is set from code by placing a single Space child of that height.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

public class Item_Divide extends FrameLayout {

	public Item_Divide(Context context) {
		super(context);
		init();
	}
	
	public Item_Divide(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		
	}
	
	/**
	 * Removing the old children first means each call leaves exactly one Space, with the height in
	 * pixels taken from the last call.
	 */
	public void updateUI(int height) {
		removeAllViews();
		Space s = new Space(getContext());
		addView(s, ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

}
