package cn.jpush.android.api;

import android.app.Activity;

/**
 * 极光推送 SDK 的 InstrumentedActivity 替身：一个普通的 Activity
 */
public class InstrumentedActivity extends Activity {
}
