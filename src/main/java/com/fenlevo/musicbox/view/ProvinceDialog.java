/*
 * Shows a dialog with a wheel of province names taken from ProvinceAndCode, and reports the chosen
 * name and code when the confirm view is tapped. onCreate builds the views, fills the wheel from
 * the name array and records the pair at the wheel's current index. onChanged keeps provinceName
 * and provinceCode in step as the wheel turns, reading the same index from the parallel name and
 * code arrays. The setCurrentItem methods move the wheel, so they need onCreate to have run first.
 * Cancel dismisses without calling the listener.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.ProvinceAndCode;
import com.fenlevo.musicbox.tools.Screen;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ProvinceDialog extends BaseDialog implements OnClickListener,
		OnWheelChangedListener {

	private WheelView mViewProvince;
	public String editdialog_edit = null;
	TextView birthday_cancel_iv;
	TextView birthday_true_iv;
	TextView birthday_title_ll;
	private ProvinceDialogListener provinceDialogListener;
	private ProvinceAndCode provinceAndCode;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	private String provinceName;
	/**
	 * Filled in onCreate and onChanged; the public setters overwrite these without moving the
	 * wheel.
	 */
	private int provinceCode;

	public ProvinceDialog(Context context, ProvinceAndCode provinceAndCode) {
		super(context);
		this.provinceAndCode = provinceAndCode;
	}

	public void setProvinceDialogListener(
			ProvinceDialogListener provinceDialogListener) {
		// Passing null keeps any previously set listener.
		if (provinceDialogListener != null) {
			this.provinceDialogListener = provinceDialogListener;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birthday_select);

		mViewProvince = (WheelView) findViewById(R.id.dialog_wv_birthday);
		birthday_cancel_iv = (TextView) findViewById(R.id.birthday_cancel_iv);
		birthday_true_iv = (TextView) findViewById(R.id.birthday_true_iv);
		birthday_title_ll = (TextView) findViewById(R.id.birthday_title_ll);
		// The title takes three quarters of the screen width, e.g. 1080 - 270 = 810 pixels on a
		// 1080-wide screen.
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				Screen.Width(context) - Screen.Width(context) / 4,
				LayoutParams.WRAP_CONTENT);
		birthday_title_ll.setLayoutParams(layoutParams);

		birthday_cancel_iv.setOnClickListener(this);
		birthday_true_iv.setOnClickListener(this);
		mViewProvince.addChangingListener(this);

		// The name and code arrays must have the same length and order, because one wheel index
		// reads both.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
				provinceAndCode.getProvinceName_l()));
		mViewProvince.setVisibleItems(7);
		// Seeds the result from the wheel's current position so confirming without turning still
		// reports a valid pair.
		provinceName = provinceAndCode.getProvinceName_l()[mViewProvince.getCurrentItem()];// 默认值
		provinceCode = provinceAndCode.getProvinceCode_l()[mViewProvince.getCurrentItem()];// 默认值
	}

	/**
	 * 
	 * @param province
	 *            != null 取省份
	 * @param code
	 *            省份代码
	 */
	public void setCurrentItem(String province, int code) {
		// A non-null province wins, and the code is only looked up when province is null. This
		// needs onCreate to have run, since mViewProvince is created there.
		int index = 0;
		if (province != null) {
			index = provinceAndCode.provinceGetPosition(province);
		} else {
			index = provinceAndCode.codeGetPosition(code);
		}
		System.out.println("@@@@    index=" + index + "   code="
				+ provinceAndCode.codeGetPosition(code));
		// When the index differs from the current one, the wheel notifies its changing listeners,
		// and onChanged refreshes the stored name and code.
		mViewProvince.setCurrentItem(index);
	}

	/**
	 * 恢复到默认值
	 */
	public void setCurrentItem() {
		// Moves back to index 0, which onChanged then turns into the first name and code.
		mViewProvince.setCurrentItem(0);
	}


	/**
	 * 设置弹窗标题
	 * 
	 * @param name
	 */
	public void setTitleText(String name) {
		if (name != null) {
			birthday_title_ll.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_cancel_iv:
			this.dismiss();
			break;
		case R.id.birthday_true_iv:
			// The listener must be set before confirming, since it is called without a null check.
			provinceDialogListener.onClick(provinceName, provinceCode);
			this.dismiss();
			break;
		}
	}

	public interface ProvinceDialogListener {
		public void onClick(String provinceName, int provinceCode);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The stored pair is read through getCurrentItem rather than newValue, so it always
		// matches the wheel's own index.
		if (wheel == mViewProvince) {
			provinceName = provinceAndCode.getProvinceName_l()[mViewProvince.getCurrentItem()];
			provinceCode = provinceAndCode.getProvinceCode_l()[mViewProvince.getCurrentItem()];
		}
	}
}
