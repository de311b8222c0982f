/*
 * One question option holding an image address and text; read-only here.
 */
package com.fenlevo.musicbox.bean;

/**
 * 题目的一个选项，有图片时显示图片，否则显示文字
 */
public class AnswerItem {
	private String image;	// 选项图片
	private String text;	// 选项文字

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
