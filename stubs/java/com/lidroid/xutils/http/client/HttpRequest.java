// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：只留请求方式
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST here; xUtils also has PUT, DELETE and more.
		 */
		GET, POST
	}
}
