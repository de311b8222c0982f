/*
 * Checks how MergeSingTool mixes a music WAV and a voice WAV. wav writes a 16-bit PCM file with a
 * 44-byte header. mix runs mergeTool, waits for its success or failure toast, reads the result
 * little-endian and deletes it. The assertions on header fields and chosen samples show that
 * stereo music is averaged to mono, resampled to the voice rate and padded with zero past its end,
 * and that sums are clipped. An empty voice file must end with the failure toast.
 */
package com.fenlevo.musicbox.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlevo.musicbox.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MergeSingToolTest {

	/** 16位 PCM WAV：每帧各声道的采样为 frame */
	static File wav(File f, int rate, int frames, short... frame) throws Exception {
		// The size is the header plus frames × channels × 2 bytes; e.g. 40 stereo frames give 44 +
		// 160 = 204 bytes.
		ByteBuffer b = ByteBuffer.allocate(44 + frames * frame.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		// Fields in order: RIFF size (total minus 8), fmt length 16, format 1 for PCM, channel
		// count, rate, byte rate rate*channels*2, block align channels*2, 16 bits, then the data
		// size.
		b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) frame.length).putInt(rate).putInt(rate * frame.length * 2).putShort((short) (frame.length * 2))
				.putShort((short) 16).put("data".getBytes()).putInt(frames * frame.length * 2);
		for (int i = 0; i < frames; i++) {
			for (short s : frame) {
				b.putShort(s);
			}
		}
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write(b.array());
		}
		return f;
	}

	static ByteBuffer mix(File music, File voice) throws Exception {
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
		out.mkdirs();
		String path = new MergeSingTool(RuntimeEnvironment.getApplication()).mergeTool(music.getPath(), voice.getPath(), out.getPath());
		// mergeTool reports through toasts, so the wait ends on either message, and the assertion
		// then requires success.
		TestServer.waitFor(() -> ShadowToast.showedToast("合成成功") || ShadowToast.showedToast("合成失败"));
		assertTrue(ShadowToast.showedToast("合成成功"));
		// Resetting the toasts keeps a later call from matching this call's success message.
		ShadowToast.reset();
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
		new File(path).delete();
		return b;
	}

	@Test
	public void mixIsVoicePlusMusicAtTheVoiceRateAndLengthClipped() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File voice = wav(new File(dir, "voice.wav"), 44100, 100, (short) 1000);
		// 立体声伴奏取两声道平均（2000），采样率22050按录音采样率取样，比录音短的部分按0
		ByteBuffer out = mix(wav(new File(dir, "music.wav"), 22050, 40, (short) 3000, (short) 1000), voice);
		// The output header gives 44100 Hz at offset 24, one channel at 22 and 200 data bytes at
		// 40, i.e. 100 mono samples, the voice length.
		assertEquals(44100, out.getInt(24));
		assertEquals(1, out.getShort(22));
		assertEquals(200, out.getInt(40));
		// Worked sample: the music averages (3000+1000)/2 = 2000, plus voice 1000, which gives
		// 3000. Forty frames at 22050 Hz span 80 samples at 44100 Hz, so index 79 is still 3000
		// and index 99 is voice only, 1000.
		assertEquals(3000, out.getShort(44));
		assertEquals(3000, out.getShort(44 + 79 * 2));
		assertEquals(1000, out.getShort(44 + 99 * 2));

		out = mix(wav(new File(dir, "loud.wav"), 44100, 100, (short) 32000), wav(voice, 44100, 100, (short) 2000));
		// 32000 + 2000 is more than 32767, so the sample is clamped to Short.MAX_VALUE and does
		// not wrap.
		assertEquals(Short.MAX_VALUE, out.getShort(44));

		// The voice file is emptied, and mixing with it must report failure.
		voice.delete();
		voice.createNewFile();
		new MergeSingTool(RuntimeEnvironment.getApplication()).mergeTool(new File(dir, "loud.wav").getPath(), voice.getPath(), dir.getPath());
		TestServer.waitFor(() -> ShadowToast.showedToast("合成失败"));
	}
}
