/*
 * Builds the general app requests; only shareExtGet takes arguments. AppConfigGet and
 * VersionListGet use HttpEncrypt.PB, as the login calls do, and the others use TK.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 应用配置、上传凭证、启动广告、分享内容、版本
 */
public class RequestFactoryGeneral extends RequestFactory {

	public static Request AppConfigGet() {
		return post("app/config", HttpEncrypt.PB);
	}

	/** data 为七牛上传凭证字符串 */
	public static Request GetUploadToken() {
		return post("upload/token", HttpEncrypt.TK);
	}

	public static Request GetJumpScreenList() {
		return post("jumpscreen/list", HttpEncrypt.TK);
	}

	/** type 1 为微博，id 为 blogId */
	public static Request shareExtGet(int type, String id) {
		// type and id are sent as text, and a null id is sent as an empty value.
		return post("share/ext", HttpEncrypt.TK, "type", type, "id", id);
	}

	/** data 为比当前 vs 新的版本列表 */
	public static Request VersionListGet() {
		return post("app/version/list", HttpEncrypt.PB);
	}
}
