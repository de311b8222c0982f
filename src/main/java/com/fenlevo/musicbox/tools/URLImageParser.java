/*
 * Supplies images for Html.fromHtml by loading them with Universal Image Loader and redrawing the
 * TextView once each one arrives.
 */
package com.fenlevo.musicbox.tools;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class URLImageParser implements Html.ImageGetter {
	TextView mTextView;

	public URLImageParser(Context context, TextView t) {
		this.mTextView = t;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The drawable is returned empty right away. Html lays it out at once, and its bitmap and
		// bounds are filled in later by the listener.
		final URLDrawable urlDrawable = new URLDrawable();

		// source is a path relative to the image server
		ImageLoader.getInstance().loadImage(MusicBoxUrl.DOMAIN + source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Once loaded, the bitmap sets the drawable's bounds to its own pixel size, so the
				// image shows at full size.
				urlDrawable.bitmap = loadedImage;
				urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				mTextView.invalidate();
				// Setting the same text again makes the TextView lay out its spans once more, so
				// the space for the image grows from zero to the new bounds.
				mTextView.setText(mTextView.getText());
			}
		});

		return urlDrawable;
	}
}
