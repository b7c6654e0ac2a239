/*
 * Draws a round avatar: a filled circle of the given color, 48dp across, with the name in white
 * bold 18dp text centred on it. setBounds pins the bounds to that square at the origin, whatever
 * the caller passes.
 */
package com.mibevio.ahu.act.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.mibevio.ahu.util.DensityUtil;

public class HeadDrawable extends Drawable{
	private String name;
	private int size;
	private int color;

	public HeadDrawable(String name, int size, int color) {
		super();
		this.name = name;
		this.size = DensityUtil.dip2px(48);
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(color);
		// The circle fills the size square, since centre and radius are both size/2.
		canvas.drawCircle(size/2, size/2, size/2, circlePaint);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(DensityUtil.dip2px(18));
		int textsize = getTextsize(textPaint, name);
		int y = DensityUtil.dip2px(32);
		// x centres the text by its measured width: with a 144 px circle and 60 px of text, x =
		// 42. The baseline at 32dp sits a little below the middle of the 48dp circle.
		canvas.drawText(name, (size-textsize)/2, y, textPaint);
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(0, 0, size, size);
	}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the circle are left undrawn.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Sums each character's width rounded up, so the result can be a few pixels wider than the
	 * real text; null or empty input gives 0.
	 */
	public static int getTextsize(Paint p, String s) {
		int size = 0;
		if (s != null && s.length() > 0) {
			int len = s.length();
			float[] widths = new float[len];
			p.getTextWidths(s, widths);
			for (int j = 0; j < len; j++) {
				size += (int) (Math.ceil(widths[j]));
			}
		}
		return size;
	}
}
