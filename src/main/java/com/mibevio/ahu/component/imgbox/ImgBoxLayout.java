/*
 * GridView that takes its column count from init and its cells from update, and measures tall
 * enough for every row.
 */
package com.mibevio.ahu.component.imgbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.mibevio.ahu.util.DensityUtil;

import java.util.List;

/**
 * 写动态时已选图片的格子，格子由 ImgBoxAdapter 给出；放在滚动区里，所以总是展开全部行
 */
public class ImgBoxLayout extends GridView {

	public ImgBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** width 为可用宽度，每格占 80dp */
	public void init(int width, List<String> pathList) {
		// Integer division by 80dp in pixels, with at least one column. For example, 1080 px at
		// density 3 gives 1080 / 240 = 4 columns, and a width under one cell still gives 1.
		setNumColumns(Math.max(1, width / DensityUtil.dip2px(80)));
	}

	public void update(ImgBoxAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, so
		// with AT_MOST the grid measures all its rows instead of a scrolling window.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
