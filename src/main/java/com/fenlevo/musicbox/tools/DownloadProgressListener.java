/*
 * Single-method callback reporting a download size as an int.
 */
package com.fenlevo.musicbox.tools;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
