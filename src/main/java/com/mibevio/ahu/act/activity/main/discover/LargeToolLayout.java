/*
 * Lays out the discover page's large tool icons in a left and a right pane inflated from
 * discovery_large. updateUI clears both panes and builds one icon per service. The first icon goes
 * to the left pane and every later one to the right, each filling its pane.
 */
package com.mibevio.ahu.act.activity.main.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.component.toolicon.NewIcon;
import com.mibevio.ahu.component.toolicon.NewIconLarge;
import com.mibevio.ahu.model.Service;

import java.util.List;

/**
 *发现页 ，左右两栏部分
 */
public class LargeToolLayout extends RelativeLayout {

	private RelativeLayout rlLargeLeft;
	private RelativeLayout rlLargeRight;

	public LargeToolLayout(Context context) {
		super(context);
		initUI();
	}

	public LargeToolLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.discovery_large, this);
		rlLargeLeft = (RelativeLayout) findViewById(R.id.rlLargeLeft);
		rlLargeRight = (RelativeLayout) findViewById(R.id.rlLargeRight);
	}


	public void updateUI(List<Service> largeList) {

		// An empty list only hides the left pane, and the right pane keeps whatever it held.
		// DiscoverAdapter shows Item_none instead of calling this with an empty list.
		if (largeList.size() == 0) {
			rlLargeLeft.setVisibility(GONE);
			
		} else { 
			rlLargeLeft.removeAllViews();
			rlLargeRight.removeAllViews();
			boolean leftHasIcon = false;

			for (Service s : largeList) {
				NewIconLarge aIcon = Service.createServiceIcon(getContext(), s,
						NewIcon.IconType.BIG_SQUARE);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				aIcon.setBackgroundResource(R.drawable.only_circle);// 大栏目 自定义边框圆角

				if (!leftHasIcon) {

					rlLargeLeft.addView(aIcon, lp);
					leftHasIcon = true;
					
				} else {
					
					rlLargeRight.addView(aIcon, lp);
					aIcon.setBackgroundResource(R.drawable.only_circle);// 大栏目 自定义边框圆角
				}

			}

		}
	}
}
