package com.fenlevo.musicbox.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 音频视频数据相关参数
 *
 */
public class RecorderParameter {
	// 音频输入-麦克风
	public final static int audioSource = MediaRecorder.AudioSource.MIC;
	// 采样率
	// 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
	public static final int sampleRateInHz = 44100;
	// 采样通道
	public static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	// 量化位数
	public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	// 缓存的大小
	public static  int bufferSizeInBytes = 0;

}
