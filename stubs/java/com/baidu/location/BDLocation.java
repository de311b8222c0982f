package com.baidu.location;

/**
 * 百度定位 SDK 的定位结果（替身）：只有结果码和省份，没有城市代码和经纬度
 */
public class BDLocation {

	private int locType;
	private String province;

	public BDLocation(int locType, String province) {
		this.locType = locType;
		this.province = province;
	}

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCityCode() {
		return null;
	}

	public double getLongitude() {
		return 0;
	}

	public double getLatitude() {
		return 0;
	}
}
