/*
 * Response wrapper with no status code. Each TextItem pairs a key with an article URL, and since
 * no map is built, a key is found by scanning the list.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 文章链接json，key为about（关于我们）、prize（新人礼规则）
 */
public class TextJson {
	private List<TextItem> result;

	public List<TextItem> getResult() {
		return result;
	}

	/** 一篇文章 */
	public static class TextItem {
		private String key;
		private String url;

		public String getKey() {
			return key;
		}

		public String getUrl() {
			return url;
		}
	}
}
