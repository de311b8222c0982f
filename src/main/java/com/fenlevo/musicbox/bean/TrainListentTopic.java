/*
 * Read-only listening question bundling its text, audio address, question number, AnswerItem
 * options and the letter of the correct answer.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 听力题目
 */
public class TrainListentTopic {
	private String text;	// 题目文字
	private String answer;	// 正确答案 A-D
	private List<AnswerItem> items;	// 选项
	private int index;	// 题号
	private String music;	// 题目音频地址

	public String getText() {
		return text;
	}

	public String getAnswer() {
		return answer;
	}

	public List<AnswerItem> getItems() {
		return items;
	}

	public int getIndex() {
		return index;
	}

	public String getMusic() {
		return music;
	}
}
