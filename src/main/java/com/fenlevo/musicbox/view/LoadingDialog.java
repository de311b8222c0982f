package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;

/**
 * Description  加载框：转圈图标 + 提示文字
 */
public class LoadingDialog extends Dialog {

	private ImageView loading_iv;
	private TextView loading_tv;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		loading_iv = (ImageView) findViewById(R.id.loading_iv);
		loading_tv = (TextView) findViewById(R.id.loading_tv);
	}

	@Override
	public void show() {
		super.show();
		// 图标转圈
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		loading_iv.startAnimation(animation);
	}

	@Override
	public void dismiss() {
		loading_iv.clearAnimation();
		super.dismiss();
	}

	/**
	 * 设置提示文字
	 */
	public void setText(String text) {
		loading_tv.setText(text);
	}

	@Override
	public void setTitle(CharSequence title) {
		loading_tv.setText(title);
	}
}
