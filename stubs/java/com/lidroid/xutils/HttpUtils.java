// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：用 HttpURLConnection 在子线程真的发请求、下载文件，
// 回调在主线程
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** 连接和读取超时（毫秒） */
	private static final int TIMEOUT = 15 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void send(HttpRequest.HttpMethod method, String url,
			RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * 发请求：GET 参数放在网址后面，POST 参数放在请求体里
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		// Nothing is returned to cancel the request, and each call runs on its own new thread.
		// xUtils returns a cancellable HttpHandler and runs requests on a shared pool.
		new Thread() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					String u = url;
					if (method == HttpRequest.HttpMethod.GET && params != null) {
						String query = params.encodeForm();
						if (query.length() > 0) {
							u += (u.contains("?") ? "&" : "?") + query;
						}
					}
					conn = open(u);
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						// Upload progress is never reported while the body is written, whereas
						// xUtils calls onLoading with isUploading true.
						if (params != null && params.hasStream()) {
							String boundary = "----xUtils" + System.currentTimeMillis();
							conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
							OutputStream out = conn.getOutputStream();
							params.writeMultipart(out, boundary);
							out.close();
						} else {
							byte[] body = (params == null ? "" : params.encodeForm()).getBytes("UTF-8");
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
							OutputStream out = conn.getOutputStream();
							out.write(body);
							out.close();
						}
					}
					checkStatus(conn);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					in.close();
					postSuccess(callBack, new ResponseInfo<String>(bos.toString("UTF-8")));
				} catch (HttpException e) {
					postFailure(callBack, e);
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 下载到 target
	 * @param autoResume 文件已有时从断点接着下
	 * @param autoRename 按服务器给的文件名改名（这里不改，仍存为 target）
	 */
	public void download(final String url, final String target, final boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		new Thread() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					if (file.getParentFile() != null && !file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					long current = 0;
					conn = open(url);
					if (autoResume && file.exists()) {
						current = file.length();
						conn.setRequestProperty("Range", "bytes=" + current + "-");
					}
					if (autoResume && conn.getResponseCode() == 416) {
						throw new HttpException(416, "maybe the file has downloaded completely");
					}
					checkStatus(conn);
					if (conn.getResponseCode() != 206) {
						current = 0;
					}
					long total = conn.getContentLength() + current;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, current > 0);
					byte[] buffer = new byte[8192];
					int len;
					long last = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						// 进度最多每 200 毫秒报一次
						if (SystemClock.uptimeMillis() - last > 200) {
							last = SystemClock.uptimeMillis();
							postLoading(callBack, total, current);
						}
					}
					out.close();
					in.close();
					postLoading(callBack, total, current);
					postSuccess(callBack, new ResponseInfo<File>(file));
				} catch (HttpException e) {
					postFailure(callBack, e);
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 状态码 300 以上算失败 */
	private void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
	}

	private void postStart(final RequestCallBack<?> callBack) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
	}

	private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private <T> void postSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private void postFailure(final RequestCallBack<?> callBack, final HttpException e) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
