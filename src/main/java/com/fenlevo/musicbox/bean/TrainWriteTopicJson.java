/*
 * Response wrapper with no status code. Result holds the question total as a string and the
 * TrainWriteTopic questions in rows.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 创作题目json
 */
public class TrainWriteTopicJson {
	private Result result;

	public Result getResult() {
		return result;
	}

	/** count为题目总数，rows为题目 */
	public static class Result {
		private String count;
		private List<TrainWriteTopic> rows;

		public String getCount() {
			return count;
		}

		public List<TrainWriteTopic> getRows() {
			return rows;
		}
	}
}
