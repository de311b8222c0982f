/*
 * Response wrapper for the background image list: status code, message and ImageUrl entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 背景图片列表json
 */
public class ImageUrlJson {
	private int code;	// 返回码，200为成功
	private String msg;	// 提示信息
	private List<ImageUrl> result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<ImageUrl> getResult() {
		return result;
	}
}
