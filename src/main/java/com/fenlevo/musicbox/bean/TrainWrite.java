/*
 * Read-only top-level theory category with an id, a name and an image address; Serializable, with
 * serialVersionUID pinned at 1.
 */
package com.fenlevo.musicbox.bean;

import java.io.Serializable;

/**
 * 轮训创作（乐理）一级分类
 */
public class TrainWrite implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String image;	// 分类图片

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
