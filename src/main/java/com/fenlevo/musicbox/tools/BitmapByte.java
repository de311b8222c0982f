/*
 * Bitmap helpers; each returns a new bitmap or stream and leaves the source untouched. The rounded
 * and circular versions first draw an opaque mask and then draw the image with SRC_IN, so only
 * pixels inside the mask survive, and decodeBitmap scales and center-crops.
 */
package com.fenlevo.musicbox.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理：转流、圆角、圆形、缩放
 */
public class BitmapByte {

	/**
	 * Bitmap转为PNG输入流(上传用)
	 */
	public static InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored; the whole encoded image is held in
		// memory as a byte array.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 圆角图片
	 * @param roundPx 圆角半径
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the image only where the round rect was drawn, leaving the corners
		// transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 圆形图片，取中间的正方形画入直径为min的圆
	 */
	public static Bitmap createCircleImage(Bitmap source, int min) {
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Takes the center square: a 200x100 source gives side 100, left 50 and top 0, which is
		// then scaled to min x min.
		int side = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - side) / 2;
		int top = (source.getHeight() - side) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, min, min), paint);
		return target;
	}

	/**
	 * 缩放到width*height，保持比例，多出的部分居中裁掉
	 */
	public static Bitmap decodeBitmap(Bitmap bitmap, int width, int height) {
		// max picks the scale that covers both sides: 400x200 into 100x100 gives scale 0.5, so a
		// 200x200 source region at left 100, top 0 fills the target.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int srcW = Math.round(width / scale);
		int srcH = Math.round(height / scale);
		int left = (bitmap.getWidth() - srcW) / 2;
		int top = (bitmap.getHeight() - srcH) / 2;
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		// Filtering smooths the pixels while they are scaled.
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, new Rect(left, top, left + srcW, top + srcH), new Rect(0, 0, width, height), paint);
		return target;
	}
}
