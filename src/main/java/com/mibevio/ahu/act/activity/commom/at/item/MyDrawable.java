/*
 * Draws a name as text on a rounded, filled box sized to fit that text. Width and height are fixed
 * in the constructor from the measured text plus padding. setBounds keeps only the top-left corner
 * it is given, so callers can move the box but cannot stretch it.
 */
package com.mibevio.ahu.act.activity.commom.at.item;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.mibevio.ahu.util.DensityUtil;

/**
 * 输入框里一个@的人：圆角底色上写着 "@昵称"。大小由名字决定，setBounds 只取左上角
 */
public class MyDrawable extends Drawable {

	private final String name;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int pad = DensityUtil.dip2px(4);
	private final int width;
	private final int height;

	public MyDrawable(String name, Long uid) {
		this.name = name;
		paint.setTextSize(DensityUtil.dip2px(16));
		// Text width plus padding on both sides: for example, a name measuring 60px with a pad of
		// 8px (4dp at a density of 2) gives a width of 76px.
		width = (int) paint.measureText(name) + 2 * pad;
		height = (int) paint.getFontSpacing() + pad;
		super.setBounds(0, 0, width, height);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, left + width, top + height);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		paint.setColor(0xFFBBDEFB);
		canvas.drawRoundRect(new RectF(b), pad, pad, paint);
		paint.setColor(0xFF1565C0);
		// The baseline is the top plus half the padding minus ascent, and ascent is negative, so
		// the glyphs begin pad/2 below the top edge.
		canvas.drawText(name, b.left + pad, b.top + pad / 2 - paint.ascent(), paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
