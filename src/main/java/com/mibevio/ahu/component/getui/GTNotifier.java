/*
 * Turns a pushed JSON payload into one status-bar notification and an alert sound. onNewMsg reads
 * the payload through the getters and counts messages whose "type" is a single digit "0" to "9".
 * It builds a notification that opens JumpActivity with the payload's "dourl" and posts it under
 * one fixed ID, so each new one replaces the last. The running count in newBlogMsgNum sets the
 * title until resetCount clears it, and the shared instance from getInstance keeps that count and
 * the last-sound time across calls.
 */
package com.mibevio.ahu.component.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.F;
import com.mibevio.ahu.R;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SoundUtil;

public class GTNotifier{

	/**
	 * Used both as the notification ID and as the PendingIntent request code, so every message
	 * reuses the same notification slot and the same pending intent.
	 */
	protected static int newMessageNotifyID = 1315;
	protected NotificationManager notificationManager = null;

	protected int newBlogMsgNum = 0;

	protected long lastNotifyTime = 0;

	protected Context appContext = F.AppContext;

	protected AudioManager audioManager;
	protected Vibrator vibrator;

	private static GTNotifier me = null;

	public GTNotifier() {

		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		audioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static GTNotifier getInstance() {
		if (me == null)
			me = new GTNotifier();
		return me;
	}

	public String getTicker(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		String ticker = jsonObject.getString("ticker");
		return ticker;
	}

	public String getContent(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		String content = jsonObject.getString("content");
		return content;
	}

	/**
	 * Reads the count after onNewMsg has raised it: with a count of 1 the payload's "title" is
	 * shown, while a count of 3 gives a text saying there are 3 new messages.
	 */
	public String getTitle(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		return newBlogMsgNum == 1 ? jsonObject.getString("title") : "你有"
				+ newBlogMsgNum + "条新消息";

	}

	public String getType(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		String type = jsonObject.getString("type");
		return type;
	}

	public String getDourl(String GTString) {
		JSONObject jsonObject = JsonUtil.string2JsonObject(GTString);
		String dourl = jsonObject.getString("dourl");
		return dourl;
	}

	public void resetCount() {
		newBlogMsgNum = 0;
	}

	public synchronized void onNewMsg(String GTString) {

		// 获取dourl
		String dourl = getDourl(GTString);

		// 准备跳转的页面
		Intent jumpIntent = new Intent(appContext, JumpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("dourl", dourl);
		jumpIntent.putExtras(bundle);

		PendingIntent pendingIntent = null;

		switch (getType(GTString)) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "9":
		case "0":
			// Raised before getTitle runs below, so the title counts this message too.
			++newBlogMsgNum;
			// FLAG_UPDATE_CURRENT with the fixed request code rewrites the existing pending
			// intent's extras, so tapping the notification opens the newest dourl.
			pendingIntent = PendingIntent.getActivity(appContext,
					newMessageNotifyID, jumpIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}
		// Runs for every type; for a non-digit type the pending intent stays null and nothing is
		// posted below.
		viberateAndPlayTone();

		// 通知信息
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				appContext).setSmallIcon(R.drawable.ic_launcher).setWhen(
				System.currentTimeMillis());
		mBuilder.setContentTitle(getTitle(GTString));
		mBuilder.setTicker(getTicker(GTString));
		mBuilder.setContentText(getContent(GTString));
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();

		String type = getType(GTString);

		switch (type) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "9":
		case "0":
			notificationManager.notify(newMessageNotifyID, notification);
			break;
		}

	}

	private void viberateAndPlayTone() {
		// Limits the sound to at most once per second; lastNotifyTime only moves when a sound is
		// attempted, so a skip in silent mode leaves it unchanged.
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return;
		}

		try {
			lastNotifyTime = System.currentTimeMillis();
			SoundUtil.play(); // 播放声音
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
