/*
 * Formats a millisecond count as minutes and seconds, e.g. 125500 gives 02:05; more than 99
 * minutes prints more digits.
 */
package com.fenlevo.musicbox.tools;

/**
 * 时间格式化
 */
public class DataUtils {

	/**
	 * 毫秒转为 分:秒 (mm:ss)
	 */
	public static String formatLongToTimeStr(int ms) {
		int second = ms / 1000;
		int minute = second / 60;
		second = second % 60;
		return String.format("%02d:%02d", minute, second);
	}
}
