/*
 * Two separate push helpers: a character check for tag and alias strings, and a test for network
 * connectivity.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 极光推送辅助工具
 */
public class JPushUtil {

	/**
	 * 标签与别名只能由字母、数字、下划线、汉字及 @!#$&*+=.| 组成
	 */
	public static boolean isValidTagAndAlias(String s) {
		// The + makes an empty string fail the check, and the pattern is compiled again on every
		// call.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");
		return p.matcher(s).matches();
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}
}
