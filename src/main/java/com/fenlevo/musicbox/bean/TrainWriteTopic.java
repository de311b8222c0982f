/*
 * Read-only theory question shaped like the listening one, but with an image in place of audio and
 * no question number.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 创作（乐理）题目
 */
public class TrainWriteTopic {
	private String text;	// 题目文字
	private String image;	// 题目图片
	private String answer;	// 正确答案 A-D
	private List<AnswerItem> items;	// 选项

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getAnswer() {
		return answer;
	}

	public List<AnswerItem> getItems() {
		return items;
	}
}
