/*
 * Checks that songs bought on the song selection screen appear on the purchases screen. A new user
 * logs in, and open moves through the train tab's sub-tabs and rows, building each screen from the
 * intent it started. A first visit to purchases shows no adapter. Two songs are then bought
 * through buy while PayTask and WXAPIFactory are set to paid. A second visit must list both songs,
 * visible and in order, and clicking the first row must start RecordPlayActivity.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.Song;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyedSecondActivityTest {

	@Test
	public void aSongBoughtInSongSelectionIsListedAmongPurchases() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_buyed_tv) != null);
		BuyedSecondActivity none = open(main, R.id.train_buyed_tv, R.id.train_music_buyed_sing_rl, BuyedSecondActivity.class);
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		// With no purchases, the list never gets an adapter, and the end-of-list toast is shown
		// instead.
		assertEquals(null, ((ListView) none.findViewById(R.id.buyed_second_lv)).getAdapter());

		// 轮训 → 练声 → 唱：推荐伴奏里用支付宝买《小星星》（3元）、用微信买《小蜜蜂》（2元），替身设为已付款
		SelectActivity select = open(main, R.id.train_music_sing_tv, R.id.train_music_sing_sing_rl, SelectActivity.class);
		ListView songs = select.findViewById(R.id.select_plv);
		// The wait also requires three rows with no pending layout, because buy reaches rows
		// through getChildAt and needs them attached.
		TestServer.waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 3 && !songs.isLayoutRequested());
		// The paid flags are static, so the finally block resets them even when a purchase wait
		// fails, and later tests see unpaid.
		try {
			PayTask.setPaid(true);
			WXAPIFactory.setPaid(true);
			// Row 2 is paid without touching the radio, and row 1 after selecting pay_wx_radio.
			buy(songs, 2, false);
			buy(songs, 1, true);
		} finally {
			PayTask.setPaid(false);
			WXAPIFactory.setPaid(false);
		}

		// 买到的每一行都在屏幕上
		BuyedSecondActivity bought = open(main, R.id.train_buyed_tv, R.id.train_music_buyed_sing_rl, BuyedSecondActivity.class);
		ListView list = bought.findViewById(R.id.buyed_second_lv);
		// getCount shows the adapter holds two songs. A false isLayoutRequested means the rows are
		// laid out, so the child count and visible rects below can be trusted.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getCount() == 2 && !list.isLayoutRequested());
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			assertTrue(list.getChildAt(i).getGlobalVisibleRect(new Rect()));
		}
		assertEquals("小星星", ((Song) list.getItemAtPosition(0)).getName());
		assertEquals("小蜜蜂", ((Song) list.getItemAtPosition(1)).getName());
		// A null view at position 0 is enough for the list's item click handling to start
		// RecordPlayActivity.
		list.performItemClick(null, 0, 0);
		assertEquals(RecordPlayActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
	}

	/** 点推荐伴奏第 row 行的购买按钮，选支付宝或微信付款，等这一行成为已购 */
	private static void buy(ListView songs, int row, boolean wx) {
		// The purchase starts from item_recommend_sing_play_iv in that row, and the pay dialog is
		// then taken to be ShadowDialog's latest dialog.
		songs.getChildAt(row).findViewById(R.id.item_recommend_sing_play_iv).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		if (wx) {
			pay.findViewById(R.id.pay_wx_radio).performClick();
		}
		pay.findViewById(R.id.pay_true_tv).performClick();
		// Completion is read from the Song at that adapter position, whose isBuy turns true after
		// the payment is handled.
		TestServer.waitFor(() -> ((Song) songs.getItemAtPosition(row)).isBuy());
	}

	/** 在轮训页点子页 tab，再点其中的行，打开它启动的界面 */
	private static <T extends Activity> T open(MainActivity main, int tab, int row, Class<T> screen) {
		main.findViewById(tab).performClick();
		// Checking isShown as well as existence matters on repeat visits, where the row may
		// already exist from an earlier tab switch.
		TestServer.waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
		main.findViewById(row).performClick();
		// This takes the next started intent, so it must directly follow the row click.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}
}
