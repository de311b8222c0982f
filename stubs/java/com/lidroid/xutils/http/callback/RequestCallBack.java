// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：请求回调，全部在主线程调用
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * 进度
	 * @param total 总字节数
	 * @param current 已传字节数
	 * @param isUploading 是否上传
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
