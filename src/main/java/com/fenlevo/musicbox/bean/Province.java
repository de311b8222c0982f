/*
 * Mutable pair of a numeric province code and its display name; unlike most beans here it has
 * setters, so it can be filled in code.
 */
package com.fenlevo.musicbox.bean;

/**
 * 省份编码与名字
 */
public class Province {
	private int provinceCode;
	private String provinceName;

	public int getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
