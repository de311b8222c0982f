/*
 * Checks that XutilsImageLoader shows its failed image when the URL is missing on the test server.
 * Loading is asynchronous, so the test waits for any drawable and then compares the resource it
 * came from with the one given to setFailedImage.
 */
package com.fenlevo.musicbox.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XutilsImageLoaderTest {

	@Test
	public void anImageMissingOnTheServerShowsTheFailedImage() {
		TestServer.start();
		Context c = RuntimeEnvironment.getApplication();
		ImageView view = new ImageView(c);
		XutilsImageLoader loader = new XutilsImageLoader(c, 0, 0, 0);
		loader.setFailedImage(R.drawable.train_write_01);
		loader.display(view, MusicBoxUrl.DOMAIN + "/files/none.png");
		TestServer.waitFor(() -> view.getDrawable() != null);
		assertEquals(R.drawable.train_write_01, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
