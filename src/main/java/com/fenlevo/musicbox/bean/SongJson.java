/*
 * Response wrapper pairing a status code with the list of Song entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 伴奏列表json
 */
public class SongJson {
	private int code;	// 返回码，200为成功
	private List<Song> result;

	public int getCode() {
		return code;
	}

	public List<Song> getResult() {
		return result;
	}
}
