/*
 * Plain holder for one lyric line and its millisecond timing values.
 */
package com.fenlevo.musicbox.bean;

public class LyricObject {
	public int begintime; 	// 开始时间：毫秒
	public int endtime; 	// 持续时间：毫秒
	public String lrc; 		// 一句歌词
	public int timeline; 	// 转化为毫秒的时间
}
