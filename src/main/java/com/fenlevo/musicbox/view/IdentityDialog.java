/*
 * Three-way identity picker showing teacher, student and other options. init binds the three
 * option views and widens the title row. Each tap forwards a fixed Chinese label ("老师", "学生" or
 * "其他") to IdentityDialogOnClick. The dialog does not dismiss itself on a tap, so closing it is
 * left to the listener or the user.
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

public class IdentityDialog extends Dialog implements
		View.OnClickListener {

	private Context context;

	private LinearLayout identity_title_ll;
	private TextView identity_teacher_tv;
	private TextView identity_student_tv;
	private TextView identity_other_tv;

	private IdentityDialogOnClick identityDialogOnClick;

	/**
	 * A null listener is ignored and the previous one is kept.
	 */
	public void setIdentityDialogOnClick(IdentityDialogOnClick identityDialogOnClick) {
		if (identityDialogOnClick != null) {
			this.identityDialogOnClick = identityDialogOnClick;
		}
	}

	public IdentityDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_identity);
		init();
	}

	void init() {

		identity_title_ll = (LinearLayout) findViewById(R.id.identity_title_ll);
		identity_teacher_tv = (TextView) findViewById(R.id.identity_teacher_tv);
		identity_student_tv = (TextView) findViewById(R.id.identity_student_tv);
		identity_other_tv = (TextView) findViewById(R.id.identity_other_tv);
		// The title row gets the screen width less a sixth, e.g. 1080 px becomes 900.
		identity_title_ll
				.setLayoutParams(new LinearLayout.LayoutParams(Screen
						.Width(context) - Screen.Width(context) / 6,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		identity_teacher_tv.setOnClickListener(this);
		identity_student_tv.setOnClickListener(this);
		identity_other_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label string itself is what the listener receives, not a view id or code.
		case R.id.identity_teacher_tv:
			identityDialogOnClick.OnClick("老师");
			break;
		case R.id.identity_student_tv:
			identityDialogOnClick.OnClick("学生");
			break;
		case R.id.identity_other_tv:
			identityDialogOnClick.OnClick("其他");
			break;
		default:
			break;
		}
	}

	public static abstract interface IdentityDialogOnClick {
		public abstract void OnClick(String identity);
	}
}
