/*
 * Loads an image from a file path scaled down by a power of two until both sides are at most 1000
 * px, throwing IOException for a null path or an undecodable file.
 */
package com.evnotix.landresourcenewspaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Bimp {

	// 压缩图片：边长不超过 1000 像素
	public static Bitmap revitionImageSize(String path) throws IOException {
		if (path == null) {
			throw new IOException("no image path");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Example: a 3000 × 2000 image goes from scale 1 to 2 (1500 still over 1000) to 4 (750 ×
		// 500), so it decodes at a quarter size.
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}
