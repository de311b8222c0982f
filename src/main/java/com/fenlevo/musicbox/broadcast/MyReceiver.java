/*
 * Turns custom push messages into system notifications drawn with a custom layout. onReceive keeps
 * only the message-received action and hands the title and text to showNotification, which fills
 * RemoteViews and builds the notification. The static sound and vibrate fields are shared across
 * the process and read again for every notification, so a change applies from the next message on.
 * On Android O and later the same two fields also decide which channel is used.
 */
package com.fenlevo.musicbox.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenlevo.musicbox.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息接收：收到自定义消息时用 notification_layout 显示通知，
 * 声音和震动由 PushSet 设置
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	/** 通知声音，null 为无声 */
	public static Uri sound;
	/** 震动方式，null 为不震动 */
	public static long[] vibrate;

	/**
	 * Incremented after each notify, so every message gets its own notification instead of
	 * replacing the last one; because it is static, it starts again at 0 whenever the process
	 * restarts.
	 */
	private static int notificationId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any other action, and a message intent without extras, is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && bundle != null) {
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Log.i(TAG, "@@@@    收到推送  title=" + title + "  message=" + message);
			showNotification(context, title, message);
		}
	}

	/**
	 * 显示通知
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String title, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		remoteViews.setImageViewResource(R.id.notification_iv, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.notification_title_tv, title);
		remoteViews.setTextViewText(R.id.notification_content_tv, message);
		// The time is stamped when the message arrives, as a 24-hour HH:mm value in the device's
		// default time zone.
		remoteViews.setTextViewText(R.id.notification_time_tv, new SimpleDateFormat("HH:mm").format(new Date()));

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 渠道的声音和震动建好后不能改，所以每种设置用一个渠道
			String channelId = "push" + (sound != null ? "_sound" : "") + (vibrate != null ? "_vibrate" : "");
			NotificationChannel channel = new NotificationChannel(channelId,
					"推送消息", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(sound, sound != null ? new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION).build() : null);
			channel.enableVibration(vibrate != null);
			channel.setVibrationPattern(vibrate);
			// Creating a channel whose id already exists keeps that channel's sound and vibration,
			// so the id, not this call, carries the settings.
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			// The no-channel constructor is deprecated, which is what the suppress annotation
			// covers; before O, sound and vibration are set on each notification instead.
			builder = new Notification.Builder(context);
			builder.setSound(sound);
			builder.setVibrate(vibrate);
		}
		// The small icon is required for the notification to be shown, and auto-cancel removes it
		// once it is tapped.
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(message)
				.setContent(remoteViews)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		manager.notify(notificationId++, builder.build());
	}
}
