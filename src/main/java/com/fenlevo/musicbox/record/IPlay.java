/*
 * Player contract: open at a sample rate, control playback or play a URL, then reset and release.
 */
package com.fenlevo.musicbox.record;

public interface IPlay {

	public void open(int sampleRate);
	
	public void start();
	
	public void pause();
	
	public boolean isPlaying();
	
	public void stop();
	
	public void play(String url);
	
	public void reset();
	
	public void release();
}
