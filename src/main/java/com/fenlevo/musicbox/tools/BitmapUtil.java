/*
 * Scales bitmaps to fit a box and wraps them as drawables.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片缩放与转换
 */
public class BitmapUtil {

	/**
	 * 按比例缩放图片，使其刚好放入width*height之内
	 */
	public static Bitmap ReadBitmapByBitmap(Context context, Bitmap bitmap, int width, int height) {
		// min picks the scale that fits both sides: 400x200 into 100x100 gives 0.25 and a 100x50
		// result; max(1, ...) keeps a very thin side from rounding down to 0.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Bitmap转Drawable
	 */
	public static Drawable bitmapToDrawble(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
