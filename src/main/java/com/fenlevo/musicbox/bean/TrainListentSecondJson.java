/*
 * Response wrapper with no status code holding a flat list of TrainListent categories.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 轮训二、三级分类列表json
 */
public class TrainListentSecondJson {
	private List<TrainListent> result;

	public List<TrainListent> getResult() {
		return result;
	}
}
