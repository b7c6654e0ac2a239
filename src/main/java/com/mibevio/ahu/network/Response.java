/*
 * Holds a parsed server reply, or a reply made locally: -1 means no network and -2 means the
 * connection failed. Only code 0 counts as success.
 */
package com.mibevio.ahu.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 服务器的回复 {"code":int,"tip":string,"data":any}，code 为 0 表示成功。
 * data 为对象或数组时保存其 JSON 文本。
 */
public class Response {

	public static final int SUCC = 0;

	/**
	 * -3 is the value until something sets code, so a Response that nobody filled in is never
	 * successful.
	 */
	private int code = -3;
	private String tip;
	private String data;

	public static Response createOfflineError() {
		return create(-1, "网络不可用，请检查网络设置");
	}

	public static Response createHostError() {
		return create(-2, "服务器连接失败");
	}

	public static Response createSucc() {
		return create(SUCC, "");
	}

	private static Response create(int code, String tip) {
		Response response = new Response();
		response.code = code;
		response.tip = tip;
		return response;
	}

	public boolean isSucc() {
		return code == SUCC;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDataString() {
		return data;
	}

	/** data 不是数字时返回 0 */
	public long getDataLong() {
		try {
			// Example: data "42" gives 42, while null or "abc" makes parseLong throw and gives 0.
			return Long.parseLong(data);
		} catch (Exception e) {
			return 0;
		}
	}

	/** data 为空时返回空数组 */
	public JSONArray getDataJarray() {
		// Null data and a parse result of null both end in a new empty JSONArray.
		JSONArray array = data == null ? null : JSON.parseArray(data);
		return array == null ? new JSONArray() : array;
	}
}
