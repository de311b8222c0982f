package cn.jpush.android.api;

import java.util.Set;

/**
 * 极光推送 SDK 的别名/标签回调（替身）
 */
public interface TagAliasCallback {
	public void gotResult(int code, String alias, Set<String> tags);
}
