/*
 * Static app Context and terminal id; getVersionCode reads the installed version code through
 * AppContext and returns 0 if AppContext is unset or the lookup throws.
 */
package com.mibevio.ahu;

import android.content.Context;

public class F {

	public static Context AppContext;

	public static int TerminalId = 1;

	public static int getVersionCode() {
		try {
			return AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
