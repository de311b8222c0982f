/*
 * Loads images into ImageViews through an xUtils BitmapUtils instance and fades each one in,
 * shaped by the mode given at construction. Each display call hands BitmapUtils a
 * CustomBitmapLoadCallBack. Being an inner class, that callback reads this loader's mode, width,
 * height and listener when a load completes. It then builds a TransitionDrawable from a
 * transparent layer to the shaped bitmap. Width and height stay zero unless the four-argument
 * constructor sets them, and that decides whether normal mode resizes.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * Description 基于XUtils封装显示图片的方法
 */
public class XutilsImageLoader {
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * One of NORMAL, CIRCLE or ROUND; onLoadCompleted sends any other value down the normal
	 * branch.
	 */
	private int mode;
	public static final int NORMAL = 0;
	public static final int CIRCLE = 1;
	public static final int ROUND = 2;
	/**
	 * Shared by every loader as the first layer of each fade, so images fade in from see-through.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);
	private BitmapCallBack bitmapCallBack;
	private int width;
	private int height;

	public XutilsImageLoader(Context mContext, int mode) {
		super();
		this.mContext = mContext;
		this.mode = mode;
		bitmapUtils = new BitmapUtils(mContext);
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public XutilsImageLoader(Context mContext, int mode, int width, int height) {
		super();
		this.mContext = mContext;
		this.mode = mode;
		this.width = width;
		this.height = height;

		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * ROUND mode: the second layer is whatever BitmapByte.getRoundCornerBitmap returns for the
	 * bitmap with 10, faded over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap, int width,
			int height) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(),
								BitmapByte.getRoundCornerBitmap(bitmap, 10)) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * CIRCLE mode passes the bitmap's own width as the second argument to
	 * BitmapByte.createCircleImage.
	 */
	private void fadeInDisplayCircle(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(),
								BitmapByte.createCircleImage(bitmap,
										bitmap.getWidth())) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * Called only when both width and height are positive, so BitmapByte.decodeBitmap never gets a
	 * zero size from this class.
	 */
	private void fadeInDisplayNormal(ImageView imageView, Bitmap bitmap,
			int width, int height) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(),
								BitmapByte.decodeBitmap(bitmap, width, height)) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	private void fadeInDisplayNormal(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(),
								bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * A fresh callback per call, so each load reads the loader's state as it is when the load
	 * finishes.
	 */
	public void display(ImageView container, String uri) {
		bitmapUtils.display(container, uri, new CustomBitmapLoadCallBack());

	}

	public void display(ImageView container, String uri,
			CustomBitmapLoadCallBack customBitmapLoadCallBack) {
		bitmapUtils.display(container, uri, customBitmapLoadCallBack);

	}

	/**
	 * Drops only the in-memory cache; the uri overload passes one uri to BitmapUtils.clearCache.
	 */
	public void clearCache() {
		bitmapUtils.clearMemoryCache();
	}

	public void clearCache(String uri) {
		bitmapUtils.clearCache(uri);
	}

	public Drawable getBitmapFromMemCache(String url) {
		Bitmap bitmap = bitmapUtils.getBitmapFromMemCache(url, null);
		return new BitmapDrawable(bitmap);
	}

	public void setFailedImage(int id) {

		// The resource id becomes the default failure image, which onLoadFailed draws when it
		// receives it as a non-null drawable.
		bitmapUtils.configDefaultLoadFailedImage(id);
	}

	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		/**
		 * Picks the shape from mode, fades it in, then hands the unshaped loaded bitmap to the
		 * optional listener.
		 */
		public void onLoadCompleted(ImageView container, String uri,
				android.graphics.Bitmap bitmap,
				com.lidroid.xutils.bitmap.BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (mode == CIRCLE) {
				fadeInDisplayCircle(container, bitmap);
			} else if (mode == ROUND) {
				fadeInDisplay(container, bitmap, width, height);
			} else {
				// A zero width or height, as the two-argument constructor leaves them, means no
				// resize.
				if (width > 0 && height > 0) {
					fadeInDisplayNormal(container, bitmap, width, height);
				} else {
					fadeInDisplayNormal(container, bitmap);
				}
			}
			if (bitmapCallBack != null) {
				bitmapCallBack.setBitmapCallBack(bitmap);
			}

		};

		/**
		 * Puts the image given to setFailedImage on the view when loading fails; without one the
		 * view is left as it is.
		 */
		public void onLoadFailed(ImageView container, String uri,
				android.graphics.drawable.Drawable drawable) {
			if (drawable != null) {
				super.onLoadFailed(container, uri, drawable);
			}
		};
	}

	/**
	 * A null listener is ignored, so a set listener stays until another replaces it.
	 */
	public void setXutilBitmapCallBack(BitmapCallBack bitmapCallBack) {
		if (bitmapCallBack != null) {
			this.bitmapCallBack = bitmapCallBack;
		}
	}

	/**
	 * 回调
	 * 
	 */
	public interface BitmapCallBack {
		public void setBitmapCallBack(Bitmap bitmap);
	}
}
