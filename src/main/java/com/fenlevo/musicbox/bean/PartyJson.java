/*
 * Response wrapper pairing a status code with the list of Party entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 我参加的活动列表json
 */
public class PartyJson {
	private int code;	// 返回码，200为成功
	private List<Party> result;

	public int getCode() {
		return code;
	}

	public List<Party> getResult() {
		return result;
	}
}
