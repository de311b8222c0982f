/*
 * Response wrapper holding only a list of MajorSchool entries.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 专业列表json
 */
public class MajorSchoolJson {
	private List<MajorSchool> result;

	public List<MajorSchool> getResult() {
		return result;
	}
}
