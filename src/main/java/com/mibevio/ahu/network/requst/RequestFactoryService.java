/*
 * Builds the two parameterless list requests, for the user's tools and for banners, both with
 * HttpEncrypt.TK.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 工具（服务）列表，发现页的横幅
 */
public class RequestFactoryService extends RequestFactory {

	public static Request ServiceMyListGet() {
		return post("service/my/list", HttpEncrypt.TK);
	}

	public static Request BannerListGet() {
		return post("banner/list", HttpEncrypt.TK);
	}
}
