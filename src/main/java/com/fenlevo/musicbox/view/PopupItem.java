/*
 * Plain holder for one popup menu entry: a title, an optional drawable and the drawable's resource
 * id. Each constructor fills a different subset. Only the (Context, CharSequence, int) constructor
 * sets mImageDrawableId, and the two title-only or drawable-passing constructors resolve no
 * resources.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {

	/**
	 * Stays 0 unless the (Context, CharSequence, int) constructor set it.
	 */
	public int mImageDrawableId;
	/* item图片 */
	public Drawable mDrawable;
	/* item文字 */
	public CharSequence mTitle;

	public PopupItem(Context context, CharSequence title,
			int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
		this.mImageDrawableId = drawableId;
	}

	/**
	 * Resolves the title from a string resource; mImageDrawableId stays 0.
	 */
	public PopupItem(Context context, int titleId, int drawableId) {
		this.mTitle = context.getResources().getText(titleId);
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	/**
	 * Title only; mDrawable stays null.
	 */
	public PopupItem(Context context, CharSequence title) {
		this.mTitle = title;
	}

	public PopupItem(Drawable drawable, CharSequence title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}
}
