// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：网络请求失败时的异常
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * Stored without a getter, unlike xUtils's getExceptionCode().
	 */
	private int exceptionCode;

	public HttpException() {
		super();
	}

	public HttpException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}

	/**
	 * @param exceptionCode 服务器返回的状态码
	 */
	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}
}
