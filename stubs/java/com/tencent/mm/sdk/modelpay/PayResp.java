package com.tencent.mm.sdk.modelpay;

/**
 * 微信支付 SDK 的支付结果（PayResp）替身：errCode 0 成功，-1 错误，-2 用户取消
 */
public class PayResp {
	public int errCode;
}
