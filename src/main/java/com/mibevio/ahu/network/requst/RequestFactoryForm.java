package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 组织的表单服务
 */
public class RequestFactoryForm extends RequestFactory {

	/** data 为对象，其 data 字段为 Form 列表的 JSON 文本 */
	public static Request FormListGet(Long userId, int start, int count, int type) {
		return post("form/list", HttpEncrypt.TK, "userId", userId, "start", start, "count", count, "type", type);
	}
}
