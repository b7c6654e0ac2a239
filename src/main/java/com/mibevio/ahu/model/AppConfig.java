/*
 * Caches the server's app configuration in two forms: raw JSON in the private preferences file
 * "app_config" and one parsed AppConfig object. saveSP stores the string as given and drops the
 * cached object, so the next getInstance parses the new text. Missing or unparsable text gives an
 * empty AppConfig whose urls are empty strings.
 */
package com.mibevio.ahu.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mibevio.ahu.F;

/**
 * 服务器下发的应用配置，以json缓存在SharedPreferences里
 */
public class AppConfig {

	private static final String SP_FILE = "app_config";
	private static final String SP_KEY = "json";

	private static AppConfig instance;

	private String lollipopIntroUrl = "";
	private String lollipopHistoryUrl = "";

	/**
	 * The string is stored without checks; a bad string only shows when getInstance fails to parse
	 * it and falls back to an empty config.
	 */
	public static synchronized void saveSP(String json) {
		sp().edit().putString(SP_KEY, json).commit();
		instance = null;
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			try {
				instance = JSON.parseObject(sp().getString(SP_KEY, null), AppConfig.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (instance == null) {
				instance = new AppConfig();
			}
		}
		return instance;
	}

	private static SharedPreferences sp() {
		return F.AppContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	public String getLollipopIntroUrl() {
		return lollipopIntroUrl;
	}

	public void setLollipopIntroUrl(String lollipopIntroUrl) {
		this.lollipopIntroUrl = lollipopIntroUrl;
	}

	public String getLollipopHistoryUrl() {
		return lollipopHistoryUrl;
	}

	public void setLollipopHistoryUrl(String lollipopHistoryUrl) {
		this.lollipopHistoryUrl = lollipopHistoryUrl;
	}
}
