/*
 * Formats with exactly two decimals, e.g. 3.14159 as "3.14" and 0.5 as "0.50".
 */
package com.mibevio.ahu.util;

import java.text.DecimalFormat;

public class DoubleUtils {

	public static String D2String(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
