/*
 * Drives the feedback screen under Robolectric against TestServer. One test reaches the screen
 * from the mine tab of MainActivity, types text, saves, and checks the thank-you toast once the
 * screen finishes. The other builds the screen directly and checks two refusals: empty text and a
 * missing active network each give their own toast and leave the screen open.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

	@Test
	public void feedbackFromTheMineTabIsSentAndThanked() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		// The mine tab fills in its views asynchronously, so the click on the advice row has to
		// wait until that view exists.
		TestServer.waitFor(() -> main.findViewById(R.id.mine_advice_tv) != null);
		main.findViewById(R.id.mine_advice_tv).performClick();
		// The screen is built from the intent that MainActivity recorded as started, so it gets
		// the same extras a real launch would.
		AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.advice_ed)).setText("希望增加更多练声曲目");
		a.findViewById(R.id.advice_save_tv).performClick();
		// Finishing signals that the save completed, so the toast is read only after the wait.
		TestServer.waitFor(a::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrOfflineFeedbackIsNotSent() {
		TestServer.start();
		AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		a.findViewById(R.id.advice_save_tv).performClick();
		assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
		// The text was still empty at the first click. It is filled only after the network is
		// removed, so the second click gets past the empty check and reaches the offline branch.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) a.findViewById(R.id.advice_ed)).setText("内容");
		a.findViewById(R.id.advice_save_tv).performClick();
		assertEquals("网络状态未连接", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
