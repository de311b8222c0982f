package com.fenlevo.musicbox.tools;

/**
 * 文字处理
 */
public class TextUtil {

	/**
	 * 替换中文标号并去掉特殊字符，避免TextView排版错乱
	 */
	public static String stringFilter(String str) {
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":");
		return str.replaceAll("[『』]", "").trim();
	}
}
