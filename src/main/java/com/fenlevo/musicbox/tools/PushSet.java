/*
 * Chooses the notification sound and vibration pattern from the device's current ringer mode and
 * two user switches. The results are written into static fields on MyReceiver, so they stay in
 * effect until the next call.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;

import com.fenlevo.musicbox.broadcast.MyReceiver;

/**
 * 推送设置
 *
 */
public class PushSet {

	/**
	 * 设置
	 * @param context
	 * 			活动上下文参数
	 * @param openMusic
	 * 			声音开关
	 * @param openZhendong
	 * 			震动开关
	 */
	public static void setting(Context context, boolean openMusic, boolean openZhendong)
	{
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent mode clears both. Vibrate mode never sets a sound. Normal mode applies both
		// switches. Any other mode leaves the previous values unchanged.
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:// 静音模式
			MyReceiver.sound = null;
			MyReceiver.vibrate = null;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:// 震动模式
			MyReceiver.sound = null;
			if (openZhendong) {
				// Android reads the first value as the delay before starting, then alternates on
				// and off durations: 0 ms wait, 300 on, 300 off, 300 on.
				long[] pattern = { 0, 300, 300, 300};   // 停止 开启 停止 开启
				MyReceiver.vibrate = pattern;
			}else {
				MyReceiver.vibrate = null;
			}
			break;
		case AudioManager.RINGER_MODE_NORMAL:// 普通模式
			if (openMusic) {
				// This uses the user's default notification sound, looked up through the
				// application context.
				MyReceiver.sound = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
			}else {
				MyReceiver.sound = null;
			}
			
			if (openZhendong)
			{
				long[] pattern = { 0, 300, 300, 300};   // 停止 开启 停止 开启
				MyReceiver.vibrate = pattern;	
			}else{
				MyReceiver.vibrate = null;
			}
			break;
		default:
			break;
		}
	}

}
