/*
 * Response wrapper carrying a status code, a message and one UserInfo object as its result.
 */
package com.fenlevo.musicbox.bean;

/**
 * 用户信息（登录、注册、个人设置）返回的json
 */
public class UserInfoJson {
	private int code;	// 返回码，200为成功
	private String msg;	// 提示信息
	private UserInfo result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public UserInfo getResult() {
		return result;
	}
}
