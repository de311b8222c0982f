/*
 * Checks two rows of the Mine tab: About Us opens WebViewActivity with the about page, and the
 * version row answers with an up-to-date toast. The test waits for the tab's view and then until
 * SaveTools.getAbout holds data before it clicks the row.
 */
package com.fenlevo.musicbox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** “我的”里的关于我们与版本更新（其余行另有测试） */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentAboutTest {

	@Test
	public void aboutUsOpensTheServersPageAndVersionCheckAnswers() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.mine_aboutus_tv) != null);
		TestServer.waitFor(() -> !SaveTools.getAbout(main).isEmpty());
		main.findViewById(R.id.mine_aboutus_tv).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		NewsInfo page = (NewsInfo) about.getSerializableExtra("NewsInfo");
		assertEquals("关于我们", page.getTitle());
		// The NewsInfo URL is the plain path under MusicBoxUrl.DOMAIN. The WebView built from the
		// same intent loads it with ?mobile=1 added, so that query is not stored in the NewsInfo.
		assertEquals(MusicBoxUrl.DOMAIN + "/pages/about.html", page.getUrl());
		assertEquals(MusicBoxUrl.DOMAIN + "/pages/about.html?mobile=1",
				shadowOf((android.webkit.WebView) Robolectric.buildActivity(WebViewActivity.class, about).setup().get()
						.findViewById(R.id.webview_wv)).getLastLoadedUrl());

		main.findViewById(R.id.mine_version_tv).performClick();
		// The version check answers asynchronously, so the toast is awaited and not asserted at
		// once.
		TestServer.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
