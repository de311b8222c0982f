/*
 * Recorder contract: open(size) reports success as a boolean, then start, stop, close.
 */
package com.fenlevo.musicbox.record;

public interface IRecord {

	public boolean open(int size);
	
	public void start();
	
	public void stop();
	
	public void close();
}
