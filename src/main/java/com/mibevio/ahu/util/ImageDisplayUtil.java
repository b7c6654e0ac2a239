/*
 * Shows images in ImageViews through the shared Universal-Image-Loader instance. Each call builds
 * options that cache in memory and on disk and honour EXIF orientation; the calls differ only in
 * the displayer that shapes the bitmap: circle, corners rounded by 8 dp, or plain. All methods but
 * the resizing one go through display(). display() takes the loader from ImageLoaderUtil, so the
 * first call initialises it.
 */
package com.mibevio.ahu.util;

import android.widget.ImageView;

import com.mibevio.ahu.F;
import com.mibevio.ahu.act.widget.ProgressImageView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/** Shows images by Universal-Image-Loader URI ("http://", "file://", "drawable://"). */
public class ImageDisplayUtil {

	private static DisplayImageOptions options(BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(displayer)
				.build();
	}

	private static void display(ImageView view, String uri, BitmapDisplayer displayer) {
		ImageLoaderUtil.getImageLoader(F.AppContext).displayImage(uri, view, options(displayer));
	}

	public static void displayCircle(ImageView view, String uri) {
		display(view, uri, new CircleBitmapDisplayer());
	}

	public static void displayRound(ImageView view, String uri) {
		display(view, uri, new RoundedBitmapDisplayer(DensityUtil.dip2px(8)));
	}

	public static void displaySquareSmall(ImageView view, String uri) {
		display(view, uri, new SimpleBitmapDisplayer());
	}

	/** Square, drawn faint, as a background. */
	public static void displaySquareTransparent(ImageView view, String uri) {
		// The alpha is set on the view itself. It stays at 80 of 255 for every later image in that
		// view until something resets it.
		view.setImageAlpha(80);
		display(view, uri, new SimpleBitmapDisplayer());
	}

	public static void displaySquareProgress(ProgressImageView2 view, String uri) {
		display(view, uri, new SimpleBitmapDisplayer());
	}

	public static void displayProgressResize(ProgressImageView2 view, String uri, int width, int height) {
		// Wraps the view in ImageViewAware and passes a target size, so the bitmap is decoded for
		// width by height rather than the view's measured size. No loading or progress listeners
		// are attached.
		ImageLoaderUtil.getImageLoader(F.AppContext).displayImage(uri, new ImageViewAware(view),
				options(new SimpleBitmapDisplayer()), new ImageSize(width, height), null, null);
	}
}
