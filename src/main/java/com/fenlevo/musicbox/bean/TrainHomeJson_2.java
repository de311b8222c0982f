/*
 * Pairs one list of TrainWrite items with one list of TrainListent items from a single response.
 * Either list stays null until its setter is called.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 用于封装轮训二级页面解析的json数据，music是创作列表，sound是听力列表
 */

public class TrainHomeJson_2 {
	
	private List<TrainWrite> music;
	private List<TrainListent> sound;

	/* 创作 */
	public List<TrainWrite> getMusic() {
		return music;
	}

	public void setMusic(List<TrainWrite> music) {
		this.music = music;
	}
	/* 听力 */
	public List<TrainListent> getSound(){
		return sound;
	}
	public void setSound(List<TrainListent> sound){
		this.sound=sound;
	}
}
