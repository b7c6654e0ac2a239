/*
 * Reads and writes typed values in one of two private preference files, chosen per key by
 * SpKey.isUser(): user keys go to the user file, all others to the app file. Writes use apply(),
 * so they return before the disk write finishes. clearUserSp() wipes only the user file, then
 * calls Account.clear().
 */
package com.mibevio.ahu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibevio.ahu.F;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Account;

public class SpUtil {

	private static final String USER_FILE = "sp_user";

	private static SharedPreferences sp(SpKey key) {
		return F.AppContext.getSharedPreferences(key.isUser() ? USER_FILE : "sp_app", Context.MODE_PRIVATE);
	}

	public static String loadString(SpKey key) {
		return loadString(key, "");
	}

	public static String loadString(SpKey key, String def) {
		return sp(key).getString(key.getKey(), def);
	}

	public static void saveString(SpKey key, String value) {
		sp(key).edit().putString(key.getKey(), value).apply();
	}

	public static boolean loadBoolean(SpKey key, boolean def) {
		return sp(key).getBoolean(key.getKey(), def);
	}

	public static void saveBoolean(SpKey key, boolean value) {
		sp(key).edit().putBoolean(key.getKey(), value).apply();
	}

	public static long loadLong(SpKey key, long def) {
		return sp(key).getLong(key.getKey(), def);
	}

	public static void saveLong(SpKey key, long value) {
		sp(key).edit().putLong(key.getKey(), value).apply();
	}

	public static void clearUserSp() {
		F.AppContext.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit().clear().apply();
		Account.clear();
	}
}
