/*
 * Sends HTTP POSTs with HttpURLConnection and returns the reply as UTF-8 text. post url-encodes a
 * map into a form body and copies HttpEncrypt's headers onto the request. upload streams a
 * multipart body with the fields uid, type and file. Both set up the connection through open and
 * finish through read, which drains the reply and disconnects. post passes failures on to its
 * caller, while upload prints them and returns null.
 */
package com.mibevio.ahu.network;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 与文件上传（HttpURLConnection，UTF-8）。
 */
public class HttpUtil {

	/**
	 * In milliseconds, applied separately as the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/** 表单 POST，encrypt 的 headers 作为请求头，参数明文发送；返回回复正文 */
	public static String post(String url, Map<String, String> args, HttpEncrypt encrypt) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : args.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			// Example: {a="x y", b=null} gives a=x+y&b=. Pairs appear in the map's iteration
			// order.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (encrypt != null && encrypt.headers != null) {
			for (Header h : encrypt.headers) {
				conn.setRequestProperty(h.getName(), h.getValue());
			}
		}
		// getOutputStream connects; the body must be fully written and closed before read asks for
		// the reply.
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** multipart 上传，字段 uid、type、file；失败返回 null */
	public static String upload(String url, Long uid, int type, String filePath) {
		try {
			String boundary = "----ahu" + System.currentTimeMillis();
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
			// A null uid is written as the text null, because of string concatenation.
			out.write((head + "uid\"\r\n\r\n" + uid + "\r\n" + head + "type\"\r\n\r\n" + type + "\r\n").getBytes("UTF-8"));
			File file = new File(filePath);
			out.write((head + "file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
