/*
 * Plays a song through Android's MediaPlayer and acts as a paywall on it. A once-a-second timer
 * posts to a handler that updates an optional seek bar and time labels. After the first two
 * seconds, playback is allowed only if the user is logged in and, when the saved price is above
 * zero, has bought it. Otherwise playback pauses and either a login dialog or a payment dialog is
 * shown. Results go back to the caller through PlayerListent. That listener, plus the login and
 * buy flags set from outside, are the state the caller has to supply.
 */
package com.fenlevo.musicbox.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlevo.musicbox.activitys.LoginActivity;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.PayDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.WXPay;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	private Context context;
	public MediaPlayer mediaPlayer;		// 媒体播放器
	private SeekBar seekBar;			//进度条
	private TextView endTime, playTime;	//时间显示控件
	private Timer mTimer = new Timer();	//计时器
	private PlayerListent playerListent;//监听接口
	/**
	 * Parsed from the saved "TrainSound" price. It becomes 0 when nothing is saved or the value is
	 * not a number, and 0 means the track plays without a purchase check.
	 */
	private int price;					//价格
	/**
	 * isLogin and isBuy change only through their setters. isShowDialog is true while the login
	 * dialog is open, which stops the timer from posting checks when there is no seek bar.
	 */
	private boolean isLogin,isBuy,isShowDialog;
	private ExitDialog exitDialog;
	private PayDialog payDialog;

	private int userId;
	private UserInfo userInfo;
	private Song song;

	/*构造方法*/
	public Player(Context context, SeekBar seekBar,
				  TextView playTime, TextView endTime, Song song) {
		// The seek bar and labels stay null in the shorter constructors, so the handler takes its
		// no-UI branch.
		price=getPrice(SaveTools.getWLSPrice(context, "TrainSound"));
		this.seekBar = seekBar;
		this.playTime = playTime;
		this.endTime = endTime;
		this.context = context;
		this.song = song;
		// 初始化MediaPlayer
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.getAudioSessionId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Field initializers run before the constructor body, so timerTask and handler already
		// exist here. The first tick fires immediately and then every 1000 ms.
		mTimer.schedule(timerTask, 0, 1000);//设置定时器，每秒启用一次
	}

	public Player(Context context, Song song) {
		this.context = context;
		this.song = song;
		price=getPrice(SaveTools.getWLSPrice(context, "TrainSound"));
		// 初始化MediaPlayer
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.getAudioSessionId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTimer.schedule(timerTask, 0, 1000);//设置定时器，每秒启用一次
	}

	/**
	 * This constructor never schedules the timer, so no progress updates or login and purchase
	 * checks happen for players built with it.
	 */
	public Player(Context context) {
		this.context = context;
		price=getPrice(SaveTools.getWLSPrice(context, "TrainSound"));
		// 初始化MediaPlayer
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频播放内容
			mediaPlayer.setOnBufferingUpdateListener(this);//设置缓冲监听
			mediaPlayer.setOnPreparedListener(this);//设置播放源监测
			mediaPlayer.getAudioSessionId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 计时器
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's background thread. It only posts an empty message, so all
			// MediaPlayer and view work happens on the thread whose looper created the handler.
			if (mediaPlayer == null)
				return;

			// With a seek bar, ticks are skipped while the user drags it. Without one, ticks are
			// skipped while the login dialog is open, so the dialog is not shown again every
			// second.
			if (null != seekBar) {
				//固定进度条   更新进度
				if (mediaPlayer.isPlaying() && seekBar.isPressed() == false) {
					handler.sendEmptyMessage(0);
				}
			} else {
				if (mediaPlayer.isPlaying() && isShowDialog == false) {
					handler.sendEmptyMessage(0);			//如果正在播放且没有显示登录对话框则发送信息
				}
			}
		}
	};

	//handler用来接收消息，更新进度并检查登录和购买状态
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}

			// Positions and durations are in milliseconds.
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();//获取音频的时长

			// The check guards the division below and skips sources whose duration is not yet
			// known.
			if (duration > 0) {
				//固定进度条
				if(null != seekBar){
					// The playback position is scaled to the bar range. For example, max 100,
					// position 30000 and duration 120000 give 100*30000/120000 = 25.
					long pos = seekBar.getMax() * position / duration;//计算进度
					seekBar.setProgress((int) pos);
					endTime.setText(formatLongToTimeStr(mediaPlayer.getDuration()));		//显示时间
					// The first 2000 ms are a free preview that needs no login or purchase. After
					// that, the time label advances only while access is allowed.
					if (mediaPlayer.getCurrentPosition() < 2000) {
						playTime.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition()));
					} else {
						if (isLogin) {							//如果已经登录
							if (price > 0) {					//判断价格
								if (isBuy) {					// 判断是否购买，如果购买则继续播放
									playTime.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition()));
								} else {				//没有购买直接退出播放
									pause();			//弹出购买对话框
									payDialogShow("练声", String.valueOf(price), 2);
								}
							} else {	//价格为0
								playTime.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition()));
							}
						} else {							//没有登录直接退出播放
							pause();
							exitDialogShow();
						}
					}
				}else{
					// With no seek bar, only the access check runs. It uses the same 2 s threshold
					// and the same order: login first, then price and purchase.
					if (mediaPlayer.getCurrentPosition() >= 2000){
						if (isLogin) {							//如果已经登录
							if (price > 0 && !isBuy) {			//有价格且没有购买直接退出播放
								pause();			//弹出购买对话框
								payDialogShow("练声", String.valueOf(price), 2);
							}
						} else {							//没有登录直接退出播放
							pause();
							exitDialogShow();
						}
					}
				}
			}
		}
	};

	//播放 暂停继续播放
	public void play() {
		// This resumes the current player. A newly built player has no data source, so playUrl is
		// the path for starting a track.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		} else {
			// 初始化MediaPlayer
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.getAudioSessionId();
			mediaPlayer.start();
		}
	}

	//播放音乐
	public void playUrl(String videoUrl) {
		// An existing player is reset so it can take a new source. prepare() is synchronous and
		// blocks until the URL is ready or throws, and failures are only logged.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			} else {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.getAudioSessionId();
				mediaPlayer.start();
			}
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepare();
			// A natural end of the track is reported to the listener as state 2, the same code
			// pause and stop use.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					System.out.println("@@@@   音乐播放结束");
					playerListent.setPlayStopBack(2);
				}
			});				//产生播放源并使其监测
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//暂停播放
	public void pause() {
		// Both the paywall and external callers use this, and every call reports state 2 to the
		// listener.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			playerListent.setPlayStopBack(2);
		}
	}

	//停止播放
	public void stop() {
		// A cancelled Timer cannot be scheduled again, so progress and paywall ticks stay off for
		// the rest of this object's life. The player is released and set to null, which later play
		// and playUrl calls check for.
		mTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			playerListent.setPlayStopBack(2);
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	//是否播放
	public boolean isPlay()
	{
		// A released (null) player counts as not playing.
		return mediaPlayer!=null?mediaPlayer.isPlaying():false;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		//音乐资源准备好，开始播放
		mp.start();
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		//调用缓冲监听的情况，percent为缓冲百分百，0-100，主要做进度条来显示加载情况
		if (null != seekBar) {
			// percent is 0–100 buffered and is used directly as the secondary progress.
			// currentProgress is only logged.
			seekBar.setSecondaryProgress(percent);
			int currentProgress = seekBar.getMax()
					* mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
			Log.e(currentProgress + "% play", percent + " buffer");
		}
	}

	//格式化时间输出
	private static String formatLongToTimeStr(int l) {
		// The input is milliseconds. For example, 125000 gives 125 s, which becomes minute 2 and
		// second 5, so "02:05". Minutes are not capped, so 100 minutes and more print three
		// digits.
		int minute = 0;
		int second = l / 1000;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		return getTwoLength(minute) + ":" + getTwoLength(second);
	}

	private static String getTwoLength(int data) {
		return data < 10 ? "0" + data : "" + data;
	}

	/**
	 * The dialog cannot be dismissed except by its buttons, and both buttons clear isShowDialog.
	 * Confirm opens LoginActivity and reports true right away, without waiting for the login's
	 * result. Cancel reports false.
	 */
	private void exitDialogShow() {
		exitDialog = new ExitDialog(context);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
			@Override
			public void setTrueBack() {
				isShowDialog = false;
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				playerListent.setIsLogin(true);
			}

			@Override
			public void setCancelBack() {
				isShowDialog = false;
				playerListent.setIsLogin(false);
			}
		});
		exitDialog.show();
		exitDialog.setTitleText("是否登录");
		exitDialog.setCancelable(false);
		// The flag is set after show(), and until a button clears it, the no-seek-bar timer branch
		// stays quiet.
		isShowDialog = true;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setPlayerListent(PlayerListent playerListent) {
		// A null argument is ignored and keeps any earlier listener. pause, stop and the dialogs
		// call the listener without a null check, so one must be set first.
		if (playerListent != null) {
			this.playerListent = playerListent;
		}
	}

	//设置监听接口
	public interface PlayerListent {
		/**
		 * The dialogs call setIsLogin and setIsBuy to report the user's choice. setPlayStopBack
		 * receives 2 on pause, stop and track end.
		 */
		void setIsLogin(boolean isLogin);

		void setIsBuy(boolean isBuy);

		void setPlayStopBack(int state);
	}

	/**
	 * 获取价格，无法解析时为0
	 */
	private int getPrice(String str) {
		// Any parse failure, including null, leaves the default of 0.
		int price = 0;
		try {
			price = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return price;
	}

	/**
	 * 购买提示
	 */
	void payDialogShow(final String title, final String price, final int type) {
		// userInfo must have been set beforehand, because both payment paths read its user id. The
		// price string is shown in the message and passed unchanged to the payment calls.
		payDialog = new PayDialog(context);
		payDialog.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {
			@Override
			public void setSureBack(int payMode) {
					// payMode 0 is the Alipay path and 1 is the WeChat path. Any other value does
					// nothing, and the player stays paused.
					switch (payMode) {
						case 0:
							// 支付宝支付
							ALiPay aLiPay = new ALiPay(context);
							aLiPay.pay(userInfo.getUserId(), String.valueOf(type), "0", title,
									title, price);
							aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {
								/**
								 * 支付成功返回
								 */
								@Override
								public void successCallBack() {
									// On Alipay success, the purchase flag is stored in the saved
									// user info and then reported to the listener. This class's
									// own isBuy changes only if the caller calls setBuy.
									userInfo.setIsTrainSound(true);//购买成功
									SaveTools.setUserInfo(context,
											userInfo);
									playerListent.setIsBuy(true);
								}

								/**
								 * 支付失败返回
								 */
								@Override
								public void failureCallBack() {
								}
							});
							break;
						case 1:
							// The WeChat path only requests a prepay id and shows a toast. No
							// success callback is registered here, so nothing in this class
							// records the purchase.
							WXPay wxPay = new WXPay(context, "SingFourActivity");
							wxPay.getPrepayId(userInfo.getUserId(), String.valueOf(type), "0",
									title, title, price);
							ShowToast.showToast(context, "微信支付");
							break;
						default:
							break;
					}
			}

			@Override
			public void setCancleBack() {
			}
		});

		payDialog.show();
		payDialog.setMessageText("亲，请支付" + price + "元，所有的" + title
				+ "都是你的!");
		payDialog.setTitleText(title);
		payDialog.setPrice(price);
		payDialog.setCancelable(false);
	}
}
