/*
 * Read-only vocal exercise entry with its name, description and accompaniment address;
 * Serializable, with serialVersionUID pinned at 1.
 */
package com.fenlevo.musicbox.bean;

import java.io.Serializable;

/**
 * 练声题目
 */
public class SingTopic implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String remark;	// 说明
	private String music;	// 伴奏地址

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getMusic() {
		return music;
	}
}
