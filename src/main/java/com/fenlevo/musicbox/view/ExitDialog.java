/*
 * Two-button confirm dialog. onCreate inflates the layout and sets its container to five sixths of
 * the screen width. It then sends the cancel and confirm clicks to a DialogBtnSetOnClickListent,
 * each click followed by dismiss.
 */
package com.fenlevo.musicbox.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

/**
 * Description  退出
 */
@SuppressLint("NewApi")
public class ExitDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private TextView exit_cancel_iv;
	
	private TextView exit_true_iv;
	
	private TextView exit_dialgo_title;

	private DialogBtnSetOnClickListent dialogBtnSetOnClickListent;
	
	private LinearLayout dialog_exit_ll;

	public ExitDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit);
		exit_cancel_iv = (TextView) findViewById(R.id.exit_cancel_iv);
		exit_true_iv = (TextView) findViewById(R.id.exit_true_iv);
		exit_dialgo_title = (TextView) findViewById(R.id.exit_dialgo_title);
		dialog_exit_ll = (LinearLayout) findViewById(R.id.dialog_exit_ll);
		// For example, 1080 - 1080 / 6 = 900 pixels wide.
		dialog_exit_ll.setLayoutParams(new LinearLayout.LayoutParams(Screen.Width(context)-Screen.Width(context)/6, LinearLayout.LayoutParams.WRAP_CONTENT));
		exit_cancel_iv.setOnClickListener(this);
		exit_true_iv.setOnClickListener(this);
	}

	/**
	 * Null is ignored; set a listener before the dialog is shown, since either button calls it.
	 */
	public void setDialogBtnSetOnClickListent(
			DialogBtnSetOnClickListent dialogBtnSetOnClickListent) {
		if (dialogBtnSetOnClickListent != null) {
			this.dialogBtnSetOnClickListent = dialogBtnSetOnClickListent;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each branch calls back before dismiss, so the listener runs while the dialog is still
		// showing.
		case R.id.exit_cancel_iv:
			dialogBtnSetOnClickListent.setCancelBack();
			dismiss();
			break;
		case R.id.exit_true_iv:
			dialogBtnSetOnClickListent.setTrueBack();
			dismiss();
			break;
		}
	}

	/**
	 * The title view exists only after onCreate; a null title keeps the layout's own text.
	 */
	public void setTitleText(String Title) {
		if (Title != null) {
			exit_dialgo_title.setText(Title);
		}
	}
	
	/**
	 * Takes drawable resource ids for the confirm and cancel buttons; like setTitleText, it needs
	 * the views from onCreate.
	 */
	public void setSureCancleBG(int sure, int cancle){
		exit_true_iv.setBackgroundResource(sure);
		exit_cancel_iv.setBackgroundResource(cancle);
	}
	
	public static interface DialogBtnSetOnClickListent {
		public void setTrueBack();

		public void setCancelBack();
	}

}
