/*
 * Returns the process-wide loader singleton, initialising it once with the default configuration
 * on the application context. The method is synchronized so two first calls cannot both initialise
 * it.
 */
package com.mibevio.ahu.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

	public static synchronized ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
