/*
 * Opens the system package installer for an apk path stored earlier through setUrl; install must
 * be called after setUrl, since it builds a file Uri from that static path.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 下载完成后自动安装apk
 */
public class AutoInstall {

	private static String mUrl;		//apk文件路径

	public static void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * 打开系统安装界面
	 */
	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		// Needed when the context is not an Activity, e.g. a service or application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
