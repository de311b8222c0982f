package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位 SDK（LocationClient）的替身：本机没有位置来源，start() 后在主线程报告一次结果。
 * 系统属性 baidu.location.province 设了省份名（如 "浙江省" 或 "浙江"，百度返回的那种名字；
 * MusicApplication.provinceName 存的就是它，各省份列表用 ProvinceAndCode.provinceGetItem
 * 以前两个字去匹配 R.array.ProvinceName，所以不是行政代码）时报告 locType 61 和该省份，
 * 否则报告 locType 62（定位失败）。
 */
public class LocationClient {

	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String province = System.getProperty("baidu.location.province");
				BDLocation location;
				if (province != null && !province.equals("")) {
					location = new BDLocation(61, province);
				} else {
					location = new BDLocation(62, null);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
