/*
 * Response wrapper for the update check, carrying code, message and a nested Result with the
 * download address, title, description and update time.
 */
package com.fenlevo.musicbox.bean;

/**
 * 版本检测json
 */
public class Version_0 {
	private int code;	// 返回码，200为成功
	private String msg;	// 提示信息
	private Result result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Result getResult() {
		return result;
	}

	/** 新版本信息 */
	public static class Result {
		/**
		 * All Result fields are strings, updateTime included, so comparing times needs parsing
		 * first.
		 */
		private String downloadURL;
		private String title;
		private String updateDescription;
		private String updateTime;

		public String getDownloadURL() {
			return downloadURL;
		}

		public String getTitle() {
			return title;
		}

		public String getUpdateDescription() {
			return updateDescription;
		}

		public String getUpdateTime() {
			return updateTime;
		}
	}
}
