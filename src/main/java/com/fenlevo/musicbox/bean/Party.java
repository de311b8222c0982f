/*
 * Read-only entry for one joined activity, with its title, link, image address and deadline all
 * kept as plain strings.
 */
package com.fenlevo.musicbox.bean;

/**
 * 我参加的活动
 */
public class Party {
	private String title;
	private String url;
	private String image;
	private String deadline;	// 截止日期

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public String getDeadline() {
		return deadline;
	}
}
