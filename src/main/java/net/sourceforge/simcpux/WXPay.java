/*
 * Starts a WeChat payment in two steps. getPrepayId posts the order fields to the app server, and
 * a reply with code 200 passes its result object to sendPayReq. sendPayReq builds a PayReq from
 * that object and hands it to the WeChat API. A successful payment is broadcast on the app's
 * action with type 10; any failure before that shows a toast. The static from field records which
 * screen started the latest payment, for the receiver to read.
 */
package net.sourceforge.simcpux;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.tools.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：先向服务器取 prepayid，再调起微信支付；支付成功发广播（type 10），
 * 由 from 记下的页面去处理
 */
public class WXPay {

	/** 发起支付的页面 */
	public static String from;

	private Context context;

	public WXPay(Context context, String from) {
		this.context = context;
		// Static, so every new instance overwrites it and only the most recent caller is recorded.
		WXPay.from = from;
	}

	/**
	 * 获取 prepayid 并支付
	 * @param userId 用户id
	 * @param type 购买类型
	 * @param goodsId 商品id
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 价格
	 */
	public void getPrepayId(int userId, String type, String goodsId, String subject, String body, String price) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId + "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("goodsid", goodsId);
		params.addBodyParameter("subject", subject);
		params.addBodyParameter("body", body);
		params.addBodyParameter("price", price);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, MusicBoxUrl.WX_PREPAYID_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("WXPay", "@@@@   prepay=" + responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A missing or non-200 code, unparsable JSON, or a missing prepayid
							// thrown from sendPayReq all fall through to the failure toast.
							if (json.getInt("code") == 200) {
								sendPayReq(json.getJSONObject("result"));
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShowToast.showToast(context, "获取订单失败");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast.showToast(context, "获取订单失败");
					}
				});
	}

	/**
	 * 调起微信支付
	 */
	private void sendPayReq(JSONObject result) throws Exception {
		PayReq req = new PayReq();
		req.appId = result.optString("appid");
		req.partnerId = result.optString("partnerid");
		// getString rather than optString, so without a prepayid the call throws and the order
		// counts as failed. Other fields default to empty, and package defaults to Sign=WXPay.
		req.prepayId = result.getString("prepayid");
		req.nonceStr = result.optString("noncestr");
		req.timeStamp = result.optString("timestamp");
		req.packageValue = result.optString("package", "Sign=WXPay");
		req.sign = result.optString("sign");
		req.notifyUrl = MusicBoxUrl.WX_NOTIFY_URL;
		// The API is created with the app id taken from the server reply.
		IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
		api.sendReq(req, new IWXAPIEventHandler() {
			@Override
			public void onResp(PayResp resp) {
				Log.i("WXPay", "@@@@   errCode=" + resp.errCode);
				// errCode 0 means success. Any other code only shows a toast and sends no
				// broadcast.
				if (resp.errCode == 0) {
					// 支付成功，通知 from 页面
					Intent intent = new Intent();
					intent.setAction(MusicBoxUrl.ACTION);
					intent.putExtra("type", 10);
					context.sendBroadcast(intent);
				} else {
					ShowToast.showToast(context, "微信支付未完成");
				}
			}
		});
	}
}
