/*
 * Plays one song passed in the launching intent, with scrolling lyrics, a spectrum view, a seek
 * bar and a volume popup, first downloading the audio and lyric files to external storage when
 * they are not already there. onCreate binds the views, then initFile derives local file names
 * from the last URL segment and either marks each file ready or starts a download. Each ready
 * signal is a message to readyHandler, which builds and starts the player only once both the music
 * and lyric flags are true. Playback then drives two loops: a Timer that every second forwards to
 * handler to move the seek bar, and a background thread that every 100 ms scrolls the LyricView
 * and posts a redraw. onDestroy clears singPlay, cancels the timer, interrupts the lyric thread
 * and releases the player and visualizer, so readyHandler ignores later messages.
 */
package com.fenlevo.musicbox.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.tools.DataUtils;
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
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class SingPlayActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this in onCreate and cleared in onDestroy; readyHandler checks it to tell whether the
     * screen is still alive.
     */
    private SingPlayActivity singPlay;
	private ImageView sing_play_back_iv, //返回按钮
						sing_play_more_iv, //键盘更多按钮
						sing_play_over_iv, //播放暂停按钮
						sing_play_commend_iv, // 调音
						sing_download_progress_iv; //歌曲下载进度显示
	private TextView sing_download_progress_tv, sing_end_time_tv, sing_play_time_tv, sing_play_title_tv,
					 sing_play_right_time_tv;
	private LyricView sing_play_lrc;// 歌词类
	private LinearLayout sing_play_column_ll, sing_progress_ll; //播放进度条后面的歌词显示进度条
	private RelativeLayout sing_play_lrc_rl;// 歌词显示列表
	private SeekBar sing_seekbar; //播放进度条  
	private VisualizerView visualizerView;//播放进度条后面的歌词显示进度条
    /**
     * Paths already present in the song and lyric folders; initFile replaces both lists with a
     * fresh listing each time it runs.
     */
    private List<String> fileListMusic = new ArrayList<String>();
    private List<String> fileListLrc = new ArrayList<String>();

    /**
     * True while the player is started; onClick's play branch reads it to choose between pause and
     * start.
     */
    private boolean isPlay;  //播放按钮显示
    private Song song;   //当前歌曲类
    private static final float VISUALIZER_HEIGHT_DIP = 100f;
    
    private MediaPlayer mMediaPlayer; //播放类
    private Visualizer mVisualizer;//显示音波图列
    private AudioManager audioMgr = null;  //系统声音设置
    private ExitDialog exitDialog;
    private PopupWindowVolumeSong popupWindowVolumeSong;
    /**
     * readyHandler starts playback only when both are true, so whichever of the music and lyric
     * steps finishes second triggers it; a song with no lyric URL sets the lyric flag at once.
     */
    private boolean isReadyMusic = false, isReadyLrc = false; //控制下载完成保持依次进行，下载不同步报错
    /**
     * Set while the audio download runs; onClick's play branch retries initFile only when it is
     * false.
     */
    private boolean isDownLoadMusic = false; //歌曲正在下载
    private String musicName, lrcName; 

    
    /**
     * INTERVAL is added to the lyric word size to get the pixel step per lyric line; VOLUME is the
     * last volume index chosen in the popup and starts at 7.
     */
    private int maxVolume, INTERVAL = 45, VOLUME = 7; //maxVolume 设备系统声音最大值，INTERVAL 歌词公间距，VOLUME 默认声音七档
    
    /**
     * The single Timer that runs timerTask; it is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer(); //控制进度条的计数器
    /**
     * Started once by ResetMusic and interrupted in onDestroy.
     */
    private Thread lrcThread; //歌词刷新线程
    Animation operatingAnim = null;  //动画
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sing_play);
		singPlay = this;
		// The Song comes from the Parcelable extra under the key "Song"; if it is missing,
		// initFile shows an error toast instead of loading anything.
		song = getIntent().getParcelableExtra("Song");
		SDTool.isHaveFile(MusicBoxUrl.SONGFILE);
		init();
	    initFile();
	}

	/**
	 * 初始化界面控件
	 */
	void init(){
		sing_play_back_iv = (ImageView) findViewById(R.id.select_play_back_iv);
		sing_play_column_ll = (LinearLayout) findViewById(R.id.sing_play_column_ll);
		sing_play_more_iv = (ImageView) findViewById(R.id.sing_play_more_iv);
		sing_play_over_iv = (ImageView) findViewById(R.id.sing_play_over_iv);
		sing_play_commend_iv = (ImageView) findViewById(R.id.sing_play_commend_iv);
		sing_download_progress_iv = (ImageView) findViewById(R.id.sing_download_progress_iv);
		sing_download_progress_tv = (TextView) findViewById(R.id.sing_download_progress_tv);
		sing_play_lrc_rl = (RelativeLayout) findViewById(R.id.sing_play_lrc_rl);
		sing_progress_ll = (LinearLayout) findViewById(R.id.sing_progress_ll);
		sing_play_title_tv=(TextView) findViewById(R.id.sing_play_title_tv);
		sing_play_right_time_tv=(TextView) findViewById(R.id.sing_play_right_time_tv);
		sing_end_time_tv=(TextView) findViewById(R.id.sing_end_time_tv);
		sing_seekbar=(SeekBar) findViewById(R.id.sing_seekbar);
		sing_play_time_tv=(TextView) findViewById(R.id.sing_play_time_tv);
		//进度条滚动事件
		sing_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			// progress is in milliseconds, because ResetMusic sets the bar's maximum to the song's
			// duration.
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				if (fromUser && mMediaPlayer != null) {
					sing_play_time_tv.setText(DataUtils.formatLongToTimeStr(progress));
					// This runs only for user drags once the player exists. The timer's setProgress
					// calls come back with fromUser false, so they never seek.
					mMediaPlayer.seekTo(progress);//播放当前进度
					sing_play_lrc.setOffsetY(220
							- sing_play_lrc.SelectIndex(progress)
							* (sing_play_lrc.getSIZEWORD() + INTERVAL - 1));
				}

			}
		});

		sing_play_back_iv.setOnClickListener(this);
		sing_play_more_iv.setOnClickListener(this);
		sing_play_over_iv.setOnClickListener(this);
		sing_play_commend_iv.setOnClickListener(this);
		// The download indicator stays hidden until a download actually starts.
		goneDownLoad(View.GONE);
	}
	
	/**
	 * 
	 * @Description: 设置音乐播放的一些信息
	 * @param @return void 
	 * @throws
	 */
	private void initFile(){
		// Makes sure both folders exist before they are listed, so the listing works on a first
		// run.
		fileCreate(MusicBoxUrl.SONGFILE);
		fileCreate(MusicBoxUrl.LRCFILE);
		
		fileListMusic = SDTool.getPathFromSD(MusicBoxUrl.SONGFILE);
		fileListLrc = SDTool.getPathFromSD(MusicBoxUrl.LRCFILE);
		if (song != null && !song.equals("")) {
			sing_play_title_tv.setText(song.getName());
			if (song.getMusic()!=null && !song.getMusic().equals("")) {
				// The local name is the last "/" segment of the URL placed in SONGFILE; for a URL
				// ending in /abc.mp3, musicName becomes SONGFILE + "/abc.mp3". A file with that
				// name in the listing counts as fully downloaded.
				int sizeMusic=song.getMusic().split("/").length;
				musicName=MusicBoxUrl.SONGFILE+"/"+song.getMusic().split("/")[sizeMusic-1];
				if(SDTool.isContain(fileListMusic, musicName)){
					isReadyMusic = true;
					goneDownLoad(View.GONE);
					// handleMessage runs only after onCreate returns, by which time the lyric
					// branch below has also set its flag or started its download.
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
				}else{
					httpDownLoadMusic(song.getMusic(), musicName);
				}
			}
			// Same naming rule for the lyric file; blLrc is a static flag on LyricView saying
			// whether lyrics exist for this song.
			if(song.getLyric() != null && !song.getLyric().equals("")){
				int sizeLrc=song.getLyric().split("/").length;
				lrcName=MusicBoxUrl.LRCFILE+"/"+song.getLyric().split("/")[sizeLrc-1];
				if(SDTool.isContain(fileListLrc, lrcName)){
					LyricView.blLrc=true;
					isReadyLrc = true;
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
				}else{
					httpDownLoadLrc(song.getLyric(), lrcName);
				}
			}else{
				// Without a lyric URL the song still plays: the lyric side counts as ready with
				// blLrc false.
				LyricView.blLrc=false;
				isReadyLrc = true;
				Message message = new Message();
				message.what = 1;
				readyHandler.sendMessage(message);
			}
		}else{
			// A null song leaves both ready flags false, so readyHandler never builds a player.
			goneDownLoad(View.GONE);
			ShowToast.showToast(this, "歌曲链接错误");
		}
	}
	
	/**
	 * 
	 * @Description: Create a view that in progress bar,继承surfaceView的音波图
	 * @return void 
	 * @throws
	 */
	private void setupVisualizerFxAndUI() {
		// The spectrum view is created and added once; its height is 100 dip scaled by screen
		// density, for example 200 px at density 2.0.
		if (visualizerView == null) {
			visualizerView = new VisualizerView(SingPlayActivity.this);
			visualizerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (VISUALIZER_HEIGHT_DIP * getResources()
							.getDisplayMetrics().density)));
			sing_play_column_ll.addView(visualizerView);
		}
		int maxCR = Visualizer.getMaxCaptureRate();
		// The Visualizer is bound to the player's audio session when first needed and kept for
		// later ResetMusic calls; each capture is 512 bytes.
		if (mVisualizer == null) {
			mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			mVisualizer.setCaptureSize(512);
		}
		// With waveform capture off and FFT capture on, only onFftDataCapture is called, at half
		// the maximum capture rate; it hands the bytes straight to the view.
		mVisualizer.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					public void onWaveFormDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						visualizerView.updateVisualizer(bytes);
						
					}

					public void onFftDataCapture(Visualizer visualizer,
							byte[] fft, int samplingRate) {
						visualizerView.updateVisualizer(fft);
					}
				}, maxCR / 2, false, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_play_back_iv: // 返回键
			// Stops a playing song before finishing; onDestroy then releases the player.
			if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
			}
			finish();
			break;
		case R.id.sing_play_more_iv:{  // 更多
			// The popup offers a single replay item; only onAgainClick acts, seeking to 0 and
			// realigning the lyrics to the first line, and it does nothing before the player
			// exists.
			PopupWindowListView popupWindowListView=new PopupWindowListView(this);
			popupWindowListView.addAction(new PopupItem(this, "重播"));
			popupWindowListView.setItemOnClickListener(new PopupWindowListView.OnItemOnClickListener() {	
				public void onItemClick(PopupItem item, int position) {
				}
	
				public void onGiveUpClick() {
					
				}

				@Override
				public void onAgainClick() {
					if(mMediaPlayer == null){ //还没开始播放
						return;
					}
					sing_play_time_tv.setText(DataUtils.formatLongToTimeStr(0));
					mMediaPlayer.seekTo(0);//播放当前进度
					sing_play_lrc.setOffsetY(220
							- sing_play_lrc.SelectIndex(0)
							* (sing_play_lrc.getSIZEWORD() + INTERVAL - 1));
				}

			});
			popupWindowListView.showPopUp(v);	
			break;}
		case R.id.sing_play_over_iv:   //播放暂停按钮
			// Pause keeps the position, so the next start resumes from it.
			if(isPlay){ //播放中
				sing_play_over_iv.setImageResource(R.drawable.iv_record_sing_play_start);
				if(mMediaPlayer != null){
					mMediaPlayer.pause();
					isPlay = false;
				}
			}else{ // 停止中
				if(mMediaPlayer != null){
					mMediaPlayer.start();
					sing_play_over_iv.setImageResource(R.drawable.iv_record_sing_play_stop);
					isPlay = true;
				}else if(!isDownLoadMusic){
					// There is no player yet and the song is not downloading (its download failed),
					// so this repeats the file lookup and starts any downloads again.
					initFile();
				}
			}
			break;
		case R.id.sing_play_commend_iv:{//音量调节
			// Sets the system music stream volume directly; VOLUME keeps the last choice so the
			// popup reopens at it.
			audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
			popupWindowVolumeSong=new PopupWindowVolumeSong(this, VOLUME);
			popupWindowVolumeSong.setSeekBarChannelListener(new PopupWindowVolumeSong.SeekBarChannelListener() {
				@Override
				public void channelCallBack(int progress) {
					VOLUME = progress;
					// progress is an index on the music stream's volume scale, and the popup's maximum
					// is set to maxVolume.
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,progress,AudioManager.FLAG_PLAY_SOUND);
				}
			});
			popupWindowVolumeSong.setSeekBarMax(maxVolume);
			popupWindowVolumeSong.setSeekBarProgress(VOLUME);
			popupWindowVolumeSong.show(v, v.getX(), v.getY()); 
			break;}
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Description: 歌词下载
	 * @param @param url 下载地址
	 * @param @param target  下载后存放路径
	 * @return void 
	 * @throws
	 */
	@SuppressWarnings("deprecation")
	public void httpDownLoadLrc(String url,final String target){
		// Either outcome marks the lyric side ready, so a failed lyric download never blocks
		// playback; success sends message 1 and failure 2, which readyHandler treats alike because
		// it ignores msg.what.
		HttpUtils hu=new HttpUtils();
		hu.download(url, target, false, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				isReadyLrc = true;
				LyricView.blLrc=true;
				Message message = new Message();
				message.what = 1;
				readyHandler.sendMessage(message);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				isReadyLrc = true;
				LyricView.blLrc=false;
				deleteAllFiles(target);//删掉没下完的歌词，免得下次当成已下载的
				Message message = new Message();
				message.what = 2;
				readyHandler.sendMessage(message);
			}	
		});
	}
	
	/**
	 * 
	 * @Description: 音乐下载
	 * @param @param url 下载地址
	 * @param @param target  下载后存放路径
	 * @return void 
	 * @throws
	 */
	@SuppressWarnings("deprecation")
	public void httpDownLoadMusic(String url,final String target){
		// Set before the request starts, so a play tap during the download does not start a second
		// one.
		isDownLoadMusic = true;
		HttpUtils hu=new HttpUtils();
		hu.download(url, target, false, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				// Shows the percentage text and the rotating icon while the download runs.
				goneDownLoad(View.VISIBLE);
				operatingAnim = AnimationUtils.loadAnimation(SingPlayActivity.this, R.anim.download_rotating);
				sing_download_progress_iv.setAnimation(operatingAnim);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// This compares free space with the full file size on every progress callback.
				// Calling onFailure here stops the animation, hides the indicator and deletes the
				// part of the file written so far.
				if (SDTool.SDAvailSize() < total) {
					ShowToast.showToast(SingPlayActivity.this, "内存不足");
					onFailure(new HttpException(), "内存不足");
				} else {
					// Integer division truncates, so 1,999 of 10,000 bytes shows 19%.
					sing_download_progress_tv.setText(100l*current/total+"%");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The song is stored in the database once its audio file is saved, and again when
				// playback starts.
				saveDB(song);
				sing_download_progress_iv.clearAnimation();
				isDownLoadMusic = false;
				isReadyMusic = true;
				goneDownLoad(View.GONE);
				Message message = new Message();
				message.what = 1;
				readyHandler.sendMessage(message);
				ShowToast.showToast(SingPlayActivity.this, "下载完成");
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				// isReadyMusic stays false, so nothing plays until the play button retries through
				// initFile.
				sing_download_progress_iv.clearAnimation();
				goneDownLoad(View.GONE);
				isDownLoadMusic = false;
				deleteAllFiles(target);//删掉没下完的文件，免得下次当成已下载的歌
			}	
		});
	}
	
	/**
	 * Created on the main thread; the lyric thread posts mUpdateResults through it so the redraw
	 * runs there.
	 */
	Handler mHandler = new Handler();
	
	Runnable mUpdateResults = new Runnable() {// 歌词
		public void run() {
				sing_play_lrc.invalidate();
		}
	};
	
	/**
	 * Created on the main thread, so initFile and every download callback deliver their ready
	 * signal through the main thread's queue.
	 */
	Handler readyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// singPlay is cleared in onDestroy, so messages that arrive after the screen is
			// destroyed do nothing; once the player exists, a second ready message does nothing.
			if (singPlay != null && isReadyLrc && isReadyMusic && mMediaPlayer == null) {
				ResetMusic(musicName);
				// ResetMusic leaves mMediaPlayer null when the file cannot be read, so nothing
				// below runs.
				if (mMediaPlayer == null) { // 歌曲文件读不了
					return;
				}
				SerchLrc(lrcName);
				mMediaPlayer.start();
				sing_play_over_iv.setImageResource(R.drawable.iv_record_sing_play_stop);
				isPlay = true;
				// First tick at once, then every second.
				mTimer.schedule(timerTask, 0, 1000);
				saveDB(song);
				// Aligns the lyrics to the player's current position with the same step formula
				// the seek bar uses.
				sing_play_lrc.setOffsetY(220
						- sing_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition())
						* (sing_play_lrc.getSIZEWORD() + INTERVAL - 1));
				// maxVolume is refreshed here so the volume popup has it.
				audioMgr = (AudioManager) SingPlayActivity.this.getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
			}
		};
	};
	/**
	 * 歌词刷新线程
	 */
	class runable implements Runnable {
		public void run() {
			while (true) {
				// onDestroy's interrupt ends the loop through the InterruptedException from sleep;
				// an interrupt that arrives outside sleep still makes the next sleep throw.
				try {
					Thread.sleep(100);
					if (mMediaPlayer != null) {
						try {
							if (mMediaPlayer.isPlaying()) {
								sing_play_lrc.setOffsetY(sing_play_lrc.getOffsetY() - sing_play_lrc.SpeedLrc());// 整体进度条的变量相减
																													// 往上走
								sing_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition());
								mHandler.post(mUpdateResults);
							}
						} catch (IllegalStateException e) {
							// isPlaying or getCurrentPosition can throw this while the main thread
							// resets or releases the player; the loop just tries again on the next
							// tick.
							continue;
						}
					}
				} catch (InterruptedException e) {
					return; //界面销毁，线程结束
				}
			}
		}
	}
	
	 
	/**
	 * 准备播放新的音乐
	 * 
	 * @param path
	 *            音乐文件的路径
	 */
	public void ResetMusic(String path) {
		// Creates a player on first use and otherwise resets the existing one before loading the
		// file again.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}else{
			mMediaPlayer.reset();
		}
		try {
			// prepare is synchronous, so the duration is known as soon as it returns.
			mMediaPlayer.setDataSource(path);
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
		// Needs a prepared player, because the Visualizer is bound to its audio session id.
		setupVisualizerFxAndUI();
        mVisualizer.setEnabled(true);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 播放完成事件
					// Shows the play button again and prepares the same file again. The player is
					// left ready at the start but is not started; the progress timer skips its
					// ticks until the song plays again.
					public void onCompletion(MediaPlayer mediaPlayer) {
						isPlay = false;
						sing_play_over_iv.setImageResource(R.drawable.iv_record_sing_play_start);
						mVisualizer.setEnabled(false);//关闭音波图列
						ResetMusic(musicName);//再次初始化音乐，重播
						if(sing_play_lrc!=null){
							sing_play_lrc.setOffsetY(200);
						}
					}
				});
		// Both values are in milliseconds; a 3:30 song gives a maximum of 210000.
		sing_seekbar.setMax(mMediaPlayer.getDuration()); //初始化播放进度条时间
		sing_end_time_tv.setText(DataUtils.formatLongToTimeStr(mMediaPlayer.getDuration())); //设置播放时间
		// 启动歌词刷新线程（只启动一次，onDestroy 时结束）
		if (lrcThread == null) {
			lrcThread = new Thread(new runable());
			lrcThread.start();
		}
	}
	
	/**
	 * 
	 * @Description: 初始化歌词控件
	 * @param  String LrcFile 文件名
	 * @return void 
	 * @throws
	 */
	private void SerchLrc(String lrcFile) {
		// The lyric view is created and added once; later calls only reload the lyric file and
		// reset the offset.
		if(sing_play_lrc==null){
			sing_play_lrc=new LyricView(this);
			// The 15 by 14 sizes passed to the constructor are replaced straight away by
			// FILL_PARENT for both dimensions.
			RelativeLayout.LayoutParams para=new RelativeLayout.LayoutParams(15, 14);
			para.height=ViewGroup.LayoutParams.FILL_PARENT;
			para.width=ViewGroup.LayoutParams.FILL_PARENT;
			sing_play_lrc.setLayoutParams(para);
			
			sing_play_lrc_rl.addView(sing_play_lrc);
			sing_play_lrc.setTimeSetCallBack(new LyricView.TimeSetCallBack() {
				public void setCallBack(String time) {
					
				}
			});
		}
		// read is static on LyricView, so the lyric data it loads is not tied to this view
		// instance.
		LyricView.read(lrcFile);// 读取歌词数据
		sing_play_lrc.setOffsetY(350);
	}
	
	/**
	 * Runs on the Timer's own thread, so it only sends an empty message; it skips while paused or
	 * while the seek bar is pressed, so a drag in progress is not overwritten.
	 */
	TimerTask timerTask = new TimerTask() { //进度条滚动
		public void run() {
			if (mMediaPlayer != null && sing_seekbar!=null) {
				if (mMediaPlayer.isPlaying() && !sing_seekbar.isPressed()) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mMediaPlayer != null && sing_seekbar!=null) {
				sing_seekbar.setProgress(mMediaPlayer.getCurrentPosition());
				sing_play_time_tv.setText(DataUtils.formatLongToTimeStr(sing_seekbar.getProgress()));
			}
		}
	};
	
	/**
	 * VISIBLE shows both the icon and text if either is hidden, GONE hides both, and any other
	 * value changes nothing.
	 */
	private void goneDownLoad(int visibility){
		if(visibility==View.VISIBLE){
			if(sing_download_progress_iv.getVisibility()==View.GONE||sing_download_progress_tv.getVisibility()==View.GONE)
			{
				sing_download_progress_iv.setVisibility(View.VISIBLE);
				sing_download_progress_tv.setVisibility(View.VISIBLE);
			}
		}else if(visibility==View.GONE){
			sing_download_progress_iv.setVisibility(View.GONE);
			sing_download_progress_tv.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Starts and ends the analytics session for this screen in onResume and onPause.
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
		super.onDestroy();
		// Cleared first so readyHandler ignores any ready message still queued.
		singPlay=null;
		mTimer.cancel();
		if (lrcThread != null) {
			lrcThread.interrupt();
		}
		if (mMediaPlayer != null) {
	        if(mMediaPlayer.isPlaying()){
	        	mMediaPlayer.stop();
	        }
	        // The visualizer is released before the player it listens to.
	        mVisualizer.release();
	        mMediaPlayer.reset();
	        mMediaPlayer.release();
	        mMediaPlayer = null;
		}		
	}
	
	/**
	 * Opens the database and saves the song, printing the stack trace of any DbException instead
	 * of throwing it.
	 */
	void saveDB(Song song) {
		DbUtils db = DbUtils.create(this);
		try {
			db.save(song);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The confirm button acts by mode: 0 releases the player and visualizer and rebuilds playback
	 * from the start of musicName, 1 releases the player and queues a ready message; the cancel
	 * button closes the dialog and finishes the activity.
	 */
	void exitDialogShow(final String title,final int mode) {
        exitDialog = new ExitDialog(this);
        exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
			@Override
			public void setTrueBack() {
				switch (mode) {
				case 0:
					if(mMediaPlayer != null){
						mVisualizer.setEnabled(false);
				        mVisualizer.release();
				        mMediaPlayer.release();
				        mVisualizer = null;
				        mMediaPlayer = null;
					}

					if (sing_progress_ll.getVisibility() == View.GONE) {
						sing_progress_ll.setVisibility(View.VISIBLE);
					}
					ResetMusic(musicName);
					SerchLrc(lrcName);
					mMediaPlayer.start();
					sing_play_over_iv.setImageResource(R.drawable.iv_record_sing_play_stop);
					sing_play_lrc.setOffsetY(220
							- sing_play_lrc.SelectIndex(mMediaPlayer.getCurrentPosition())
							* (sing_play_lrc.getSIZEWORD() + INTERVAL - 1));
					audioMgr = (AudioManager) SingPlayActivity.this.getSystemService(Context.AUDIO_SERVICE);
					maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
					break;
				case 1:
					if(mMediaPlayer != null){
				        mVisualizer.release();
				        mMediaPlayer.release();
				        mMediaPlayer = null;
					}
					Message message = new Message();
					message.what = 1;
					readyHandler.sendMessage(message);
					mVisualizer.setEnabled(true);
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									mVisualizer.setEnabled(false);
									ResetMusic(musicName);
									if(sing_play_lrc!=null){
										sing_play_lrc.setOffsetY(200);
									}
								}
							});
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
	
	/**
	 * 删除指定路径的文件
	 * 
	 */
	private void deleteAllFiles(String fileStr) {
		// Deletes the one file at the path if it exists and ignores any exception, so a partial
		// download is not listed as complete next time.
		File fileName = new File(fileStr);
		if (fileName.exists()) {
			try {
				fileName.delete();
			} catch (Exception e) {
				
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and finishes the activity; false is returned for every key, back
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
			}
			finish();
		}
		return false;
	}
	
	/**
	 * 
	 * @Description: 创建文件夹
	 * @param @param path  文件夹路径
	 * @return void 
	 * @throws
	 */
	void fileCreate(String path) {
		// Creates the folder and any missing parents, but only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
}
