package com.fenlevo.musicbox.record;

public interface IPlay {

	public void open(int sampresRate);
	
	public void start();
	
	public void push();
	
	public boolean isPlaying();
	
	public void stop();
	
	public void play(String url);
	
	public void reset();
	
	public void release();
}
