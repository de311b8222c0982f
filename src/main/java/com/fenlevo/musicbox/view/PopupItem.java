package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Title plus optional icon for one popup row.
 */
public class PopupItem {

	/**
	 * Only the first constructor sets this; the others leave it at 0.
	 */
	public int mImageDrawableId;
	/* item图片 */
	public Drawable mDrawable;
	/* item文字 */
	public CharSequence mTitle;

	public PopupItem(Context paramContext, CharSequence paramCharSequence,
			int paramInt) {
		this.mTitle = paramCharSequence;
		this.mDrawable = paramContext.getResources().getDrawable(paramInt);
		this.mImageDrawableId = paramInt;
	}

	public PopupItem(Context paramContext, int paramInt1, int paramInt2) {
		this.mTitle = paramContext.getResources().getText(paramInt1);
		this.mDrawable = paramContext.getResources().getDrawable(paramInt2);
	}

	/**
	 * Text-only item; mDrawable stays null.
	 */
	public PopupItem(Context paramContext, CharSequence paramCharSequence) {
		this.mTitle = paramCharSequence;
	}

	public PopupItem(Drawable paramDrawable, CharSequence paramCharSequence) {
		this.mDrawable = paramDrawable;
		this.mTitle = paramCharSequence;
	}
}
