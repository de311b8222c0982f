/*
 * Province node of the three-level address tree: a name plus its TwoWheel cities, which in turn
 * hold ThreeWheel districts.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 省（省市区xml的一级）
 */
public class OneWheel {
	private String name;
	private List<TwoWheel> cityList;

	public void setName(String name) {
		this.name = name;
	}

	public List<TwoWheel> getCityList() {
		return cityList;
	}

	public void setCityList(List<TwoWheel> cityList) {
		this.cityList = cityList;
	}
}
