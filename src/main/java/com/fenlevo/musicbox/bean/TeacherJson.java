/*
 * Response wrapper pairing a status code with the list of Teacher entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 老师列表json
 */
public class TeacherJson {
	private int code;	// 返回码，200为成功
	private List<Teacher> result;

	public int getCode() {
		return code;
	}

	public List<Teacher> getResult() {
		return result;
	}
}
