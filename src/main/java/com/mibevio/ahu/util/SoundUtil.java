/*
 * Plays the default notification sound with the application context stored by init, so init must
 * run before play. If no ringtone is found, nothing plays.
 */
package com.mibevio.ahu.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/** Plays the system's notification sound. */
public class SoundUtil {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void play() {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
