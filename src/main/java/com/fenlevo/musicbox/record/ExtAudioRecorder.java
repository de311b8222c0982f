/*
 * Records microphone audio into a WAV file. Calls go setOutputFile, prepare, start, stop, then
 * release: prepare writes a 44-byte header with zero sizes, start spawns a thread that appends raw
 * PCM and counts the bytes in payloadSize, and stop joins that thread before patching both size
 * fields. The recording settings come from RecorderParameter, and the constructor writes the
 * chosen buffer size back into it.
 */
package com.fenlevo.musicbox.record;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音工具：用AudioRecord录制16位PCM（44100Hz单声道），写成WAV文件
 */
public class ExtAudioRecorder {

	private static final short CHANNELS = 1;		//单声道
	private static final short BITS = 16;			//16位

	private AudioRecord audioRecord;
	private String filePath;						//输出文件
	private RandomAccessFile randomAccessWriter;
	private byte[] buffer;
	private int payloadSize;						//已写入的PCM字节数
	/**
	 * Volatile so the reader thread sees the false written by stop and leaves its loop.
	 */
	private volatile boolean isRecording;
	private Thread readThread;						//读取录音数据的线程

	/**
	 * 取得录音对象
	 * @param recordingCompressed 是否压缩，本应用只用非压缩的WAV
	 */
	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
		return new ExtAudioRecorder();
	}

	private ExtAudioRecorder() {
		// The buffer is the larger of the device minimum and sampleRateInHz*2/10 bytes, that is
		// 0.1 s of 16-bit mono; at 44100 Hz that comes to 8820 bytes.
		int minSize = AudioRecord.getMinBufferSize(RecorderParameter.sampleRateInHz,
				RecorderParameter.channelConfig, RecorderParameter.audioFormat);
		// 缓存至少0.1秒的数据
		RecorderParameter.bufferSizeInBytes = Math.max(minSize, RecorderParameter.sampleRateInHz * 2 / 10);
		audioRecord = new AudioRecord(RecorderParameter.audioSource, RecorderParameter.sampleRateInHz,
				RecorderParameter.channelConfig, RecorderParameter.audioFormat, RecorderParameter.bufferSizeInBytes);
		// The read buffer has the same size as the recorder's buffer, so one read can take up to a
		// full buffer.
		buffer = new byte[RecorderParameter.bufferSizeInBytes];
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	/**
	 * 打开输出文件，先写入大小为0的WAV头
	 */
	public void prepare() throws IOException {
		randomAccessWriter = new RandomAccessFile(filePath, "rw");
		// Truncating first keeps a reused path from holding the tail of a longer earlier
		// recording.
		randomAccessWriter.setLength(0);
		payloadSize = 0;
		// WAV numbers are little-endian while RandomAccessFile writes big-endian, hence
		// reverseBytes on every number; the two zero sizes read the same either way.
		randomAccessWriter.writeBytes("RIFF");
		randomAccessWriter.writeInt(0);				//文件大小，停止时写入
		randomAccessWriter.writeBytes("WAVE");
		randomAccessWriter.writeBytes("fmt ");
		randomAccessWriter.writeInt(Integer.reverseBytes(16));
		randomAccessWriter.writeShort(Short.reverseBytes((short) 1));	//PCM
		randomAccessWriter.writeShort(Short.reverseBytes(CHANNELS));
		randomAccessWriter.writeInt(Integer.reverseBytes(RecorderParameter.sampleRateInHz));
		// Byte rate is rate*channels*bits/8, e.g. 44100*1*16/8 = 88200; the block align below is
		// 1*16/8 = 2 bytes per frame.
		randomAccessWriter.writeInt(Integer.reverseBytes(RecorderParameter.sampleRateInHz * CHANNELS * BITS / 8));
		randomAccessWriter.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
		randomAccessWriter.writeShort(Short.reverseBytes(BITS));
		randomAccessWriter.writeBytes("data");
		// The header ends at byte 44, so PCM starts there and stop finds the two size fields at
		// offsets 4 and 40.
		randomAccessWriter.writeInt(0);				//数据大小，停止时写入
	}

	/**
	 * 开始录音，读取线程把数据写入文件
	 */
	public void start() {
		// Recording starts before the thread's first read, and isRecording is set before the
		// thread starts so the loop runs at least once.
		audioRecord.startRecording();
		isRecording = true;
		readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRecording) {
					// The read blocks until data arrives; a zero or negative result is skipped and
					// the loop reads again.
					int size = audioRecord.read(buffer, 0, buffer.length);
					if (size > 0) {
						try {
							randomAccessWriter.write(buffer, 0, size);
							payloadSize += size;
						} catch (IOException e) {
							e.printStackTrace();
							// A write failure ends the thread while isRecording stays true; stop
							// still joins it and patches the sizes with the bytes counted so far.
							return;
						}
					}
				}
			}
		});
		readThread.start();
	}

	/**
	 * 停止录音，写入文件头中的大小并关闭文件
	 */
	public void stop() {
		// Only a recording in progress is stopped, so a second stop, or the stop inside release,
		// does nothing here.
		if (!isRecording) {
			return;
		}
		isRecording = false;
		try {
			// Joining first means no write is in progress during the seeks and payloadSize holds
			// the thread's final count.
			readThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		audioRecord.stop();
		try {
			randomAccessWriter.seek(4);
			// The RIFF size is the file length minus 8, that is 36 header bytes plus the data,
			// e.g. 88200 bytes of audio gives 88236.
			randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
			randomAccessWriter.seek(40);
			randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
			randomAccessWriter.close();
			// Nulling marks the file as closed so release skips a second close.
			randomAccessWriter = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放录音资源
	 */
	public void release() {
		stop();
		// Closes a file left open when prepare ran without start, or when the size patch in stop
		// threw before its close.
		if (randomAccessWriter != null) {
			try {
				randomAccessWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			randomAccessWriter = null;
		}
		// A released AudioRecord cannot record again, so a new instance is needed for another
		// recording.
		audioRecord.release();
	}
}
