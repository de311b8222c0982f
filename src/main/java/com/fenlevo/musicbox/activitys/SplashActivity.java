/*
 * Applies the saved push preferences to JPush and then routes the user, either to the guide screen
 * at once or to the main screen after a two-second full-screen image. pushSet runs before
 * getIsFirst, so push is resumed or stopped and tags are sent on every launch, whichever screen
 * follows. Tag registration reports to mTagsCallback. On result code 6002 with a network
 * connection, the callback posts a message that mHandler replays a minute later, so each further
 * 6002 schedules another retry.
 */
package com.fenlevo.musicbox.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.JPushUtil;
import com.fenlevo.musicbox.tools.PushSet;
import com.fenlevo.musicbox.tools.SaveTools;

import java.util.LinkedHashSet;
import java.util.Set;

/** 启动界面类 */
public class SplashActivity extends InstrumentedActivity
{
	private String TAG = "Splash";

	
	/**
	 * Filled once by pushSet from SaveTools. isSound and isVibrator are only passed on to
	 * PushSet.setting.
	 */
	private boolean isPush;

	private boolean isSound;
	private boolean isVibrator;

	/**
	 * Message codes for mHandler: MSG_SET_ALIAS carries an alias String in obj and MSG_SET_TAGS
	 * carries a Set<String>.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new SplashView(this));

		pushSet();
		// Must run before the isFirst test below, because the field is only assigned here.
		getIsFirst();
		if (isFirst)
		{
			
			Intent guideIntent = new Intent(this,YinDaoYeActivity.class);
			startActivity(guideIntent);
			finish();
		}else {
			// The Handler is created on the main thread, so the runnable runs on the UI thread
			// 2000 ms later. finish() drops the splash from the back stack.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.finish();
				}
			}, 2000);
		}
	}
	boolean isFirst ;


	void getIsFirst()
	{
		SharedPreferences sp = getSharedPreferences("Splash", Context.MODE_PRIVATE);
		// An absent key reads as true, so a device with no stored flag is sent to the guide
		// screen.
		isFirst = sp.getBoolean("isFirst", true);
	}
	/**推送处理*/
	private void pushSet()
	{

		//极光推送
		isPush = SaveTools.getPushSetting(SplashActivity.this, "isPush");
		isSound = SaveTools.getPushSetting(SplashActivity.this, "isSound");
		isVibrator = SaveTools.getPushSetting(SplashActivity.this, "isVibrator");
		System.out.println("@@@@    SplashActivity   isPush="+isPush+"   isSound="+isSound+"   isVibrator="+isVibrator);
		if (isPush) {
			if(JPushInterface.isPushStopped(getApplicationContext()))
			{
				JPushInterface.resumePush(getApplicationContext());
			}
			setTag();
		} else {
			JPushInterface.stopPush(getApplicationContext());
		}
		//设置声音与震动
		PushSet.setting(SplashActivity.this, isSound, isVibrator);
	}

	void setTag() {
		userInfo = SaveTools.getUserInfo(SplashActivity.this);
		// Appending "" turns each value into text, e.g. user id 42 becomes the tag "42".
		String tag[] = new String[]{userInfo.getUserId()+"",userInfo.getUserHome()+""};
		// LinkedHashSet keeps insertion order and drops a duplicate, so equal id and home values
		// yield one tag.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : tag) {
			// 检查 tag 的有效性
			if (!JPushUtil.isValidTagAndAlias(sTagItme)) {
				// One invalid tag abandons the whole registration: nothing is sent and no callback
				// fires.
				return;
			}
			tagSet.add(sTagItme);
		}
		//调用JPush API设置Tag
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, mTagsCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only when the activity is leaving, as after the finish() calls above, is the exit
		// animation replaced with none.
		if(isFinishing())
		{
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@SuppressLint("DrawAllocation")
	class SplashView extends View
	{
		SplashView(Context context)
		{
			super(context);
		}

		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.q_1);
			Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
			// A null source rect draws the whole bitmap, stretched to the view's full width and
			// height without keeping its aspect ratio.
			canvas.drawBitmap(mbitmap, null, dstRect, null);
		}

	}


	/** 设置Alias和Tags的callback函数 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					String logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					// 延迟 60 秒来调用 Handler 设置别名
					if (JPushUtil.isConnected(getApplicationContext()))
					{
						// The original alias goes back through mHandler after 60,000 ms. mHandler
						// calls setAliasAndTags with this same callback, so every further 6002
						// repeats the cycle while a connection exists.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,alias), 1000 * 60);
					}
					else
					{
						Log.i(TAG, "No network");
					}
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
		}
	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only 6002 is acted on. Success and every other code are ignored silently.
			switch (code) {
				case 6002:
					if (JPushUtil.isConnected(getApplicationContext()))
					{
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					}
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_SET_ALIAS:
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;
				case MSG_SET_TAGS:
					JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
					break;
				default:
			}
		}
	};
}
