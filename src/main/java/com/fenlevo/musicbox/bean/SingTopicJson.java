/*
 * Response wrapper with no status code; the exercise topics sit one level down, in result.rows.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 练声题目json
 */
public class SingTopicJson {
	private Result result;

	public Result getResult() {
		return result;
	}

	/** rows为题目 */
	public static class Result {
		private List<SingTopic> rows;

		public List<SingTopic> getRows() {
			return rows;
		}
	}
}
