/*
 * Mixes a recorded voice with its accompaniment into a new mono WAV file. mergeTool picks a
 * time-stamped output path, returns it at once and runs mix on a new thread, then posts a success
 * or failure toast to the main thread. mix drives two readers in step: WavReader supplies the
 * voice samples, and MusicReader, which wraps either a WavReader or an MP3 frame decoder, is
 * sampled at the voice's rate. Each pair of samples is summed, clipped to 16 bits and written to a
 * temp file that is renamed when the write is done.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * 合成伴奏与录音：伴奏(mp3或wav)与录音(16位PCM的wav)相加，写成16位单声道wav。
 * 采样率与长度以录音为准，伴奏按录音的采样率取样。
 */
public class MergeSingTool {

	private Context context;
	/**
	 * Bound to the main looper, so the toast posted from the worker thread is shown on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public MergeSingTool(Context context) {
		this.context = context;
	}

	/**
	 * 在子线程中合成，完成后提示
	 * @param music 伴奏文件
	 * @param voice 录音文件
	 * @param out   保存的文件夹
	 * @return 合成文件的路径
	 */
	public String mergeTool(final String music, final String voice, String out) {
		// The name has one-second resolution, so two merges into the same folder within one second
		// get the same path.
		final String outPath = out + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".wav";
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					mix(music, voice, outPath);
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the partial temp file is removed, and no file is renamed to the
					// final path.
					new File(outPath + ".tmp").delete();
					ok = false;
				}
				final String msg = ok ? "合成成功" : "合成失败";
				handler.post(new Runnable() {
					@Override
					public void run() {
						ShowToast.showToast(context, msg);
					}
				});
			}
		}).start();
		// Returned at once, before the merge finishes; a file appears at this path only after the
		// rename.
		return outPath;
	}

	private void mix(String music, String voice, String outPath) throws Exception {
		WavReader voiceReader = new WavReader(new FileInputStream(voice));
		// Only a .wav suffix, in any letter case, selects the WAV reader; every other file is
		// decoded as MP3.
		MusicReader musicReader = music.toLowerCase(Locale.US).endsWith(".wav")
				? new MusicReader(new WavReader(new FileInputStream(music)))
				: new MusicReader(new FileInputStream(music));
		int rate = voiceReader.sampleRate;
		// Frame count of the voice, e.g. 882000 data bytes with block align 2 gives 441000
		// samples; this sets the output length.
		int total = voiceReader.dataSize / voiceReader.blockAlign;	//录音的采样数
		// 先写入临时文件，合成完再改名
		File tmp = new File(outPath + ".tmp");
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			// The output is always mono 16-bit, so its data size is total*2 bytes.
			writeWavHeader(os, rate, total * 2);
			long musicIndex = 0;	//已读出的伴奏采样数
			int m = 0;
			for (long i = 0; i < total; i++) {
				// 录音第i个采样对应的伴奏采样位置
				long target = i * musicReader.sampleRate / rate;
				// Reads music up to and including index target, leaving m as sample target; when
				// target has not moved, the previous m is reused.
				while (musicIndex <= target) {
					m = musicReader.next();
					musicIndex++;
				}
				int sum = voiceReader.next() + m;
				// Clamps the sum to the 16-bit range, e.g. 30000 + 10000 becomes 32767 instead of
				// wrapping to a negative value.
				if (sum > Short.MAX_VALUE) {
					sum = Short.MAX_VALUE;
				} else if (sum < Short.MIN_VALUE) {
					sum = Short.MIN_VALUE;
				}
				// Written low byte first, the little-endian order WAV uses.
				os.write(sum & 0xff);
				os.write((sum >> 8) & 0xff);
			}
		} finally {
			// Closing in finally releases all three files even when a read throws.
			os.close();
			voiceReader.close();
			musicReader.close();
		}
		// The rename comes only after a complete write, so a finished name never holds a partial
		// file.
		tmp.renameTo(new File(outPath));
	}

	/**
	 * Same 44-byte layout as the recorder's header, but the sizes are known up front: byte rate is
	 * rate*2 and block align is 2 for mono 16-bit.
	 */
	private static void writeWavHeader(OutputStream os, int rate, int dataSize) throws IOException {
		os.write("RIFF".getBytes("US-ASCII"));
		writeInt(os, 36 + dataSize);
		os.write("WAVE".getBytes("US-ASCII"));
		os.write("fmt ".getBytes("US-ASCII"));
		writeInt(os, 16);
		writeShort(os, 1);			//PCM
		writeShort(os, 1);			//单声道
		writeInt(os, rate);
		writeInt(os, rate * 2);
		writeShort(os, 2);
		writeShort(os, 16);
		os.write("data".getBytes("US-ASCII"));
		writeInt(os, dataSize);
	}

	/**
	 * Low byte first; each byte is masked, so the sign of the shifted value does not matter.
	 */
	private static void writeInt(OutputStream os, int v) throws IOException {
		os.write(v & 0xff);
		os.write((v >> 8) & 0xff);
		os.write((v >> 16) & 0xff);
		os.write((v >> 24) & 0xff);
	}

	private static void writeShort(OutputStream os, int v) throws IOException {
		os.write(v & 0xff);
		os.write((v >> 8) & 0xff);
	}

	/**
	 * 读16位PCM的wav，多声道取平均为单声道
	 */
	private static class WavReader {
		DataInputStream in;
		int sampleRate;
		int channels;
		int blockAlign;
		int dataSize;
		int left;		//data块剩余字节

		WavReader(InputStream is) throws IOException {
			in = new DataInputStream(new BufferedInputStream(is));
			byte[] id = new byte[4];
			in.readFully(id);		//RIFF
			readInt();
			in.readFully(id);		//WAVE
			// Walks chunks until data, skipping any others in between; a file with no data chunk
			// ends in an EOFException from readFully.
			while (true) {
				in.readFully(id);
				String chunk = new String(id, "US-ASCII");
				int size = readInt();
				if (chunk.equals("fmt ")) {
					// Skips the format tag; the byte rate read after sampleRate is discarded as
					// well.
					readShort();
					channels = readShort();
					sampleRate = readInt();
					readInt();
					blockAlign = readShort();
					int bits = readShort();
					if (bits != 16) {
						throw new IOException("只支持16位PCM");
					}
					// Skips any extension bytes beyond the 16 read here.
					in.skipBytes(size - 16);
				} else if (chunk.equals("data")) {
					dataSize = size;
					left = size;
					// The stream is now at the first sample.
					return;
				} else {
					// RIFF pads odd-sized chunks to an even length, so one extra byte is skipped
					// for them.
					in.skipBytes(size + (size & 1));
				}
			}
		}

		/**
		 * 下一个单声道采样，读完返回0
		 */
		int next() throws IOException {
			// Once less than a whole frame remains, zeros come back, so a shorter file is padded
			// with silence.
			if (left < blockAlign) {
				return 0;
			}
			int sum = 0;
			for (int c = 0; c < channels; c++) {
				sum += readShort();
			}
			left -= blockAlign;
			// Integer division averages the channels, e.g. stereo 1000 and -201 gives 399.
			return sum / channels;
		}

		private int readInt() throws IOException {
			// WAV is little-endian while DataInputStream reads big-endian, hence the byte swap.
			return Integer.reverseBytes(in.readInt());
		}

		private int readShort() throws IOException {
			return Short.reverseBytes(in.readShort());
		}

		void close() throws IOException {
			in.close();
		}
	}

	/**
	 * 伴奏读取：wav直接读，mp3用jlayer逐帧解码，输出单声道采样
	 */
	private static class MusicReader {
		/**
		 * Either wav is set or bitstream and decoder are, and next and close branch on whether wav
		 * is null.
		 */
		WavReader wav;
		Bitstream bitstream;
		Decoder decoder;
		int sampleRate;
		short[] block;		//当前帧的单声道采样
		int pos;
		boolean end;

		MusicReader(WavReader wav) {
			this.wav = wav;
			// The rate is fixed from the WAV header, while the MP3 path updates it from each
			// decoded frame.
			sampleRate = wav.sampleRate;
		}

		MusicReader(InputStream is) throws Exception {
			bitstream = new Bitstream(new BufferedInputStream(is));
			decoder = new Decoder();
			// Decoding the first frame here sets sampleRate before mix reads it, and fails early
			// on a file with no frames.
			readFrame();
			if (block == null) {
				throw new IOException("无法解码伴奏");
			}
		}

		private void readFrame() throws Exception {
			block = null;
			pos = 0;
			Header header = bitstream.readFrame();
			if (header == null) {
				end = true;
				return;
			}
			// The decoded output holds interleaved shorts, and each sample frame is averaged
			// across channels into block.
			SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
			sampleRate = output.getSampleFrequency();
			int channels = output.getChannelCount();
			short[] buf = output.getBuffer();
			// Buffer length counts the values of all channels, so dividing by channels gives
			// sample frames, e.g. 2304 stereo values give 1152.
			int frames = output.getBufferLength() / channels;
			block = new short[frames];
			for (int i = 0; i < frames; i++) {
				int sum = 0;
				for (int c = 0; c < channels; c++) {
					sum += buf[i * channels + c];
				}
				block[i] = (short) (sum / channels);
			}
			// The frame must be closed before the Bitstream can read the next one.
			bitstream.closeFrame();
		}

		/**
		 * 下一个单声道采样，读完返回0
		 */
		int next() throws Exception {
			if (wav != null) {
				return wav.next();
			}
			// Moves past frames that decode to no samples and stops at the end of the stream.
			while (!end && (block == null || pos >= block.length)) {
				readFrame();
			}
			if (end) {
				// After the last frame, zeros pad a short accompaniment with silence.
				return 0;
			}
			return block[pos++];
		}

		void close() throws Exception {
			if (wav != null) {
				wav.close();
			} else {
				bitstream.close();
			}
		}
	}
}
