/*
 * Dialog offering camera or album. onCreate inflates the layout, sizes the album row and routes
 * both clicks to the CameraDialogInterface set by the caller.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

public class CameraDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;

	private TextView dialog_camera_tv;

	private TextView dialog_album_tv;
	
	private CameraDialogInterface cameraDialogInterface;
	
	public CameraDialog(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_camera);
		init();
		dialog_camera_tv.setOnClickListener(this);
		dialog_album_tv.setOnClickListener(this);
	}

	/**
	 * Must run after setContentView, since both views come from the inflated layout.
	 */
	void init() {
		dialog_album_tv = (TextView) findViewById(R.id.dialog_album_tv);
		dialog_camera_tv = (TextView) findViewById(R.id.dialog_camera_tv);
		// Five sixths of the screen width, e.g. 1080 - 180 = 900 pixels.
		dialog_album_tv.setLayoutParams(new LinearLayout.LayoutParams(
				Screen.Width(context) - Screen.Width(context) / 6,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The camera callback runs before dismiss, while the album path dismisses first and then
		// calls back.
		case R.id.dialog_camera_tv:
			cameraDialogInterface.cameraCallBack();
			dismiss();
			break;
		case R.id.dialog_album_tv:
			dismiss();
			cameraDialogInterface.albumCallBack();
			break;
		}
	}
	
	public void setCameraDialogInterface(
			CameraDialogInterface cameraDialogInterface) {
		// Null is ignored, so set a listener before either option can be clicked.
		if (cameraDialogInterface != null) {
			this.cameraDialogInterface = cameraDialogInterface;
		}
	}


	public static interface CameraDialogInterface {

		public void cameraCallBack();

		public void albumCallBack();
	}
}
