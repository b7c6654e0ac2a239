/*
 * Holds one request for NetWork. The constructor with a map makes a form request. The constructor
 * with type and file makes an upload and leaves map and encrypt null. The form constructor in turn
 * leaves type 0 and file null.
 */
package com.mibevio.ahu.network;

import java.util.Map;

/**
 * 一次请求：表单请求带参数表与加密方式，上传请求带类型与文件路径。
 */
public class Request {

	private String url;
	private Map<String, String> map;
	private HttpEncrypt encrypt;
	private int type;
	private String file;

	/** map 必须可修改，NetWork 会往里补公共参数 */
	public Request(String url, Map<String, String> map, HttpEncrypt encrypt) {
		this.url = url;
		this.map = map;
		this.encrypt = encrypt;
	}

	public Request(String url, int type, String file) {
		this.url = url;
		this.type = type;
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public HttpEncrypt getEncrypt() {
		return encrypt;
	}

	public int getType() {
		return type;
	}

	public String getFile() {
		return file;
	}
}
