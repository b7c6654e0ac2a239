package com.mibevio.ahu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.mibevio.ahu.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpUtil {

	/** Longest side in pixels and JPEG quality of an uploaded picture. Its ordinal is stored. */
	public enum DefinationLevel {
		STANDARD(1280, 80), HIGH(2560, 95);

		private final int maxSide;
		private final int quality;

		DefinationLevel(int maxSide, int quality) {
			this.maxSide = maxSide;
			this.quality = quality;
		}

		public static DefinationLevel int2enum(int ordinal) {
			return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : STANDARD;
		}
	}

	/** path may be a plain file path or a "file://" URI as the picker hands them out. */
	public static Bitmap compressImageFromFile(String path, DefinationLevel level) {
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > level.maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the bitmap as a JPEG into the cache dir and returns the file's path. */
	public static String compressBmpToFile(Bitmap bmp, DefinationLevel level) throws IOException {
		File file = new File(F.AppContext.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, level.quality, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	/** Decodes a Base64 image; null when it is none. */
	public static Bitmap convertStringToIcon(String text) {
		try {
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
