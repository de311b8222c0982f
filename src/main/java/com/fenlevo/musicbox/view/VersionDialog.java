/*
 * A version update dialog: its views are looked up in onCreate and filled through setText. The
 * cancel and confirm buttons both report the clicked view to one callback.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenlevo.musicbox.R;

/**
 * Description  版本更新提示框：标题、更新说明、更新时间，取消/更新按钮的点击交给回调处理
 */
public class VersionDialog extends Dialog implements View.OnClickListener {

	private TextView dialog_version_title_tv, dialog_version_description_tv,
			dialog_version_time_tv, dialog_version_time_cancel_iv,
			dialog_version_time_true_iv;

	private VersionDialogInterface versionDialogInterface;

	public VersionDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_version);
		// These fields are assigned only here, when the dialog is first created, so setText works
		// only after that, e.g. after show().
		dialog_version_title_tv = (TextView) findViewById(R.id.dialog_version_title_tv);
		dialog_version_description_tv = (TextView) findViewById(R.id.dialog_version_description_tv);
		dialog_version_time_tv = (TextView) findViewById(R.id.dialog_version_time_tv);
		dialog_version_time_cancel_iv = (TextView) findViewById(R.id.dialog_version_time_cancel_iv);
		dialog_version_time_true_iv = (TextView) findViewById(R.id.dialog_version_time_true_iv);
		// Both buttons share this dialog as their listener, and the callback tells them apart by
		// the view. Nothing here dismisses the dialog.
		dialog_version_time_cancel_iv.setOnClickListener(this);
		dialog_version_time_true_iv.setOnClickListener(this);
	}

	public void setVersionDialogInterface(VersionDialogInterface versionDialogInterface) {
		this.versionDialogInterface = versionDialogInterface;
	}

	/**
	 * 显示后设置内容
	 */
	public void setText(String title, String description, String time) {
		dialog_version_title_tv.setText(title);
		dialog_version_description_tv.setText(description);
		dialog_version_time_tv.setText(time);
	}

	@Override
	public void onClick(View v) {
		// With no callback set, clicks do nothing.
		if (versionDialogInterface != null) {
			versionDialogInterface.setOnClick(v);
		}
	}

	public interface VersionDialogInterface {
		public void setOnClick(View v);
	}
}
