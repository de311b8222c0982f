/*
 * Reads an LRC file through the static LyricView.read. It checks that lines are ordered by time,
 * that SelectIndex picks the current line and passes its time to the callback, and that SpeedLrc
 * follows that line's duration. With blLrc off the index is always 0 here.
 */
package com.fenlevo.musicbox.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {

	@Test
	public void linesAreOrderedByTimeAndTheCurrentLineFollowsPlayback() throws Exception {
		File lrc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.lrc");
		// One line carries two timestamps and one carries none; the indices below put the 1.5 s
		// line first, then 2.250 s, then 3.00 s.
		Files.write(lrc.toPath(), "[ti:歌名]\n[00:03.00][00:01.5]副歌\n[00:02.250]第二句\n没有时间的行\n".getBytes("UTF-8"));
		LyricView.read(lrc.getPath());
		LyricView.blLrc = true;
		LyricView view = new LyricView(RuntimeEnvironment.getApplication());
		final String[] shown = new String[1];
		view.setTimeSetCallBack(time -> shown[0] = time);
		assertEquals(0, view.SelectIndex(0));
		assertEquals(0, view.SelectIndex(2249));
		assertEquals(1, view.SelectIndex(2250));
		assertEquals("00:02", shown[0]);
		// 第二句持续750毫秒：每100毫秒上移一行高的 100/750
		assertEquals((view.getSIZEWORD() + 45) / 7.5f, view.SpeedLrc(), 0.001);
		assertEquals(2, view.SelectIndex(60000));
		// The last line has no line after it, so its speed is 0.
		assertEquals(0, view.SpeedLrc(), 0.001);

		LyricView.blLrc = false;
		assertEquals(0, view.SelectIndex(60000));
	}
}
