/*
 * Builds the paged headline article request.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 头条文章
 */
public class RequestFactoryHeadline extends RequestFactory {

	public static Request HeadGetArticle(int page, int count) {
		// page and count go to the server as decimal text.
		return post("headline/article", HttpEncrypt.TK, "page", page, "count", count);
	}
}
