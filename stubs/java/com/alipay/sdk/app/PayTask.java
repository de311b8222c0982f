package com.alipay.sdk.app;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝移动支付 SDK（PayTask）的替身：没有支付宝，默认回答用户取消（6001，未付款）；
 * 测试自己调用 setPaid(true) 后回答成功（9000），并像支付宝服务器那样先把异步通知
 * （out_trade_no、trade_no、trade_status=TRADE_SUCCESS、total_fee、subject、body，表单 POST）发到订单的 notify_url。
 */
public class PayTask {

	private static boolean paid;

	public PayTask(Context context) {
	}

	/** 测试用：设为已付款 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * 支付（耗时，须在子线程调用）
	 * @param orderInfo 订单信息 key="value"&key="value"...
	 * @return resultStatus={...};memo={...};result={...}
	 */
	public String pay(String orderInfo) {
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = parse(orderInfo);
		// trade_no here is the current time in milliseconds, and the notice carries no sign field,
		// unlike a real server notice, which is signed.
		String notify = "out_trade_no=" + encode(order.get("out_trade_no"))
				+ "&trade_no=" + System.currentTimeMillis()
				+ "&trade_status=TRADE_SUCCESS"
				+ "&total_fee=" + encode(order.get("total_fee"))
				+ "&subject=" + encode(order.get("subject"))
				+ "&body=" + encode(order.get("body"));
		// A failed post to notify_url is only printed, and pay still answers 9000.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(notify.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			while (in.read() != -1) {
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static Map<String, String> parse(String orderInfo) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(pair.substring(0, i), pair.substring(i + 1).replace("\"", ""));
			}
		}
		return map;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
