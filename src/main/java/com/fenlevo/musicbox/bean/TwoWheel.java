/*
 * City node of the address tree, holding its name and its ThreeWheel districts; the district list
 * is set and read through the accessors.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

/**
 * 市（省市区xml的二级）
 */
public class TwoWheel {
	private String name;
	private List<ThreeWheel> districtList;

	public void setName(String name) {
		this.name = name;
	}

	public List<ThreeWheel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<ThreeWheel> districtList) {
		this.districtList = districtList;
	}
}
