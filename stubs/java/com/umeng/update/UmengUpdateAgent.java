package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 友盟自动更新（UmengUpdateAgent）的替身：没有友盟的更新服务，update() 在主线程回答“没有更新”（状态 1）。
 */
public class UmengUpdateAgent {

	/** 状态 1：没有更新 */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	/** 替身从不报告新版本，也就不会自动弹框 */
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	/** 替身从不报告新版本，所以没有更新对话框可显示 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
