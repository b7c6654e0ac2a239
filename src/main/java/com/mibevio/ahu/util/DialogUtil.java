package com.mibevio.ahu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.mibevio.ahu.AppManager;

public class DialogUtil {

	/** A guest may not do this: offers to leave the guest session for the login screen, where one registers. */
	public static void popURGuest(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("游客不能使用此功能，请先注册")
				.setPositiveButton("去注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppManager.logout((Activity) context);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
