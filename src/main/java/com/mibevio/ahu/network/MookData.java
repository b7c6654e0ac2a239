/*
 * Always returns null, so no server reply is ever replaced.
 */
package com.mibevio.ahu.network;

import java.util.Map;

/**
 * 调试用的假数据入口：返回非 null 时替换服务器的回复。现在不造假数据，一律用真实服务器。
 */
public class MookData {

	public static Response smartGet(String url, Map<String, String> args) {
		return null;
	}
}
