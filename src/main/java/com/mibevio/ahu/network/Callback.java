package com.mibevio.ahu.network;

/**
 * NetWork.post 的回调：先 onCommon，再 onSuccess 或 onError 之一。
 */
public interface Callback {

	void onCommon(Response response, String tip);

	void onSuccess(Response response, String tip);

	void onError(Response response, String tip);
}
