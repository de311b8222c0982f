// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：请求结果
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** 返回内容：字符串请求为响应体，下载为目标文件 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
