package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Description  对话框基类，保存上下文供子类使用
 */
public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}
}
