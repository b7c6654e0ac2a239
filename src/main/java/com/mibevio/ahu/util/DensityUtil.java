/*
 * Converts dp to pixels and reports screen size from the application's display metrics, which are
 * read afresh on each call.
 */
package com.mibevio.ahu.util;

import android.util.DisplayMetrics;

import com.mibevio.ahu.F;

public class DensityUtil {

	private static DisplayMetrics metrics() {
		return F.AppContext.getResources().getDisplayMetrics();
	}

	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 is 4.5, which becomes 5.0 and then 5 px.
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getPxPerDP() {
		return dip2px(1);
	}

	public static int getWidth() {
		return metrics().widthPixels;
	}

	public static int getHeight() {
		return metrics().heightPixels;
	}
}
