package com.baidu.location;

/**
 * 百度定位 SDK 的定位结果监听（替身）
 */
public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);
}
