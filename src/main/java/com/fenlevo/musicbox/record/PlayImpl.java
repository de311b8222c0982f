/*
 * Plays a local file or URL through one reusable MediaPlayer. play resets the player, loads the
 * source synchronously and starts it; the prepared flag records whether a source is loaded, and
 * start and stop do nothing without one. After release the player is null and the next play
 * creates a new one.
 */
package com.fenlevo.musicbox.record;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 用MediaPlayer播放录音文件
 */
public class PlayImpl implements IPlay {

	private MediaPlayer mediaPlayer;
	private boolean prepared;		//是否已准备好，可以开始、停止

	public PlayImpl() {
		// The constructor already creates a player, so play works without an explicit open.
		open(0);
	}

	/**
	 * 创建播放器，采样率由文件决定
	 */
	@Override
	public void open(int sampleRate) {
		mediaPlayer = new MediaPlayer();
		prepared = false;
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	/**
	 * 暂停
	 */
	@Override
	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public boolean isPlaying() {
		// The null check makes this return false after release instead of throwing, which also
		// turns pause into a no-op.
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public void stop() {
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	/**
	 * 播放文件
	 */
	@Override
	public void play(String url) {
		if (mediaPlayer == null) {
			open(0);
		}
		try {
			// reset brings the player back to idle from any state, as setDataSource requires;
			// prepare then blocks the caller until the source is loaded.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		prepared = false;
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling lets isPlaying report false and lets play build a fresh player.
			mediaPlayer = null;
		}
		prepared = false;
	}
}
