package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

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
		return post("user/password/reset", HttpEncrypt.PB, "account", account, "password", newPassword);
	}

	public static Request DetailInfoGet(Long uid) {
		return post("user/detail", HttpEncrypt.TK, "userId", uid);
	}
}
