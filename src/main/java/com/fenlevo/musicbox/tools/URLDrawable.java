package com.fenlevo.musicbox.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Description  网络图片占位Drawable，图片下载完成后赋值bitmap再重绘
 */
public class URLDrawable extends BitmapDrawable {

	public Bitmap bitmap;

	@SuppressWarnings("deprecation")
	public URLDrawable() {
		super();
	}

	@Override
	public void draw(Canvas canvas) {
		// 图片未下载完成时不画
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, getPaint());
		}
	}
}
