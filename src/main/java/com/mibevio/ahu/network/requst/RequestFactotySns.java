package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 关注关系
 */
public class RequestFactotySns extends RequestFactory {

	/** direction 0 为 userId 关注的人，1 为关注 userId 的人 */
	public static Request FollowListGet(Long userId, Long direction, Long start, Long count) {
		return post("sns/follow/list", HttpEncrypt.TK, "userId", userId, "direction", direction, "start", start,
				"count", count);
	}

	/** 关注 userId；data 为此人（关注后） */
	public static Request FollowAdd(Long userId) {
		return post("sns/follow/add", HttpEncrypt.TK, "userId", userId);
	}

	/** 取消关注 userId；data 为此人 */
	public static Request FollowDelete(Long userId) {
		return post("sns/follow/delete", HttpEncrypt.TK, "userId", userId);
	}

	/** 给 userId 备注，空串为去掉备注；data 为此人 */
	public static Request RemarkSet(Long userId, String remarkName) {
		return post("sns/remark", HttpEncrypt.TK, "userId", userId, "remarkName", remarkName);
	}

	/** 送 userId 一个棒棒糖；data 为此人 */
	public static Request LollipopSend(Long userId) {
		return post("sns/lollipop/send", HttpEncrypt.TK, "userId", userId);
	}
}
