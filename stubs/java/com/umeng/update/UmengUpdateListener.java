package com.umeng.update;

/**
 * 友盟自动更新的结果监听（替身）
 */
public interface UmengUpdateListener {
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
