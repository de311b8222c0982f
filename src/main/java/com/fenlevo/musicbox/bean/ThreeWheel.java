/*
 * District leaf of the address tree; its name and zip code are set through the setters.
 */
package com.fenlevo.musicbox.bean;

/**
 * 区（省市区xml的三级）
 */
public class ThreeWheel {
	private String name;
	private String zipcode;	// 邮编

	public void setName(String name) {
		this.name = name;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
