/*
 * Keeps one in-memory Account and persists it as a single fastjson string under the key "json" in
 * the private preferences file "account". getInstance loads lazily: the first call parses the
 * stored string, and if there is none or parsing fails it falls back to an empty Account. save
 * makes this object the current one and writes it out. clear wipes the file and drops the cached
 * object, so the next getInstance starts empty.
 */
package com.mibevio.ahu.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mibevio.ahu.F;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号信息，整体以json存在SharedPreferences里
 */
public class Account {

	private static final String SP_FILE = "account";
	private static final String SP_KEY = "json";

	private static Account instance;

	private long userId;
	private String key = "";
	private String skey = "";
	private String token = "";
	private String openId = "";
	private String userSig = "";
	private List<Tab> tabList = new ArrayList<>();

	/**
	 * Synchronized so that two first calls cannot each parse and cache a different object.
	 */
	public static synchronized Account getInstance() {
		if (instance == null) {
			try {
				// A null result or a thrown exception both end in a new empty Account below.
				instance = JSON.parseObject(sp().getString(SP_KEY, null), Account.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (instance == null) {
				instance = new Account();
			}
		}
		return instance;
	}

	/**
	 * 存储，并作为当前账号
	 */
	public void save() {
		// The cache is swapped under the same class lock that getInstance and clear use; the write
		// below runs outside it.
		synchronized (Account.class) {
			instance = this;
		}
		// commit writes synchronously, so the data is stored when save returns.
		sp().edit().putString(SP_KEY, JSON.toJSONString(this)).commit();
	}

	public static synchronized void clear() {
		sp().edit().clear().commit();
		instance = null;
	}

	private static SharedPreferences sp() {
		return F.AppContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The primitive field is boxed on return, so this getter never returns null.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		// Null becomes "", so getKey never returns null after this setter.
		this.key = key == null ? "" : key;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	public List<Tab> getTabList() {
		return tabList;
	}

	public void setTabList(List<Tab> tabList) {
		this.tabList = tabList;
	}
}
