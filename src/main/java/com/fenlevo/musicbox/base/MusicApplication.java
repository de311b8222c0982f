/*
 * Starts location tracking, push messaging and image loading once, when the app process is
 * created, and keeps the latest reported province in a public field. onCreate registers the
 * listener before starting the LocationClient, so the first result reaches it. MyLocationListener
 * writes provinceName on the enclosing application and stops the client on the success codes.
 * Every other code only shows a toast and leaves the client running.
 */
package com.fenlevo.musicbox.base;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fenlevo.musicbox.tools.ShowToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MusicApplication extends Application {

	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Null until the first successful callback, so readers must allow for null.
	 */
	public String provinceName;

	@Override
	public void onCreate() {
		super.onCreate();

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// Started after registration; it keeps delivering results until a success branch calls
		// stop.
		mLocationClient.start(); // 开始定位

		/**
		 * 初始化极光推送
		 */
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		// 初始化图片加载器
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

	}


	/**
	 * Declared as an inner class so it can write provinceName, stop mLocationClient and use the
	 * enclosing application as the toast context.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 按定位结果码处理：61、161、66 记录省份并停止定位，其余提示失败
			if (location.getLocType() == 61) {
				provinceName = location.getProvince(); // 获取省份
				String cityCode = location.getCityCode(); // 获取城市
				Log.i("BaiduLocationApiDem", "@@@@    定位      城市代码 :  "+ cityCode);
				// Stopping ends updates after this result; the failure branches below never stop
				// the client.
				mLocationClient.stop();
			}
			else if (location.getLocType() == 161) {
				provinceName = location.getProvince(); // 获取省份
				String cityCode = location.getCityCode(); // 获取城市
				// Longitude and latitude are read only in this branch and are used only for
				// logging.
				double Longitude = location.getLongitude();// 获取经度
				double Latitude = location.getLatitude(); // 获取纬度
				Log.i("BaiduLocationApiDem", "@@@@    定位      城市代码 :  "+ cityCode + "  Longitude=" + Longitude + "  Latitude=" + Latitude);
				mLocationClient.stop();
			}
			else if (location.getLocType() == 66) {
				provinceName = location.getProvince(); // 获取省份
				String cityCode = location.getCityCode(); // 获取城市
				Log.i("BaiduLocationApiDem", "@@@@    定位      城市代码 :  "+ cityCode);
				mLocationClient.stop();
			}
			else if (location.getLocType() == 167) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=167");
			}
			else if (location.getLocType() == 63) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=63");
			}
			else if (location.getLocType() == 62) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=62");
			}
			else if (location.getLocType() == 167) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=167");
			}
			else if (location.getLocType() == 67) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=67");
			}
			else if (location.getLocType() == 68) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=68");
			}
			else if (location.getLocType() == 0) {
				ShowToast.showToast(MusicApplication.this, "定位失败，错误Code=0");
			}
			else{
				ShowToast.showToast(MusicApplication.this, "定位失败");
			}
             // Runs for every result code, so after a failure it logs the previous province, or
             // null.
             Log.i("BaiduLocationApiDem", "@@@@    定位      省份  :  "+ provinceName);
		}
	}

}
