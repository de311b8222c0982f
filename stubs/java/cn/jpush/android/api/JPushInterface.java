package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * 极光推送 SDK（JPushInterface）的替身：没有推送服务器，停止状态只记在内存里，
 * 设置别名和标签总是成功（code 0），回调在主线程。
 */
public class JPushInterface {

	/** 收到自定义消息的广播 action（接收器见 MyReceiver） */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** 自定义消息的标题 */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	/** 自定义消息的内容 */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String TAG = "JPush";
	private static boolean debug;
	private static boolean stopped;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	/**
	 * 设置别名和标签，结果在主线程回调
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (debug) {
			Log.d(TAG, "alias=" + alias + " tags=" + tags);
		}
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always answers code 0 without any server, where the real SDK can report nonzero
				// error codes.
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
