/*
 * Read-only system message with its text, creation time and a price, all stored as strings.
 */
package com.fenlevo.musicbox.bean;

/**
 * 系统消息
 */
public class SysMessage {
	private String content;
	private String created;	// 时间
	private String price;

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getPrice() {
		return price;
	}
}
