/*
 * Response wrapper with no status code whose result is one TrainHomeJson_2 object.
 */
package com.fenlevo.musicbox.bean;

/**
 * 轮训首页json
 */
public class TrainHomeJson {
	private TrainHomeJson_2 result;

	public TrainHomeJson_2 getResult() {
		return result;
	}
}
