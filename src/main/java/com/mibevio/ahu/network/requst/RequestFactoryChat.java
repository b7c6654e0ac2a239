/*
 * Builds the course lookup by group key and returns the bare base address, which also serves as
 * the chat server address.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 聊天：课程群的课程信息，聊天服务的地址
 */
public class RequestFactoryChat extends RequestFactory {

	/** data 为此群号的课程 */
	public static Request CourseGet(long groupkey) {
		return post("course/get", HttpEncrypt.TK, "groupkey", groupkey);
	}

	/** 聊天经由的服务器地址，即接口地址 */
	public static String ChatServer() {
		return url("");
	}
}
