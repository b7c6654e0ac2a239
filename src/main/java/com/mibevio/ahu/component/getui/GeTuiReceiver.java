package com.mibevio.ahu.component.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.UnreadUtil;

public class GeTuiReceiver extends BroadcastReceiver {

	/**
	 * Code 1 posts an UnreadCountUpdateEvent on the Otto bus; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppManager.getOtto().post(new UnreadCountUpdateEvent());
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {

		// The push SDK hands a pushed message over as action 10001 (its GET_MSG_DATA), with the
		// message's bytes under "payload"; a message-box message (type "0" to "9") raises the count.
		if (intent.getIntExtra("action", 0) == 10001) {
			String payload = new String(intent.getByteArrayExtra("payload"));
			GTNotifier.getInstance().onNewMsg(payload);
			if (getType(payload).matches("[0-9]")) {
				UnreadUtil.saveDynamicMsgUnreadCount(UnreadUtil.loadDynamicMsgUnreadCount() + 1);
				handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Reads the "type" field of a payload string in the same way GTNotifier does.
	 */
	public String getType(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		String type = jsonObject.getString("type");
		return type;
	}

}
