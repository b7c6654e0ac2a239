/*
 * Wraps one User. Both factories build the same kind of object, and because the constructor is
 * private they are the only way to make one.
 */
package com.mibevio.ahu.model;

import com.mibevio.ahu.model.dbmodel.User;

/**
 * 关系列表里的一行：关注的人或组织
 */
public class RelationBean {

	private User personData;

	private RelationBean(User personData) {
		this.personData = personData;
	}

	public static RelationBean createNormalFB(User user) {
		return new RelationBean(user);
	}

	public static RelationBean createOrg(User user) {
		return new RelationBean(user);
	}

	public User getPersonData() {
		return personData;
	}
}
