/*
 * Holds one static, non-cancelable progress dialog for the upload wait. waitingShow replaces any
 * dialog already held, and waitingDissmiss closes it and drops the reference.
 */
package com.mibevio.ahu.act.activity.ugc.write;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 上传视频时盖住写动态界面的等待层，不可取消
 */
public class WaitingLayerUtils {

	private static ProgressDialog dialog;

	public static void waitingShow(Activity activity) {
		// Closes any earlier dialog first, so at most one is ever held and shown.
		waitingDissmiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在上传，请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 没有等待层时什么也不做 */
	public static void waitingDissmiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that a second dismiss or a later show does not touch a dismissed dialog.
			dialog = null;
		}
	}
}
