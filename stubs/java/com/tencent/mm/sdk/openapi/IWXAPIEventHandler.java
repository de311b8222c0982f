package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信 SDK 的结果回调（替身）：真 SDK 把结果交给 wxapi.WXPayEntryActivity，替身直接回调
 */
public interface IWXAPIEventHandler {
	public void onResp(PayResp resp);
}
