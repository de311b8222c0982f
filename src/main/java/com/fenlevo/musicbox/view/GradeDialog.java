/*
 * Wheel picker over a fixed list of nine grade labels, reusing the birthday-select layout.
 * onCreate binds the views, installs an ArrayWheelAdapter over grades and seeds gradeName and
 * gradeCode from the wheel's current row. onChanged keeps both in step as the wheel moves. Confirm
 * passes gradeName to GradeDialogListener and dismisses; cancel only dismisses. gradeCode is the
 * row index into grades.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class GradeDialog extends BaseDialog implements View.OnClickListener,
		OnWheelChangedListener {

	/**
	 * Row order here defines gradeCode and the positions returned by getGradePosition.
	 */
	private String[] grades = { "初中", "高一", "高二", "高三", "大一", "大二",
			"大三", "大四", "其他" };
	TextView birthday_cancel_iv;
	TextView birthday_true_iv;
	TextView birthday_title_ll;
	private WheelView mViewGrade;
	private GradeDialogListener gradeDialogListener;
	private String gradeName;

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(int gradeCode) {
		this.gradeCode = gradeCode;
	}

	/**
	 * Index of the chosen row in grades, e.g. "高一" gives 1.
	 */
	private int gradeCode;
	public String editdialog_edit = null;

	public GradeDialog(Context context) {
		super(context);

	}

	public void setGradeDialogListener(GradeDialogListener gradeDialogListener) {
		if (gradeDialogListener != null) {
			this.gradeDialogListener = gradeDialogListener;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birthday_select);

		this.mViewGrade = ((WheelView) findViewById(R.id.dialog_wv_birthday));
		birthday_cancel_iv = (TextView) findViewById(R.id.birthday_cancel_iv);
		birthday_true_iv = (TextView) findViewById(R.id.birthday_true_iv);
		birthday_title_ll = (TextView) findViewById(R.id.birthday_title_ll);
		// The title gets the screen width less a quarter, e.g. 1080 px becomes 810.
		birthday_title_ll.setLayoutParams(new LinearLayout.LayoutParams(Screen
				.Width(context) - Screen.Width(context) / 4,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		birthday_cancel_iv.setOnClickListener(this);
		birthday_true_iv.setOnClickListener(this);
		mViewGrade.addChangingListener(this);
		// The adapter is set before the current item is read so that the index refers to these
		// labels.
		mViewGrade.setViewAdapter(new ArrayWheelAdapter<String>(context, grades));
		mViewGrade.setVisibleItems(7);
		// Seeded here so that confirming without moving the wheel still reports the wheel's
		// current row.
		gradeName = grades[mViewGrade.getCurrentItem()];
		gradeCode = mViewGrade.getCurrentItem();
	}

	/**
	 * Only usable after onCreate has bound mViewGrade. A null or unknown label falls back to
	 * position 0.
	 */
	public void setCurrentItem(String grade) {
		int position = 0;
		if (grade != null) {
			position = getGradePosition(grade);
		}
		mViewGrade.setCurrentItem(position);
	}

	/**
	 * Selects the first row; like the other overload, it needs onCreate to have run.
	 */
	public void setCurrentItem() {
		mViewGrade.setCurrentItem(0);
	}

	public void setTitleText(String title) {
		if (title != null) {
			birthday_title_ll.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_cancel_iv:
			dismiss();
			break;
		case R.id.birthday_true_iv:
			// Only the label is passed; callers wanting the index read getGradeCode.
			gradeDialogListener.onClick(gradeName);
			dismiss();
			break;
		}

	}

	public static abstract interface GradeDialogListener {
		public abstract void onClick(String grade);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes from other wheels are ignored; the name and the code are read from the same
		// current row.
		if (wheel == this.mViewGrade) {
			this.gradeName = grades[this.mViewGrade.getCurrentItem()];
			this.gradeCode = this.mViewGrade.getCurrentItem();
		}

	}

	/**
	 * A label that matches nothing gives 0, so an unknown label and the first label land on the
	 * same row.
	 */
	int getGradePosition(String item) {
		int position = 0;
		for (int i = 0; i < grades.length; i++) {
			if (grades[i].equals(item)) {

				position = i;
				break;
			}
		}
		return position;
	}
}
