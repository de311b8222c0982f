/*
 * Wraps xUtils HttpUtils for POST, GET and file download, turning each result into one of two
 * calls on a single registered HttpCallBack: the response body or file path on success, or a bare
 * failure notice. Each request builds its own HttpUtils, and results arrive asynchronously, so
 * setHttpCallBack must run before any response comes back.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpxUtils {

	public interface HttpCallBack {
		public void callSuccessBack(String str);

		public void callFailureBack();
	}

	/**
	 * One callback per instance; concurrent requests on one instance all report to whichever
	 * callback was set last.
	 */
	private HttpCallBack httpCallBack;

	/**
	 * The context is accepted but not stored.
	 */
	public HttpxUtils(Context context) {
	}

	/**
	 * post 传输
	 * 
	 * @param requestParams
	 * @param url
	 */
	public void httpPost(RequestParams requestParams, String url) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						System.out.println("@@@@   responseInfo.result="
								+ responseInfo.result);
						httpCallBack.callSuccessBack(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						httpCallBack.callFailureBack();
						System.out.println("@@@@    responseInfo.msg="+msg);
					}
				});
	}

	/**
	 * get 传输
	 * 
	 * @param url
	 */
	public void httpGet(String url) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						httpCallBack.callFailureBack();
						System.out.println("@@@@    responseInfo.msg="+msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("@@@@   responseInfo.result="
								+ responseInfo.result);
						httpCallBack.callSuccessBack(responseInfo.result);
					}
				});
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            网址
	 * @param target
	 *            目标路径
	 */
	public void httpDownLoad(final String url, final String target) {
		HttpUtils httpUtils = new HttpUtils();
		// Both false flags turn off the xUtils resume and rename options.
		httpUtils.download(url, target, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						System.out.println("@@@@   responseInfo.result=" + responseInfo.result);
						// File.toString() gives the saved path, so callers receive a path rather
						// than content.
						httpCallBack.callSuccessBack(responseInfo.result.toString());
					}
					
					 @Override 
					 public void onFailure(HttpException error, String msg) {
						 httpCallBack.callFailureBack();
					 }
				});
	}
	
	public void setHttpCallBack(HttpCallBack httpCallBack) {
		// A null argument is ignored and keeps the previous callback.
		if (httpCallBack != null) {
			this.httpCallBack = httpCallBack;
		}
	}
}
