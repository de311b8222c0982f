/*
 * Response wrapper pairing a status code with the list of SysMessage entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 系统消息列表json
 */
public class SysMessageJson {
	private int code;	// 返回码，200为成功
	private List<SysMessage> result;

	public int getCode() {
		return code;
	}

	public List<SysMessage> getResult() {
		return result;
	}
}
