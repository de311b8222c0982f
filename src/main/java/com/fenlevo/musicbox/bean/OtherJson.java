/*
 * Read-only response wrapper for calls whose result is a single string, alongside a status code
 * and a message.
 */
package com.fenlevo.musicbox.bean;

/**
 * 只返回一个字符串结果的json（验证码、报名、上传等）
 */
public class OtherJson {
	private int code;	// 返回码，200为成功
	private String msg;	// 提示信息
	private String result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}
}
