/*
 * Sends form posts and file uploads and turns each reply into a Response, either on the calling
 * thread or on a ThreadUtil worker whose result is handed back through a Handler. Every path goes
 * through executeBase or executeFile. Both return an offline error when there is no network, and a
 * host error when no Response can be parsed from the reply. The callback forms call onCommon
 * first, then exactly one of onSuccess or onError.
 */
package com.mibevio.ahu.network;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mibevio.ahu.F;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.NetworkUtil;
import com.mibevio.ahu.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NetWork {
	private final static String TAG = "Network";

	/**
	 * Blocks the calling thread for the whole request, then runs the callbacks on that same
	 * thread.
	 */
	public static void post(final Request request, final Callback callback) {
		final Response response = executeBase(request.getUrl(), request.getMap(), request.getEncrypt());
		callback.onCommon(response, response.getTip());
		if (response.isSucc()) {
			callback.onSuccess(response, response.getTip());
		} else {
			callback.onError(response, response.getTip());
		}
	}

	/**
	 * Does the blocking request on a ThreadUtil worker and posts the callbacks to handler, so they
	 * run on the handler's thread, such as the UI thread for a main-looper Handler.
	 */
	public static void post(final Request request, final Handler handler, final Callback callback) {
		ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = executeBase(request.getUrl(), request.getMap(), request.getEncrypt());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCommon(response, response.getTip());
                        if (response.isSucc()) {
                            callback.onSuccess(response, response.getTip());
                        } else {
                            callback.onError(response, response.getTip());
                        }
                    }
                });
            }
        });
	}

	/**
	 * Synchronous form with no callbacks: the caller checks isSucc itself, as both services here
	 * do.
	 */
	public static Response post(final Request request) {
		return executeBase(request.getUrl(), request.getMap(), request.getEncrypt());
	}

	public static void uploadFile(final Request request, Handler handler, final Callback callback) {
		ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                final Response response = executeFile(request.getUrl(), request.getType(), request.getFile());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCommon(response, response.getTip());
                        if (response.isSucc()) {
                            callback.onSuccess(response, response.getTip());
                        } else {
                            callback.onError(response, response.getTip());
                        }
                    }
                });
            }
        });
	}
	
	public static void uploadFile(final Request request,final Callback callback) {        
                final Response response = executeFile(request.getUrl(), request.getType(), request.getFile());
                    callback.onCommon(response, response.getTip());
                        if (response.isSucc()) {
                            callback.onSuccess(response, response.getTip());
                        } else {
                            callback.onError(response, response.getTip());
                        }
    }
			
		
	

	/** 同步上传文件 */
	public static Response uploadFile(final Request request) {
		return executeFile(request.getUrl(), request.getType(), request.getFile());
	}

	/** 日志用的参数副本，隐藏会话密钥 */
	private static Map<String, String> maskSecrets(Map<String, String> args) {
		// Works on a copy, so the real skey in args still goes out with the request; a missing
		// skey is not added.
		Map<String, String> masked = new HashMap<>(args);
		if (masked.containsKey("skey"))
			masked.put("skey", "***");
		return masked;
	}

	private static Response executeBase(String url, Map<String, String> args, HttpEncrypt encrypt) {
		Response response;
		if (NetworkUtil.CheckNetworkState() == NetworkUtil.NetState.NONE) {
			response = Response.createOfflineError();
		} else {
			// The last path segment names the call in the logs, e.g. a url ending in /blog/add
			// logs as add_url and add_params.
			String[] ary = url.split("/");
			String postType = ary[ary.length - 1];

			long startTime=System.currentTimeMillis();
			Log.d(TAG, postType + "_url==" + url);
			Log.d(TAG, postType + "_params==" + maskSecrets(args).toString());
			// Defaults are written into args in place, so the caller's map must be mutable and
			// keeps them; a field is filled only when its value is null, so values the caller set
			// win.
			if (args.get("sid") == null)
				args.put("sid","1");
			if (args.get("uid") == null)
				args.put("uid", "" + UserManager.loadUid());
			if (args.get("utype") == null)
				args.put("utype", "" + UserManager.getSelf().getUserType());
			if (args.get("skey") == null)
				args.put("skey", UserManager.loadSKey());
			if (args.get("tc") == null)
				args.put("tc", "" + F.TerminalId);
			if (args.get("vs") == null)
				args.put("vs", "" + F.getVersionCode());
			// Logged again after the defaults so the fields actually sent show too, still with
			// skey masked.
			Log.d(TAG, postType + "_params==" + maskSecrets(args).toString());
			String sresult = new String();
			try {
				// An exception is only printed; sresult then stays as it was, and if parsing
				// yields no Response a host error is returned.
				sresult = HttpUtil.post(url, args, encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, postType + "_result==" + sresult);

			response = JsonUtil.Json2T(sresult, Response.class, null);
			// A non-null MookData.smartGet answer replaces the server's reply, even a successful
			// one, after the request has already gone out.
			Response mookres = MookData.smartGet(url, args);
			if (mookres != null) {
				response = mookres;
			}
			if (response == null) {
				response = Response.createHostError();
			}

			// Each call is reported to Umeng with keys joining the url with the result code and
			// the elapsed ms, e.g. code 0 after 230 ms gives url_0 and url_230; the time includes
			// parsing and the mock lookup.
			long cha=System.currentTimeMillis() - startTime;
			HashMap<String, String> map = new HashMap<>();
			map.put("method", url);
			map.put("method_code", url + "_" + response.getCode());
			map.put("method_time", url + "_" + cha);
			MobclickAgent.onEvent(F.AppContext, "network_map_v3", map);
		}
		return response;
	}

	private static Response executeFile(String url, int type, String file) {
		Response response;
		// Unlike executeBase, no default fields are added and only the uid goes with the file; a
		// parse exception and a null parse result both become a host error.
		if (NetworkUtil.CheckNetworkState() == NetworkUtil.NetState.NONE) {
			response = Response.createOfflineError();
		} else {
			Log.d(TAG, "url==" + url);
			Log.d(TAG, "file==" + file + "==" + UserManager.loadUid());
			String sresult = HttpUtil.upload(url, UserManager.loadUid(), type, file);
			Log.d(TAG, "result==" + sresult);
			try {
				response = JSON.parseObject(sresult, Response.class);
				if (response == null) {
					response = Response.createHostError();
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = Response.createHostError();
			}
		}
		return response;
	}
}
