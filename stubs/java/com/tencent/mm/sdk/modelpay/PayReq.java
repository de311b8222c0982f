package com.tencent.mm.sdk.modelpay;

/**
 * 微信支付 SDK 的支付请求（PayReq）替身。
 * notifyUrl 是替身自己的字段：代替商户服务器下单时交给微信服务器的支付结果通知地址。
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String notifyUrl;
}
