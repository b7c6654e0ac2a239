/*
 * Lays out the discover page's small tool icons on a grid across two containers from
 * discover_small. updateUI clears both containers. It places the first six services in rlSmall1
 * and the rest in rlSmall2, and each container counts its own icons from zero to work out row and
 * column.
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
import com.mibevio.ahu.util.DensityUtil;

import java.util.List;

/**
 * 发现页 底部扩展条
 */
public class SmallToolLayout extends RelativeLayout {

	private RelativeLayout rlSmall1;
	private RelativeLayout rlSmall2;

	public SmallToolLayout(Context context) {
		super(context);
		initUI();
	}

	public SmallToolLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.discover_small, this);
		rlSmall1 = (RelativeLayout) findViewById(R.id.rlSmall1);
		rlSmall2 = (RelativeLayout) findViewById(R.id.rlSmall2);
	}

	public void updateUI(List<Service> smallList) {
		rlSmall1.removeAllViews();
		rlSmall2.removeAllViews();
		int lineNum;
		// lineNum is the number of columns: one full-width column for up to six services and two
		// half-width columns beyond that. It also picks the long or small icon style.
		if (smallList.size() <= 6) {
			lineNum = 1;
		} else {
			lineNum = 2;
		}
			for (Service s : smallList) {
				if (rlSmall1.getChildCount() < 6) {
					NewIconLarge aIcon;

					if (lineNum == 1) {

						aIcon = Service.createServiceIcon(getContext(), s,
								NewIcon.IconType.LONG_LINE);
					} else {
						aIcon = Service.createServiceIcon(getContext(), s,
								NewIcon.IconType.SMALL_LINE);
					}

					//计算图标可能占据的区域
					int curCount = rlSmall1.getChildCount();
					// Example with lineNum 2 and a 1080 px screen: the fourth icon (curCount 3) is
					// row 1, column 1. It is 540 px wide, with leftMargin 541 and topMargin
					// iconHeight + 1; the extra pixel leaves a one-pixel gap between cells.
					int row = curCount / lineNum, //行号
							column = curCount % lineNum;	//列号

					//初始化布局参数
					int screenWidth = DensityUtil.getWidth();
					int iconHeight = DensityUtil.dip2px(50);

					LayoutParams lp = new LayoutParams(screenWidth / lineNum,
							iconHeight);
					lp.leftMargin = (screenWidth / lineNum + 1) * column;
					lp.topMargin = (iconHeight + 1) * row;
					// Only icons whose index is below lineNum, the first row, get hideDivide.
					if (rlSmall1.getChildCount() < lineNum) {
						aIcon.hideDivide();
					}

					rlSmall1.addView(aIcon, lp);
				}
				else {
					// 当超过6个的时候，就使用第二个
					if (rlSmall1.getChildCount() >= 6) {

						NewIconLarge aIcon;
						if (lineNum == 1) {
							aIcon = Service.createServiceIcon(getContext(), s,
									NewIcon.IconType.LONG_LINE);
						} else {
							aIcon = Service.createServiceIcon(getContext(), s,
									NewIcon.IconType.SMALL_LINE);
						}

						// Counting restarts here, so the seventh service lands at row 0, column 0
						// of rlSmall2.
						int curCount = rlSmall2.getChildCount();
						int row = curCount / lineNum, column = curCount % lineNum;

						int screenWidth = DensityUtil.getWidth();
						int iconHeight = DensityUtil.dip2px(50);

						LayoutParams lp = new LayoutParams(screenWidth / lineNum,
								iconHeight);
						lp.leftMargin = (screenWidth / lineNum + 1) * column;
						lp.topMargin = (iconHeight + 1) * row;

						if (rlSmall2.getChildCount() < lineNum) {
							aIcon.hideDivide();
						}
						rlSmall2.addView(aIcon, lp);

					}
				}
			}

	}
}
