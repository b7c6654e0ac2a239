package com.mibevio.ahu;

import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.model.dbmodel.UserDao;
import com.mibevio.ahu.util.SpellComparator;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * @desc 关系管理表  拿数据 认准本类
 */
public class RelationManager {

	private static List<User> relationList = null;
	private static List<User> iFollowList = null;
	private static List<User> followMeList = null;

	/**
	 * Returns a new list holding only followed users for which isORG is true, so callers can
	 * change it without touching the cache.
	 */
	public static List<User> getiFollowOrgList() {
		if (null == iFollowList) {
			updateIFollowList();
		}
		List<User> rsUser = new ArrayList<>();
		for (User p : iFollowList
				) {
			if (p.isORG()) {
				rsUser.add(p);
			}
		}
		return rsUser;
	}

	/**
	 * Returns the cached list itself, not a copy.
	 */
	public static List<User> getRelationList() {
		if (null == relationList) {
			updateRelationList();
		}
		return relationList;
	}

	public static void setRelationList(List<User> relationList) {
		RelationManager.relationList = relationList;
	}

	public static List<User> getIFollowList() {
		if (null == iFollowList) {
			updateIFollowList();
		}
		List<User> rsUser = new ArrayList<>();
		for (User p : iFollowList
				) {
			if (p.isSTG()) {
				rsUser.add(p);
			}
		}
		return rsUser;
	}

	public static List<User> getFollowMeList() {
		if (null == followMeList) {
			updateFollowMeList();
		}
		if (null == followMeList) {
			followMeList = new ArrayList<>();
		}
		return followMeList;
	}

	public static void updateRelationList() {
		QueryBuilder<User> qb = DbUser.getInstance(F.AppContext).getQueryBuilder();
		if(UserManager.getSelf().isSTG()){
			// Which FollowState values count depends on the current user's type: 1, 2 or 3 when
			// isSTG, 1 or 3 when isORG; a user of neither type gets every stored row.
			qb.where(qb.or(UserDao.Properties.FollowState.eq(3), UserDao.Properties.FollowState.eq(2), UserDao.Properties.FollowState.eq(1)));
		}else if(UserManager.getSelf().isORG()){
			qb.where(qb.or(UserDao.Properties.FollowState.eq(1), UserDao.Properties.FollowState.eq(3)));

		}
		List<User> ls =qb.list();
		if (ls != null) {
			relationList = ls;
		} else {
			relationList = new ArrayList<>();
		}

		Collections.sort(relationList,new SpellComparator());

		// relationList is already set at this point, so the two updates below do not call back
		// into this method.
		updateIFollowList();
		updateFollowMeList();
	}

	/**
	 * 更新我关注的人的列表
	 */
	private static void updateIFollowList() {
		if (null == relationList) {
			updateRelationList();
		}
		iFollowList = new ArrayList<>();
		for (User p : relationList) {
			if (p.getIsFollowHim()) {
				iFollowList.add(p);
			}
		}
	}

	private static void updateFollowMeList() {
		if (null == relationList) {
			updateRelationList();
		}
		followMeList = new ArrayList<>();
		for (User p : relationList) {
			if (p.getIsFollowMe()) {
				followMeList.add(p);
			}
		}
	}

}
