/*
 * Shows a bitmap full-width in a zoomable DragImageView, and any tap on the image or its container
 * dismisses it. init sizes the container, scales the bitmap to the screen width, sets it on the
 * view and captures the view's ViewTreeObserver. onCreate then registers a layout listener on that
 * observer. Once the status bar height is known, the listener gives DragImageView its usable
 * screen size.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.BitmapUtil;
import com.fenlevo.musicbox.tools.Screen;

public class ImageDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private LinearLayout dialog_image_ll;
	private DragImageView dialog_image_siv;

	/**
	 * Captured in init, which must run before onCreate registers the layout listener on it.
	 */
	private ViewTreeObserver viewTreeObserver;
	private Bitmap bitmap;

	private String imageUrl;

	/**
	 * Zero means the status bar has not been measured yet.
	 */
	private int statusBarHeight;

	/**
	 * Leaves bitmap unset; only the four-argument constructor supplies the image.
	 */
	public ImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ImageDialog(Context context, int theme, Bitmap bitmap, String imageUrl) {
		super(context, theme);
		this.context = context;
		this.bitmap = bitmap;
		this.imageUrl = imageUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image);
		init();
		// The status bar height is only known after layout. The statusBarHeight == 0 guard sets the
		// view bounds on the first layout pass with a non-zero top. The listener is never removed.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (statusBarHeight == 0) {
					// 获取状况栏高度
					Rect frame = new Rect();
					getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					statusBarHeight = frame.top;
					// Usable height is the screen height minus the status bar, e.g. 1920 − 72 =
					// 1848.
					dialog_image_siv.setScreen_H(Screen.Height(context)
							- statusBarHeight);
					dialog_image_siv.setScreen_W(Screen.Width(context));
				}
			}
		});
		dialog_image_ll.setOnClickListener(this);
		dialog_image_siv.setOnClickListener(this);
	}

	void init() {
		dialog_image_ll = (LinearLayout) findViewById(R.id.dialog_image_ll);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Screen.Width(context),
				Screen.Height(context) - Screen.Height(context) / 6);
		dialog_image_ll.setLayoutParams(params);

		dialog_image_siv = (DragImageView) findViewById(R.id.dialog_image_siv);
		dialog_image_siv.setmActivity(context);
		dialog_image_siv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The scaled result replaces the field, bounded by the screen width on both sides.
		bitmap = BitmapUtil.ReadBitmapByBitmap(context, bitmap,
				Screen.Width(context), Screen.Width(context));
		dialog_image_siv.setImageBitmap(bitmap);
		viewTreeObserver = dialog_image_siv.getViewTreeObserver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_image_ll:
			dismiss();
			break;
		// A tap on the image closes the dialog just as a tap on the container does.
		case R.id.dialog_image_siv:
			dismiss();
			break;
		}
	}
}
