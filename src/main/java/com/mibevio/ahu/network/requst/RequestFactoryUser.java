/*
 * Builds the account and profile requests. Login, Register and FindPassword use HttpEncrypt.PB,
 * and the profile calls use TK.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

import java.util.Map;

/**
 * 登录、注册、找回密码、用户资料
 */
public class RequestFactoryUser extends RequestFactory {

	public static Request Login(String account, String password) {
		return post("user/login", HttpEncrypt.PB, "account", account, "password", password);
	}

	public static Request Register(String account, String password, String nickName, String sex) {
		return post("user/register", HttpEncrypt.PB, "account", account, "password", password, "nickName", nickName,
				"sex", sex);
	}

	public static Request FindPassword(String account, String newPassword) {
		// The new password goes under the key password, the same key Login uses.
		return post("user/password/reset", HttpEncrypt.PB, "account", account, "password", newPassword);
	}

	public static Request DetailInfoGet(Long uid) {
		return post("user/detail", HttpEncrypt.TK, "userId", uid);
	}

	/** 按名字找用户；data 为用户数组 */
	public static Request UserSearch(String keyword) {
		return post("user/search", HttpEncrypt.TK, "keyword", keyword);
	}

	/** image 为已上传的文件名；data 为自己 */
	public static Request HeadChange(String image) {
		return post("user/head/change", HttpEncrypt.TK, "image", image);
	}

	public static Request BackgroundChange(String image) {
		return post("user/background/change", HttpEncrypt.TK, "image", image);
	}

	/** fields 为要改的资料（字段名、值）；data 为自己 */
	public static Request InfoEdit(Map<String, String> fields) {
		// post with no pairs returns an empty mutable HashMap, so putAll can add the fields. A
		// null value in fields stays null in the map, unlike post's own pairs, which turn null
		// into empty text.
		Request request = post("user/info/edit", HttpEncrypt.TK);
		request.getMap().putAll(fields);
		return request;
	}
}
