/*
 * Records audio to a WAV file under external storage and plays it back. The constructor fixes the
 * file path. recordBegin and recordStop drive an ExtAudioRecorder. playBackStart and playBackStop
 * drive a MediaPlayer and report state through PlayBackStartInterface. Stop codes are 0 for
 * stopped by a call, 1 for no file path and 2 for playback finished.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.record.ExtAudioRecorder;

import java.io.File;
import java.io.IOException;

public class Record {
	private PlayBackStartInterface playBackStartInterface;
	private ExtAudioRecorder extAudioRecorder = null;		//录音工具对象
	private MediaPlayer myPlayer = new MediaPlayer();
	private String paths;
	private File saveFilePath;
	
	/**
	 * 保存文件路径  初始化
	 * @param str  录音文件名
	 */
	public Record(Context context,String str)
	{
		// Without mounted external storage, paths stays null, and later playback reports state 1.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			try {
				File files = new File(Environment.getExternalStorageDirectory().getCanonicalPath().toString()+"/MusicBox/Record");
				if(!files.exists())
				{
					files.mkdirs();
				}
				// The path is <storage>/MusicBox/Record/<str>.wav, and its directory is created
				// just above if missing.
				paths= Environment.getExternalStorageDirectory().getCanonicalPath()+"/MusicBox/Record/"+str+".wav";
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		{
			ShowToast.showToast(context, "无SD卡");
		}
	}
	
	/**
	 * 开始录音
	 */
	public void recordBegin(String str)
	{
		try {
			// A recorder instance is reused across takes until recordStop, which releases it and
			// sets it to null, so the next take gets a new instance.
			if(extAudioRecorder == null){
				extAudioRecorder = ExtAudioRecorder.getInstanse(false);
		}
		extAudioRecorder.setOutputFile(paths);
		extAudioRecorder.prepare();
		extAudioRecorder.start();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止录音
	 */
	public void recordStop()
	{
		if(extAudioRecorder == null) return;
		extAudioRecorder.stop();
		extAudioRecorder.release();
		extAudioRecorder = null;
	}
	
	/**
	 * 回放音频
	 */
	public void playBackStart()
	{
		try {
			// The player is reset to accept a new source, or recreated if playBackStop set it to
			// null.
			if(myPlayer!=null)
			{
		    myPlayer.reset();
			}else myPlayer = new MediaPlayer();
			if(paths != null && !paths.equals(""))
			{
				myPlayer.setDataSource(paths);
				if(!myPlayer.isPlaying())
				{
			    myPlayer.prepare();
			    myPlayer.start();
			    // The completion listener is set after start, and it reports state 2 when the file
			    // ends.
			    myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(playBackStartInterface != null)
						    playBackStartInterface.setStopBack(2);		//设置播放停止
					}
				});
				}
				// setPlayBack is reported whenever a path exists, even if preparation above did
				// not start playback.
				if(playBackStartInterface != null)
				    playBackStartInterface.setPlayBack();				//正在播放了
			}else
			{
				if(playBackStartInterface != null)
				    playBackStartInterface.setStopBack(1);		//没有录音文件路径
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置播放开始接口
	 * @param playBackStartInterface
	 */
	public void setPlayBackStartInterface(
			PlayBackStartInterface playBackStartInterface)
	{
		if(playBackStartInterface != null)
		    this.playBackStartInterface = playBackStartInterface;
	}
	
		public void playBackStop()
	{
		// This needs a listener set and a live player. It releases the player and sets it to null,
		// and playBackStart then creates a new one.
		playBackStartInterface.setStopBack(0);
		myPlayer.stop();
		myPlayer.reset();
		myPlayer.release();
		myPlayer=null;
		
	}

	public String getPaths() {
		return paths;
	}
	
	public interface PlayBackStartInterface
	{
		void setPlayBack();			//播放设置
		void setStopBack(int state);		//停止设置
	}
}
