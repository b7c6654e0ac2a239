/*
 * Builds upload requests; a blog image upload uses type 1 and carries a local file path.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.Request;

/**
 * 文件上传
 */
public class RequestFactoryFile extends RequestFactory {

	/** 微博图片；data 为保存后的文件名数组 */
	public static Request UploadBlogImage(String file) {
		return new Request(url("upload/blog/image"), 1, file);
	}
}
