/*
 * Wraps the Alipay SDK payment call. pay() builds an order string, runs the blocking PayTask.pay()
 * on a new thread, and posts the raw result to a main-looper Handler. The handler extracts
 * resultStatus and calls the registered ALiPayCallBack on the main thread, so setALiPayCallBack()
 * must be called before pay().
 */
package com.fenlevo.musicbox.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fenlevo.musicbox.bean.MusicBoxUrl;

/**
 * 支付宝支付
 */
public class ALiPay {

	private static final int SDK_PAY_FLAG = 1;

	private Context context;
	private ALiPayCallBack aLiPayCallBack;

	public ALiPay(Context context) {
		this.context = context;
	}

	/**
	 * Bound to the main looper, so the callbacks run on the UI thread even though the result comes
	 * from the worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				String resultStatus = getResultStatus((String) msg.obj);
				Log.i("ALiPay", "@@@@    支付结果  resultStatus=" + resultStatus);
				// 9000 代表支付成功，其余都是失败或取消
				if ("9000".equals(resultStatus)) {
					aLiPayCallBack.successCallBack();
				} else {
					aLiPayCallBack.failureCallBack();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 支付
	 * @param userId 用户id
	 * @param type 购买类型
	 * @param goodsId 商品id
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 价格
	 */
	public void pay(int userId, String type, String goodsId, String subject, String body, String price) {
		final String orderInfo = getOrderInfo(userId, type, goodsId, subject, body, price);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(context);
				String result = payTask.pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 创建订单信息，商户订单号为 用户id_类型_商品id_时间
	 */
	private String getOrderInfo(int userId, String type, String goodsId, String subject, String body, String price) {
		// For userId 12, type "vip" and goodsId "5", the order number is 12_vip_5_ followed by the
		// current milliseconds, so repeat purchases of the same item get distinct numbers.
		String orderInfo = "out_trade_no=\"" + userId + "_" + type + "_" + goodsId + "_" + System.currentTimeMillis() + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + MusicBoxUrl.ALP_NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/** 取出 resultStatus={...} 的值 */
	private String getResultStatus(String result) {
		// Scans the ';'-separated fields. For resultStatus={1234} it returns "1234". A result with
		// no such field yields null, which the handler treats as failure.
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus=")) {
				return item.substring("resultStatus={".length(), item.lastIndexOf("}"));
			}
		}
		return null;
	}

	public void setALiPayCallBack(ALiPayCallBack aLiPayCallBack) {
		this.aLiPayCallBack = aLiPayCallBack;
	}

	public interface ALiPayCallBack {
		public void successCallBack();

		public void failureCallBack();
	}
}
