package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信 SDK（WXAPIFactory / IWXAPI 支付）的替身：没有微信，默认回答用户取消（errCode -2，未付款）；
 * 测试自己调用 setPaid(true) 后回答成功（errCode 0），并像微信服务器那样先把支付结果通知
 * （prepay_id、result_code=SUCCESS，表单 POST）发到 req.notifyUrl。
 */
public class WXAPIFactory {

	private static boolean paid;

	/** 测试用：设为已付款 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
				final boolean isPaid = paid;
				new Thread(new Runnable() {
					@Override
					public void run() {
						final PayResp resp = new PayResp();
						resp.errCode = -2;
						if (isPaid) {
							notifyPaid(req);
							resp.errCode = 0;
						}
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								handler.onResp(resp);
							}
						});
					}
				}).start();
				return true;
			}
		};
	}

	private static void notifyPaid(PayReq req) {
		try {
			// The notice is a form post with just prepay_id and result_code, whereas a real
			// payment notice is signed XML with the order's fields.
			String body = "prepay_id=" + URLEncoder.encode(req.prepayId, "UTF-8") + "&result_code=SUCCESS";
			HttpURLConnection conn = (HttpURLConnection) new URL(req.notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			while (in.read() != -1) {
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
