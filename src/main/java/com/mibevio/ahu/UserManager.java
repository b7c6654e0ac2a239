/*
 * Serves the signed-in user's profile and settings. The profile is looked up in the local user
 * table by the current uid and cached in a static field, credentials come from the Account
 * singleton, and the reminder flags and other values are kept in preferences. clearSelf drops the
 * cache, so the next getSelf queries the table again.
 */
package com.mibevio.ahu;

import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.model.dbmodel.UserDao;
import com.mibevio.ahu.util.SpUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * @desc 用户信息类 
 */
public class UserManager {

	private static User self;

	public static User getSelf() {
		// The cache is also refreshed when the cached user's nick name is empty, so an incomplete
		// profile is queried again on every call.
		if (null == self || self.getNickName().length() == 0 ) {
			updateSelf();
		}
		return self;
	}

	public static void updateSelf() {
		QueryBuilder<User> qb = DbUser.getInstance(F.AppContext).getQueryBuilder();
		qb.where(UserDao.Properties.UserId.eq(loadUid()));
		List<User> ls =qb.list();
		// When no row matches the uid, the result is a blank User instead of null.
		if (ls != null && ls.size() > 0) {
			self = ls.get(0);
		} else {
			self = new User();
		}
	}

	public static void savePassword(String password) {
		SpUtil.saveString(SpKey.USER_PASSWORD, password);
	}

	public static String loadPassword() {
		return SpUtil.loadString(SpKey.USER_PASSWORD, "");
	}

	public static void saveFunId(String funId) {
		SpUtil.saveString(SpKey.USER_FUNID, funId);
	}

	public static String loadFunId() {
		return SpUtil.loadString(SpKey.USER_FUNID, "");
	}

	public static String loadUserSig() {
		return Account.getInstance().getUserSig();
	}

	public static void saveUserSig(String userSig) {
		SpUtil.saveString(SpKey.USER_USERSIG, "");
	}

	public static void saveEnableRemind(boolean enbale) {
		SpUtil.saveBoolean(SpKey.REMIND_ENABLE_REMIND, enbale);
	}

	public static boolean loadEnableRemind() {
		// Each reminder setting reads as true until a value has been saved.
		return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_REMIND, true);
	}

	public static void saveEnableRemindSound(boolean enbale) {
		SpUtil.saveBoolean(SpKey.REMIND_ENABLE_SOUND, enbale);
	}

	public static boolean loadEnableRemindSound() {
		return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_SOUND, true);
	}

	public static void saveEnableRemindVibrate(boolean enbale) {
		SpUtil.saveBoolean(SpKey.REMIND_ENABLE_VIBRATE, enbale);
	}

	public static boolean loadEnableRemindVibrate() {
		return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_VIBRATE, true);
	}

	/**
	 * This id is the value updateSelf matches against the UserId column.
	 */
	public static Long loadUid() {
		return Account.getInstance().getUserId();
	}

	public static String loadKey() {
		String key = Account.getInstance().getKey();
		// Any key whose length is not exactly 16 is replaced by a fixed 16-character literal, so
		// callers get a 16-character key.
		if (key.length() != 16) {
			key = "aaaabbbbccccdddd";
		}
		return key;
	}

	public static String loadSKey() {
		return Account.getInstance().getSkey();
	}

	public static String loadToken() {
		return Account.getInstance().getToken();
	}

	public static String loadOpenId() {
		return Account.getInstance().getOpenId();
	}

	public static void clearSelf() {
		self = null;
	}
}
