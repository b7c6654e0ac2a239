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
}
