/*
 * Downloads a song's audio and lyric files into local folders unless they are already there, then
 * plays the song, scrolls its lyrics and records the user singing along. Cache hits and download
 * callbacks set the isReadyMusic and isReadyLrc flags and post to readyHandler, which starts
 * playback, the lyric view and recording only once both flags are set and no player exists. A
 * background thread polls the player every 100 ms and posts lyric redraws to the main thread. When
 * recording ends, isRecord becomes false and the recording plays through PlayImpl beside the
 * restarted song. The finish button then hands the song path, recording path and a folder named
 * after the song to MergeSingTool; onDestroy stops the thread and releases every player.
 */
package com.fenlevo.musicbox.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.record.PlayImpl;
import com.fenlevo.musicbox.tools.MergeSingTool;
import com.fenlevo.musicbox.tools.Record;
import com.fenlevo.musicbox.tools.SDTool;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LyricView;
import com.fenlevo.musicbox.view.PopupItem;
import com.fenlevo.musicbox.view.PopupWindowListView;
import com.fenlevo.musicbox.view.PopupWindowVolumeSong;
import com.fenlevo.musicbox.view.VisualizerView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordPlayActivity extends Activity implements View.OnClickListener {
	// 顶部控件
	private LinearLayout record_play_column_ll;// 能量条的容器
	private ImageView record_play_back_iv;// 返回键
	private ImageView record_play_more_iv;// 更多
	private TextView record_play_over_iv;// 完成录制
	private ImageView record_play_commend_iv;// 配乐
	private ImageView sing_download_progress_iv;// 下载动画
	private TextView sing_download_progress_tv;// 下载进度
	private RelativeLayout record_play_lrc_rl;// 歌词
	private LinearLayout sing_progress_ll;// 进度条的容器

	private TextView record_play_title_tv;// 歌曲名字
	private TextView record_play_right_tv;// 右下方状态如是录制，还在下载音乐等
	private TextView record_play_right_time_tv;// 右下方音乐时间进度
	private Chronometer record_play_right_ct;

	private Record mRecord;
	private Visualizer mVisualizer;
	private VisualizerView visualizerView;
	private MediaPlayer mMediaPlayer;// 播放歌曲控制类
	private PlayImpl mPlay;
	private Thread lrcThread;// 歌词刷新线程
	private PopupWindowListView popupWindowListView;// 更多控件点击后显示的列表
	private PopupWindowVolumeSong popupWindowVolumeSong;// 配乐控制系统声音大小
	private LyricView record_play_lrc;// 歌词控制
	private ExitDialog exitDialog;// 退出对话框
	
	private AudioManager audioMgr = null; // Audio管理器，用了控制音量
	private AssetManager assetMgr = null; //资源管理器
	
	private Song song;
	private List<String> fileListMusic = new ArrayList<String>();
	private List<String> fileListLrc = new ArrayList<String>();
	
	private int maxVolume;
	private String musicName;
	private String lrcName;
	
	/**
	 * Set by a cache hit or by a download callback, and read only in readyHandler. The lyric flag
	 * is also set on lyric failure or when there is no lyric URL, so the music alone can start
	 * playback.
	 */
	private boolean isReadyMusic = false;// 判断音乐是否下载完毕
	private boolean isReadyLrc = false;// 判断歌词是否下载完毕
	/**
	 * True during the first pass; dialog actions 0 and 3 set it false, after which the finish
	 * button merges instead of asking to stop.
	 */
	private boolean isRecord = true; // 判断是在录制或者播放
	
	/**
	 * Used as 220 - index * (SIZEWORD + INTERVAL - 1); with index 3 and SIZEWORD 30 the offset is
	 * 220 - 3 * 74 = -2.
	 */
	private int INTERVAL = 45;// 歌词行间距
	/**
	 * Initial seek bar position for the volume popup, kept after each change so reopening shows
	 * the last value; it is applied as a raw stream volume index.
	 */
	private int VOLUME = 7;// 数值
	/**
	 * Multiplied by screen density, so a density of 2.0 gives a 200 px tall bar.
	 */
	private static final float VISUALIZER_HEIGHT_DIP = 100f;// 能量条的高度

	Animation operatingAnim = null;

	/**
	 * Built on the main thread, so runnables posted from the lyric thread run where view redraws
	 * are allowed.
	 */
	Handler mHandler = new Handler();
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			record_play_lrc.invalidate();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record_play);
		// May be null if the extra is absent; initFile then shows an error toast and nothing
		// starts.
		song = getIntent().getParcelableExtra("Song");
		
		// 保存临时文件夹
		SDTool.isHaveFile(MusicBoxUrl.SONGFILE);
		// 初始化控件
		init();
		// 初始化文件夹和音乐数据
		initFile();
		
	}

	// 初始化控件
	void init() {

		record_play_back_iv = (ImageView) findViewById(R.id.select_play_back_iv);
		record_play_column_ll = (LinearLayout) findViewById(R.id.record_play_column_ll);
		record_play_more_iv = (ImageView) findViewById(R.id.record_play_more_iv);
		record_play_over_iv = (TextView) findViewById(R.id.record_play_over_iv);
		record_play_commend_iv = (ImageView) findViewById(R.id.record_play_commend_iv);
		sing_download_progress_iv = (ImageView) findViewById(R.id.sing_download_progress_iv);
		sing_download_progress_tv = (TextView) findViewById(R.id.sing_download_progress_tv);
		record_play_lrc_rl = (RelativeLayout) findViewById(R.id.record_play_lrc_rl);
		sing_progress_ll = (LinearLayout) findViewById(R.id.sing_progress_ll);

		record_play_title_tv = (TextView) findViewById(R.id.record_play_title_tv);
		record_play_right_tv = (TextView) findViewById(R.id.record_play_right_tv);
		record_play_right_time_tv = (TextView) findViewById(R.id.record_play_right_time_tv);

		sing_progress_ll.setVisibility(View.GONE);
		record_play_back_iv.setOnClickListener(this);
		record_play_more_iv.setOnClickListener(this);
		record_play_over_iv.setOnClickListener(this);
		record_play_commend_iv.setOnClickListener(this);
		// Download spinner and percentage stay hidden until a music download reports onStart.
		goneDownLoad(View.GONE);
		
		// Created up front so playBackStart can reuse it and onDestroy can release it.
		mPlay = new PlayImpl();
		
	}

	// 初始化文件夹和音乐数据
	private void initFile() {
		// Folders are created only when external storage is mounted; the listings below then hold
		// the files already downloaded.
		fileCreate(MusicBoxUrl.SONGFILE);
		fileCreate(MusicBoxUrl.LRCFILE);
		fileCreate(MusicBoxUrl.TEMPORARY);
		fileListMusic = SDTool.getPathFromSD(MusicBoxUrl.SONGFILE);
		fileListLrc = SDTool.getPathFromSD(MusicBoxUrl.LRCFILE);

		if (song != null && !song.equals("")) {
			record_play_title_tv.setText((song.getName()));

			if ((song.getMusic() != null && !song.getMusic().equals(""))) {
				// The local name is the last "/" segment of the URL, so a URL ending in "/abc.mp3"
				// maps to SONGFILE + "/abc.mp3"; split drops trailing empty segments.
				int sizeMusic = song.getMusic().split("/").length;
				musicName = MusicBoxUrl.SONGFILE + "/"
						+ song.getMusic().split("/")[sizeMusic - 1];

				// A matching local file counts as downloaded. With no music URL, musicName stays
				// null and isReadyMusic stays false, so playback never starts.
				if (SDTool.isContain(fileListMusic, musicName)) {
					isReadyMusic = true;
					goneDownLoad(View.GONE);
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
				} else {
					httpDownLoadMusic(song.getMusic(), musicName);
				}
			}

			if (song.getLyric() != null && !song.getLyric().equals("")) {
				int sizeLrc = song.getLyric().split("/").length;
				lrcName = MusicBoxUrl.LRCFILE + "/"
						+ song.getLyric().split("/")[sizeLrc - 1];

				if (SDTool.isContain(fileListLrc, lrcName)) {
					// Static switch shared with LyricView; true only when a lyric file is
					// available to show.
					LyricView.blLrc = true;
					isReadyLrc = true;
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
				} else {
					httpDownLoadLrc(song.getLyric(), lrcName);
				}
			} else {
				// No lyric URL: lyrics are marked ready but disabled, so the music download alone
				// decides when to start.
				LyricView.blLrc = false;
				isReadyLrc = true;
				Message message = new Message();
				message.what = 1;
				readyHandler.sendMessage(message);
			}
		} else {
			goneDownLoad(View.GONE);
			ShowToast.showToast(this, "歌曲链接错误");
		}
	}

	/**
	 * 控制音频光谱的大小
	 */
	private void setupVisualizerFxAndUI() {

		// The bar view is created once and reused by every later ResetMusic call.
		if (visualizerView == null) {
			visualizerView = new VisualizerView(this);
			visualizerView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (VISUALIZER_HEIGHT_DIP * getResources()
							.getDisplayMetrics().density)));
			record_play_column_ll.addView(visualizerView);
		}

		int maxCR = Visualizer.getMaxCaptureRate();
		// Bound to the current player's audio session and created only when null, so code that
		// nulls it gets a fresh one tied to the new player.
		if (mVisualizer == null) {
			mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			mVisualizer.setCaptureSize(512);
		}
		// The listener is replaced on each call; capture runs at half the maximum rate with
		// waveform off and FFT on, so only onFftDataCapture feeds the bars.
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

			public void onWaveFormDataCapture(Visualizer visualizer,
					byte[] bytes, int samplingRate) {
				visualizerView.updateVisualizer(bytes);
			}

			public void onFftDataCapture(Visualizer visualizer, byte[] fft,
					int samplingRate) {
				visualizerView.updateVisualizer(fft);
			}
		}, maxCR / 2, false, true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_play_back_iv:// 返回键

			// Only the song is stopped here; onDestroy releases the recorder, thread and players.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
			}
			finish();
			break;
		case R.id.record_play_more_iv:// 更多

			// A new popup is built on each tap; onItemClick does nothing, and give-up and
			// record-again ask for confirmation only while the song plays, with actions 2 and 1.
			popupWindowListView = new PopupWindowListView(this);
			popupWindowListView.addAction(new PopupItem(this, "test1",
					R.drawable.record_again_onclick));
			popupWindowListView.addAction(new PopupItem(this, "test2",
					R.drawable.record_give_up_onclick));
			popupWindowListView.setItemOnClickListener(new PopupWindowListView.OnItemOnClickListener() {

				@Override
				public void onItemClick(PopupItem item, int position) {

				}

				@Override
				public void onGiveUpClick() {
					if (mMediaPlayer != null) {
						if (mMediaPlayer.isPlaying()) {
							exitDialogShow("歌曲还没结束，确定放弃录制?", 2);
						}
					}
				}

				@Override
				public void onAgainClick() {
					if (mMediaPlayer != null) {
						if (mMediaPlayer.isPlaying()) {
							exitDialogShow("歌曲还没结束，确定重新录制?", 1);
						}
					}
				}
			});

			popupWindowListView.showPopUp(v);

			break;
		case R.id.record_play_over_iv:// 完成录制和保存录音

			// In record mode the tap only acts while the song is playing, asking to end recording
			// with action 0.
			if (isRecord) {
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						exitDialogShow("歌曲还没结束，确定结束录制?", 0);
					}
				}
			} else {
				// 创建合并文件夹
				SDTool.isHaveFile(MusicBoxUrl.MARGEFILE + "/" + song.getName());
				// Both players stop before merging so neither keeps playing.
				mMediaPlayer.stop();
				mPlay.stop();
				MergeSingTool mergeSingTool = new MergeSingTool(this);
				mergeSingTool.mergeTool(musicName, mRecord.getPaths(),
						MusicBoxUrl.MARGEFILE + "/" + song.getName());
			}

			break;
		case R.id.record_play_commend_iv:// 配乐

			// The seek bar range is the music stream's maximum, and each change sets that stream
			// volume directly with FLAG_PLAY_SOUND.
			audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 实例化AudioManager对象  
			maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
			popupWindowVolumeSong = new PopupWindowVolumeSong(this, VOLUME);
			popupWindowVolumeSong.setSeekBarChannelListener(new PopupWindowVolumeSong.SeekBarChannelListener() {
				@Override
				public void channelCallBack(int progress) {
					VOLUME = progress;
					audioMgr.setStreamVolume( AudioManager.STREAM_MUSIC,progress, AudioManager.FLAG_PLAY_SOUND);
				}
			});

			popupWindowVolumeSong.setSeekBarMax(maxVolume);
			popupWindowVolumeSong.setSeekBarProgress(VOLUME);
			popupWindowVolumeSong.show(v, v.getX(), v.getY());
			break;
		default:
			break;
		}
	}

	// 下载歌词
	public void httpDownLoadLrc(String Url, final String fileTarget) {
		HttpUtils http = new HttpUtils();
		http.download(Url, fileTarget, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Lyrics become visible as soon as their file is saved; playback still
						// waits for the music.
						isReadyLrc = true;
						LyricView.blLrc = true;
						Message message = new Message();
						message.what = 1;
						readyHandler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						// Failure still counts as ready so the song can start without lyrics; what
						// = 2 gets no separate handling in readyHandler.
						isReadyLrc = true;
						LyricView.blLrc = false;
						deleteAllFiles(fileTarget);// 删掉没下完的歌词，免得下次当成已下载的
						Message message = new Message();
						message.what = 2;
						readyHandler.sendMessage(message);
					}

				});
	}

	// 下载音乐
	public void httpDownLoadMusic(String Url, final String fileTarget) {

		HttpUtils http = new HttpUtils();
		http.download(Url, fileTarget, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						// Shows the status text and progress views; the spinner uses the rotating
						// animation until success or failure clears it.
						record_play_right_tv.setText("正在下载");
						goneDownLoad(View.VISIBLE);
						operatingAnim = AnimationUtils.loadAnimation(RecordPlayActivity.this, R.anim.download_rotating);
						sing_download_progress_iv.setAnimation(operatingAnim);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						// Low space reuses the failure callback to reset the status text, hide the
						// spinner and delete the part of the file written so far.
						if (SDTool.SDAvailSize() < total) {
							ShowToast.showToast(RecordPlayActivity.this, "内存不足");
							onFailure(new HttpException(), "内存不足");
						} else {
							// Multiplying first keeps precision in long math: 3,000,000 of
							// 12,000,000 bytes shows "25%".
							sing_download_progress_tv.setText(100 * current / total + "%");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						record_play_right_tv.setText("下载结束");
						// The song is stored in the database after download and again when
						// playback starts.
						saveDB(song);
						sing_download_progress_iv.clearAnimation();
						isReadyMusic = true;
						goneDownLoad(View.GONE);
						
						Message message = new Message();
						message.what = 1;
						readyHandler.sendMessage(message);
						ShowToast.showToast(RecordPlayActivity.this, "下载完成");
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// isReadyMusic stays false here, so this screen does not start playback
						// after a failed download.
						record_play_right_tv.setText("下载失败");
						sing_download_progress_iv.clearAnimation();
						goneDownLoad(View.GONE);
						deleteAllFiles(fileTarget);// 删掉没下完的文件，免得下次当成已下载的歌
					}
				});
	}

	Handler readyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs once per message, but only starts when both flags are set and no player exists,
			// so whichever download finishes last triggers playback and recording. msg.what is never
			// checked, so a lyric failure (what = 2) still starts the song once the music is ready.
			if (isReadyLrc && isReadyMusic && mMediaPlayer == null) {

				// Creates and prepares the player; on an unreadable file it leaves mMediaPlayer
				// null, which the next check catches.
				ResetMusic(musicName);
				if (mMediaPlayer == null) {// 歌曲文件读不了
					return;
				}
				// Lyrics load after the player exists so the offset below can use its current
				// position.
				SerchLrc(lrcName);
				mMediaPlayer.start();
				// Recording begins right after the song starts so both share the same starting
				// point.
				RecordBegin();
				saveDB(song);
				record_play_lrc.setOffsetY(220 -record_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition()) * (record_play_lrc.getSIZEWORD() + INTERVAL - 1));
				
				audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 实例化AudioManager对象  
				// The volume popup uses the maximum volume as the seek bar range.
				maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值

			}
		}

	};

	/**
	 * Creates the player or resets the existing one, prepares it synchronously from Path, then
	 * attaches the visualizer and completion handling. Only an IOException aborts setup and drops
	 * the player; the other two exceptions are logged and setup continues.
	 */
	public void ResetMusic(String Path) {

		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			mMediaPlayer.reset();
		}

		try {
			mMediaPlayer.setDataSource(Path);
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 文件坏了或读不了：不播放，放掉播放器
			ShowToast.showToast(this, "歌曲文件错误");
			mMediaPlayer.release();
			mMediaPlayer = null;
			return;
		}

		setupVisualizerFxAndUI();
		mVisualizer.setEnabled(true);
		// On completion the song is re-prepared at its start without playing, lyrics are pushed
		// back, recording and clock stop, and dialog action 3 switches to playback mode.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				mVisualizer.setEnabled(false);//停止音频光谱的绘制
				ResetMusic(musicName);
				if (record_play_lrc != null) {
					record_play_lrc.setOffsetY(200);
				}
				mRecord.recordStop();
				record_play_right_ct.stop();
				exitDialogShow("歌曲已经结束结束", 3);
			}
		});

		// 歌词刷新线程只启动一次，onDestroy 时结束
		if (lrcThread == null) {
			lrcThread = new Thread(new runable());
			lrcThread.start();
		}
	}

	/**
	 * Every 100 ms, while the song plays, moves the lyric offset up by SpeedLrc, updates the
	 * highlighted line from the position and posts a redraw. A released player may throw
	 * IllegalStateException, which only skips that tick; an interrupt ends the loop.
	 */
	class runable implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(100);
					if (mMediaPlayer != null) {
						try {
							if (mMediaPlayer.isPlaying()) {
								record_play_lrc.setOffsetY(record_play_lrc.getOffsetY()
												- record_play_lrc.SpeedLrc());
								record_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition());
								mHandler.post(mUpdateResults);
							}
						} catch (IllegalStateException e) {
							// 播放器状态无效时继续轮询
						}
					}

				} catch (InterruptedException e) {
					return;// 界面销毁，线程结束
				}
			}
		}

	}

	// 设置歌词
	private void SerchLrc(String Path) {

		// The lyric view is built and added only once; later calls just reload the file.
		if (record_play_lrc == null) {
			
			record_play_lrc = new LyricView(RecordPlayActivity.this);
			// 设置歌词容器和位置属性
			ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(15, 14);
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			record_play_lrc.setLayoutParams(lp);
			record_play_lrc_rl.addView(record_play_lrc);

			record_play_lrc.setTimeSetCallBack(new LyricView.TimeSetCallBack() {
				@Override
				public void setCallBack(String time) {
				}
			});

		} 
		// Static read loads the lyric file at Path for the view to draw.
		LyricView.read(Path);
		// Start position; callers that start playing then replace it with the position-based
		// offset.
		record_play_lrc.setOffsetY(350f);
	}

	private void RecordBegin() {
		// A new recorder per session, tied to the song id; getPaths later yields the file used for
		// playback, merging or deletion.
		mRecord = new Record(this, song.getId());
		record_play_right_ct = (Chronometer) findViewById(R.id.record_play_right_ct);
		// Resetting the base to now makes the clock count from 0:00 with the recording.
		record_play_right_ct.setBase(SystemClock.elapsedRealtime());
		record_play_right_ct.start();
		mRecord.recordBegin(song.getId());
		// Needs a prepared player, since the total comes from its duration.
		record_play_right_time_tv.setText("/" + getMusicTime());
		record_play_right_tv.setText("正在录制");
	}

	/**
	 * VISIBLE shows both progress views if either is hidden, GONE hides both, and other values
	 * such as INVISIBLE change nothing.
	 */
	private void goneDownLoad(int visibility) {
		if (visibility == View.VISIBLE) {
			if (sing_download_progress_iv.getVisibility() == View.GONE
					|| sing_download_progress_tv.getVisibility() == View.GONE) {
				sing_download_progress_iv.setVisibility(View.VISIBLE);
				sing_download_progress_tv.setVisibility(View.VISIBLE);
			}
		} else if (visibility == View.GONE) {
			sing_download_progress_iv.setVisibility(View.GONE);
			sing_download_progress_tv.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The lyric thread is interrupted first so it stops touching the player before release,
		// and the visualizer is released before the player it listens to.
		super.onDestroy();
		System.out.println("@@@@    歌曲播放     onDestroy");
		if (lrcThread != null) {
			lrcThread.interrupt();
		}
		if (mMediaPlayer != null) {
			
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			
			mVisualizer.release();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			
		}
		if (mRecord != null) {
			mRecord.recordStop();
		}
		if (record_play_right_ct != null) {
			record_play_right_ct.stop();
		}
		
		// The playback player for the recording is stopped, reset and released, then dropped.
		if (mPlay != null) {
			if (mPlay.isPlaying()) {
				mPlay.stop();
			}
			mPlay.reset();
			mPlay.release();
		}
		mPlay = null;
		
		System.out.println("@@@@    歌曲播放      onDestroy");
	}

	// 保存音乐和歌词到数据库
	void saveDB(Song mSong) {
		// A DbUtils instance is made per call; database errors are only logged and never reach the
		// caller.
		DbUtils db = DbUtils.create(this);
		try {
			db.save(mSong);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Milliseconds to minutes and seconds without zero padding: 215,000 ms gives "3:35", 185,000
	 * ms gives "3:5".
	 */
	private String getMusicTime() {
		int duration = mMediaPlayer.getDuration();
		int mi = duration / 1000;
		int min = mi / 60;
		int ss = mi % 60;
		return min + ":" + ss;
	}

	// 删除指定文件
	private void deleteAllFiles(String filestr) {
		// Deletes the one file at the path; a missing file is ignored and any exception is
		// swallowed.
		File filename = new File(filestr);
		if (filename.exists()) {
			try {
				filename.delete();
			} catch (Exception e) {}
		} 
	}

	/**
	 * 点击退出返回出现的对话框
	 * 
	 * @param title
	 *            提示内容
	 * @param action
	 *            判断哪出操作
	 */
	void exitDialogShow(String title, final int action) {

		exitDialog = new ExitDialog(RecordPlayActivity.this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {

			@Override
			public void setTrueBack() {
				switch (action) {
				case 0:
					// Nulling both lets ResetMusic build a new player with a fresh visualizer
					// bound to its session.
					if (mMediaPlayer != null) {
						mVisualizer.setEnabled(false);
				        mVisualizer.release();
						mMediaPlayer.release();
						mVisualizer = null;
						mMediaPlayer = null;
					}

					if (mRecord != null) {
						mRecord.recordStop();
					}
					if (record_play_right_ct != null)
						record_play_right_ct.stop();

					if (sing_progress_ll.getVisibility() == View.GONE) {
						sing_progress_ll.setVisibility(View.VISIBLE);
					}

					record_play_over_iv.setText("保存录音");
					isRecord = false;
					// Starts the recording playing; the song is then restarted so the two play
					// together.
					playBackStart();
					ResetMusic(musicName);
					SerchLrc(lrcName);
					mMediaPlayer.start();
					record_play_lrc.setOffsetY(220 -record_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition()) * (record_play_lrc.getSIZEWORD() + INTERVAL - 1));
					audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 实例化AudioManager对象  
					maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
					break;
				case 1:
					if (mMediaPlayer != null) {
						mVisualizer.release();
						mMediaPlayer.release();
						mVisualizer = null;
						mMediaPlayer = null;
					}

					if (mRecord != null) {
						mRecord.recordStop();
					}
					if (record_play_right_ct != null)
						record_play_right_ct.stop();

					// Both ready flags are still true and the player is null, so readyHandler
					// reruns the full start path: new player, lyrics, recorder and clock.
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
					if (mMediaPlayer != null && mVisualizer != null) {
						mVisualizer.setEnabled(true)  ;
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {

								mVisualizer.setEnabled(false);
								ResetMusic(musicName);
								if (record_play_lrc != null) {
									record_play_lrc.setOffsetY(200);
								}
								mRecord.recordStop();
								record_play_right_ct.stop();
							}
						});
					}

					break;
				case 2:
					if (mMediaPlayer != null) {
						mVisualizer.release();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}

					if (mRecord != null) {
						mRecord.recordStop();
					}
					if (record_play_right_ct != null) {
						record_play_right_ct.stop();
					}

					// Removes the recording file before leaving the screen.
					deleteAllFiles(mRecord.getPaths());
					finish();
					break;
				case 3:
					if (record_play_right_ct != null)
						record_play_right_ct.stop();
					if (sing_progress_ll.getVisibility() == View.GONE) {
						sing_progress_ll.setVisibility(View.VISIBLE);
					}

					record_play_over_iv.setText("保存录音");
					isRecord = false;
					playBackStart();
					// The completion listener already re-prepared this player; calling ResetMusic
					// again resets and prepares it from the start.
					ResetMusic(musicName);
					SerchLrc(lrcName);
					mMediaPlayer.start();
					record_play_lrc.setOffsetY(220 -record_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition()) * (record_play_lrc.getSIZEWORD() + INTERVAL - 1));
					audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 实例化AudioManager对象  
					maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
					break;

				default:
					break;
				}
			}

			@Override
			public void setCancelBack() {
				exitDialog.dismiss();
				
				finish();
			}
		});
		exitDialog.show();

		exitDialog.setTitleText(title);
	}

	public void playBackStart() {
		// Reuses the playback player after a reset or creates one, then plays the recording only
		// when its path is non-empty; mRecord must already exist.
		if (mPlay != null) {
			mPlay.reset();
		} else {
			mPlay = new PlayImpl();
		}
		if (mRecord.getPaths() != null&& !mRecord.getPaths().equals("")) {
			mPlay.play(mRecord.getPaths());
			if(!mPlay.isPlaying()){
				mPlay.start();
			}
		}
		
	}
	
	
	/**
	 * 创建文件夹
	 * 
	 * @param filePlace
	 *            文件夹路径
	 */
	void fileCreate(String filePlace) {
		// Environment.getExternalStorageState()判断SD卡，返回字符串
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(filePlace);
			if (!f.exists()) {
				// mkdirs also creates any missing parent folders; its result is not checked.
				f.mkdirs();
			}
		}
	}	


}
