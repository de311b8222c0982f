package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信 SDK 的接口（替身），由 WXAPIFactory 创建
 */
public interface IWXAPI {
	/** 发起支付，结果在主线程交给 handler */
	public boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
