/*
 * Small UI helpers for screens: toasts that stay silent for empty text, a blocking sleep, a pop-in
 * scale animation, a random hint from a string array, and starting an activity with a cross-fade.
 */
package com.mibevio.ahu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.mibevio.ahu.R;

import java.util.Random;

public class DoUtil {

	public static void showToast(Context context, String tip) {
		if (!TextUtils.isEmpty(tip)) {
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * When tip is empty the fallback is shown instead. If both are empty, nothing shows.
	 */
	public static void showToast(Context context, String tip, String fallback) {
		showToast(context, TextUtils.isEmpty(tip) ? fallback : tip);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static boolean isNull(String text) {
		return TextUtils.isEmpty(text);
	}

	/** A short pop: the view shrinks back from 1.3 times its size. */
	public static void addAnimation(View view) {
		// The pivot is 0.5 of the view's own width and height, so the view shrinks toward its
		// centre.
		ScaleAnimation animation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	public static String getRandomHintForWrite(Context context) {
		String[] hints = context.getResources().getStringArray(R.array.write_hint_list);
		return hints[new Random().nextInt(hints.length)];
	}

	/** Starts the activity with a fade. */
	public static void startActivityNiuB(Context context, Intent intent) {
		context.startActivity(intent);
		// Only an Activity can override the transition. From any other Context the activity starts
		// with the default animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
