/*
 * Response wrapper with no status code. Result carries the question total and the questions in
 * rows; count is a string, so it must be parsed before any arithmetic.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 听力题目json
 */
public class TrainListentTopicJson {
	private Result result;

	public Result getResult() {
		return result;
	}

	/** count为题目总数，rows为题目 */
	public static class Result {
		private String count;
		private List<TrainListentTopic> rows;

		public String getCount() {
			return count;
		}

		public List<TrainListentTopic> getRows() {
			return rows;
		}
	}
}
