// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：数据库操作失败时的异常
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}
}
