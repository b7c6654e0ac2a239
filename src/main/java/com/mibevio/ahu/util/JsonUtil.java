/*
 * Wraps fastjson parsing so callers get no exceptions and no null. On failure each parser returns
 * the caller's default, or a new empty list, array or object.
 */
package com.mibevio.ahu.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	public static <T> T Json2T(String json, Class<T> clazz, T def) {
		try {
			T t = JSON.parseObject(json, clazz);
			// A null parse result is treated like a failure and yields def.
			return t == null ? def : t;
		} catch (Exception e) {
			return def;
		}
	}

	public static String Object2Json(Object object) {
		return JSON.toJSONString(object);
	}

	public static <T> List<T> string2List(String json, Class<T> clazz) {
		try {
			List<T> list = JSON.parseArray(json, clazz);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
		}
		// Reached on a null result or any parse error. A fresh list is returned each time, so
		// callers may add to it.
		return new ArrayList<T>();
	}

	public static JSONArray string2JArray(String json) {
		try {
			JSONArray array = JSON.parseArray(json);
			if (array != null) {
				return array;
			}
		} catch (Exception e) {
		}
		return new JSONArray();
	}

	public static JSONObject string2JsonObject(String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			if (object != null) {
				return object;
			}
		} catch (Exception e) {
		}
		return new JSONObject();
	}
}
