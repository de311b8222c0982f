// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：请求参数，HttpUtils 用它编码请求
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** 普通参数，按加入的顺序 */
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	/** 流参数，有了它就用 multipart/form-data 发送 */
	private final List<Object[]> streamParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * 上传流
	 * @param length 流的字节数
	 * @param fileName 文件名
	 * @param mimeType 类型
	 */
	public void addBodyParameter(String key, InputStream stream, long length,
			String fileName, String mimeType) {
		streamParams.add(new Object[] { key, stream, length, fileName, mimeType });
	}

	public boolean hasStream() {
		return !streamParams.isEmpty();
	}

	/** 普通参数编成 a=1&b=2（UTF-8） */
	public String encodeForm() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
			if (p[1] != null) {
				sb.append(URLEncoder.encode(p[1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	/** 写 multipart/form-data 的请求体 */
	public void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (String[] p : bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ p[0] + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			if (p[1] != null) {
				out.write(p[1].getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] p : streamParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ p[0] + "\"; filename=\"" + p[3] + "\"\r\nContent-Type: " + p[4]
					+ "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = (InputStream) p[1];
			long left = (Long) p[2];
			byte[] buffer = new byte[4096];
			int len;
			while (left > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
				out.write(buffer, 0, len);
				left -= len;
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
