/*
 * Payment-method chooser with two radio options, confirm and cancel. init binds the views, widens
 * the radio group and hides the message row until setMessageText is called. A group listener maps
 * the zfb radio to payMode 0 and the wx radio to 1. Confirm passes payMode to
 * PayDialogSetBackListent and cancel calls its cancel callback, and both then dismiss. The title,
 * message and price setters touch views bound in init, so they work only after onCreate.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.ShowToast;

public class PayDialog extends Dialog implements View.OnClickListener {

	/**
	 * Stays 0 until the group reports a change, so confirming untouched reports 0, the same as the
	 * zfb option.
	 */
	private int payMode;
	private Context context;
	private TextView pay_title_tv;
	private TextView pay_price_tv;
	private MyRadioGroup pay_mrg;
	private RadioButton pay_zfb_radio;
	private RadioButton pay_wx_radio;
	private TextView pay_cancel_tv;
	private TextView pay_true_tv;
	private TextView pay_message_tv;
	private PayDialogSetBackListent payDialogSetBackListent;

	/**
	 * Accepts a Song but keeps only the context.
	 */
	public PayDialog(Context context1, Song paramSong) {
		super(context1);
		this.context = context1;
	}

	public PayDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.dialog_pay);
		init();

	}

	void init() {
		pay_title_tv = (TextView) findViewById(R.id.pay_title_tv);
		pay_price_tv = (TextView) findViewById(R.id.pay_price_tv);
		pay_mrg = (MyRadioGroup) findViewById(R.id.pay_mrg);
		pay_zfb_radio = (RadioButton) findViewById(R.id.pay_zfb_radio);
		pay_wx_radio = (RadioButton) findViewById(R.id.pay_wx_radio);
		pay_cancel_tv = (TextView) findViewById(R.id.pay_cancel_tv);
		pay_true_tv = (TextView) findViewById(R.id.pay_true_tv);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Screen.Width(context) - Screen.Width(context) / 6,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The radio group gets the screen width less a sixth, e.g. 1080 px becomes 900.
		pay_mrg.setLayoutParams(params);
		pay_message_tv = (TextView) findViewById(R.id.pay_message_tv);
		pay_message_tv.setVisibility(View.GONE);
		

		pay_mrg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {

				// Reads each radio's checked state rather than checkedId; if neither is checked,
				// payMode keeps its last value.
				if (pay_zfb_radio.isChecked()) {
					payMode = 0;
				} else if (pay_wx_radio.isChecked()) {
					payMode = 1;
				}

			}
		});

		pay_true_tv.setOnClickListener(this);
		pay_cancel_tv.setOnClickListener(this);
	}

	public void setPayDialogSetBackListent(
			PayDialogSetBackListent paramPayDialogSetBackListent) {
		if (paramPayDialogSetBackListent != null) {
			this.payDialogSetBackListent = paramPayDialogSetBackListent;
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.pay_cancel_tv:
			payDialogSetBackListent.setCancleBack();
			dismiss();
			break;
		case R.id.pay_true_tv:
			payDialogSetBackListent.setSureBack(payMode);
			dismiss();
			break;
		}

	}

	public static abstract interface PayDialogSetBackListent {
		public abstract void setSureBack(int paramInt);

		public abstract void setCancleBack();
	}

	public void setTitleText(String paramString) {
		if (paramString != null) {
			pay_title_tv.setText(paramString);
		}
	}

	public void setMessageText(String paramString) {
		if (paramString != null) {
			// The first non-null message reveals the row hidden in init.
			if (pay_message_tv.getVisibility() == View.GONE) {
				pay_message_tv.setVisibility(View.VISIBLE);
			}

			pay_message_tv.setText(paramString);
		}
	}

	/**
	 * Parsing only validates: on failure a toast is shown, but the text is set either way, e.g.
	 * "9.9" shows ¥9.9.
	 */
	public void setPrice(String paramString) {
		if (paramString != null) {
			try {
				Float.parseFloat(paramString);
			} catch (Exception e) {
				ShowToast.showToast(context, "价格转换错误");
			}
		}
		pay_price_tv.setText("¥" + paramString);
	}

}
