package com.umeng.update;

/**
 * 友盟自动更新的新版本信息（替身）：替身从不报告新版本，所以没有内容
 */
public class UpdateResponse {
}
