/*
 * Read-only id and name pair reused for every category level; Serializable, with serialVersionUID
 * pinned at 1.
 */
package com.fenlevo.musicbox.bean;

import java.io.Serializable;

/**
 * 轮训听力一级分类，也用作各二、三级分类
 */
public class TrainListent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
