/*
 * Response wrapper for the news list: status code plus NewsInfo entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 资讯列表json
 */
public class NewsJson {
	private int code;	// 返回码，200为成功
	private List<NewsInfo> result;

	public int getCode() {
		return code;
	}

	public List<NewsInfo> getResult() {
		return result;
	}
}
