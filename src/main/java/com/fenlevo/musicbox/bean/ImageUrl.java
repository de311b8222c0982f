/*
 * Serializable background image entry with an id and an image address; read-only here.
 */
package com.fenlevo.musicbox.bean;

import java.io.Serializable;

/**
 * 背景图片
 */
public class ImageUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String img;	// 图片地址

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}
}
