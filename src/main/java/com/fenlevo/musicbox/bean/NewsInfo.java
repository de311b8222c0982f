/*
 * One news, showcase, school or activity item. Only title, url and image have setters; the other
 * fields are read-only in this class.
 */
package com.fenlevo.musicbox.bean;

import java.io.Serializable;

/**
 * 资讯、学员风采、学校与培训机构、活动的一条信息，页面间传递所以可序列化
 */
public class NewsInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances compatible with this class when they are
	 * passed between pages.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;	// 标题
	private String url;	// 网页地址
	private String image;	// 图片地址
	private String remark;	// 简介
	private String updated;	// 更新时间
	private String type;	// 1资讯 2活动
	private int video;	// 1为视频
	private int signin;	// 0可报名 1已报名
	private String price;	// 报名价格

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRemark() {
		return remark;
	}

	public String getUpdated() {
		return updated;
	}

	public String getType() {
		return type;
	}

	public int getVideo() {
		return video;
	}

	public int getSignin() {
		return signin;
	}

	public String getPrice() {
		return price;
	}
}
