/*
 * Counts down 9000 seconds inside a bindable service and, on finishing or on destruction, writes a
 * fixed code through SaveTools; on finishing it also stops itself. onCreate builds the timer, each
 * start request starts it, and TimeBinder hands the instance to local clients.
 */
package com.fenlevo.musicbox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.fenlevo.musicbox.tools.SaveTools;

public class TimeService extends Service {

	private IBinder binder=new TimeBinder();
	private TimeCountCode timeCount;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//总时长9000秒，每1秒计时一次
		timeCount=new TimeCountCode(9000*1000, 1000);
		
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The default onStartCommand calls onStart, so each startService call reaches here and
		// restarts the full countdown.
		timeCount.start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SaveTools.setCode(TimeService.this, "-15555");
		timeCount.cancel();
	}

	public class TimeBinder extends Binder{
		TimeService getService(){
			return TimeService.this;
		}
	}
	
	private class TimeCountCode extends CountDownTimer {
		public TimeCountCode(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			SaveTools.setCode(TimeService.this, "-15555");
			stopSelf();
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, e.g. 8,999,400 ms prints 8999.
			System.out.println("@@@@    TimeService   计时    "+millisUntilFinished/1000);
		}
	}
	
}
