/*
 * Classifies the active connection as none, Wi-Fi or mobile using the system connectivity service.
 * Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
 */
package com.mibevio.ahu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mibevio.ahu.F;

public class NetworkUtil {

	public enum NetState {
		NONE, WIFI, MOBILE
	}

	public static NetState CheckNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) F.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
	}
}
