package cn.sharesdk.framework;

import android.content.Context;

/**
 * ShareSDK 的替身：没有各分享平台的帐号，初始化无事可做，分享交给系统的 ACTION_SEND（见 OnekeyShare）
 */
public class ShareSDK {

	/**
	 * Does nothing here, unlike the real initializer.
	 */
	public static void initSDK(Context context) {
	}
}
