/*
 * Singleton around UserDao that loads, saves and clears cached users and exposes a query builder;
 * each save overwrites any row with the same userId.
 */
package com.mibevio.ahu.model.db;

import android.content.Context;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.model.dbmodel.UserDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 用户表的存取，按userId覆盖保存
 */
public class DbUser {

	private static DbUser instance;

	private UserDao userDao;

	private DbUser(Context context) {
		userDao = AppManager.getDaoSession(context).getUserDao();
	}

	public static synchronized DbUser getInstance(Context context) {
		if (instance == null) {
			// Only the application context is passed on, so the caller's own context is not held
			// by the singleton.
			instance = new DbUser(context.getApplicationContext());
		}
		return instance;
	}

	public static DbUser getInstance() {
		return getInstance(F.AppContext);
	}

	public QueryBuilder<User> getQueryBuilder() {
		return userDao.queryBuilder();
	}

	/**
	 * @return 没有此人时为null
	 */
	public User loadUser(Long userId) {
		return userDao.load(userId);
	}

	public void saveUser(User user) {
		userDao.insertOrReplace(user);
	}

	public void saveUserLists(List<User> list) {
		// The whole list is written in one transaction, so a failure leaves none of it saved.
		userDao.insertOrReplaceInTx(list);
	}

	public void deleteAllUser() {
		userDao.deleteAll();
	}
}
