/*
 * Builds Request objects whose URL is the selected server address plus a path. post turns
 * alternating name and value arguments into a mutable HashMap.
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.F;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 各 RequestFactory 的共用部分：服务器地址取 R.array.server_address 中
 * 由 "ahus" 文件的 "index" 选中的一项（"我"页可切换），后接接口路径。
 */
public class RequestFactory {

	protected static String url(String path) {
		int index = (int) new SPUtil().get(F.AppContext, "ahus", "index", 0);
		// An index outside the range of server_address throws ArrayIndexOutOfBoundsException.
		return F.AppContext.getResources().getStringArray(R.array.server_address)[index] + path;
	}

	/** keyValues 依次为参数名、参数值 */
	protected static Request post(String path, HttpEncrypt encrypt, Object... keyValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Example: post("p", TK, "page", 2, "lastId", null) gives {page="2", lastId=""}. An
			// odd argument count reads past the array and throws.
			map.put((String) keyValues[i], keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
		}
		return new Request(url(path), map, encrypt);
	}
}
