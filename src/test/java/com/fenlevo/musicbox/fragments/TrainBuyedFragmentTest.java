/*
 * Tests the purchased-packs page under the training tab. It checks that home data and prices load,
 * that rows show logged-out or unpaid labels, that rows ask to log in or open a payment dialog,
 * and that packs unlock after Alipay or WeChat payment. openPurchases opens the tab, waits for the
 * TrainWrite price in SaveTools and, when asked, the home grid, then switches to purchases. pay
 * clicks a row and picks WeChat if requested. PayTask.setPaid and WXAPIFactory.setPaid are static
 * switches, so the payment test resets both in finally.
 */
package com.fenlevo.musicbox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.tools.SaveTools;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainBuyedFragmentTest {

	@Test
	public void trainingHomeAndPricesLoadAndLoggedOutRowsAskToLogin() {
		TestServer.start();
		MainActivity main = openPurchases(true);
		GridView write = main.findViewById(R.id.train_wtite_gridview);
		// The home grid must hold at least one category once openPurchases(true) returns.
		assertTrue(write.getAdapter().getCount() > 0);
		assertEquals("未登陆", text(main, R.id.train_music_buyed_write_tv));
		main.findViewById(R.id.train_music_buyed_write_rl).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否登录", ((TextView) ask.findViewById(R.id.exit_dialgo_title)).getText().toString());
	}

	@Test
	public void packsWithoutAKnownPriceAreFreeAndOpenTheirTab() {
		TestServer.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before the tab opens, so no price is known for the sound pack;
		// such a pack is labelled free and opens its tab when clicked.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.main_train_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_buyed_tv) != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.train_buyed_tv).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_buyed_sound_tv) != null);
		assertEquals("免费", text(main, R.id.train_music_buyed_sound_tv));
		main.findViewById(R.id.train_music_buyed_sound_rl).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_sing_sing_rl) != null
				&& main.findViewById(R.id.train_music_sing_sing_rl).isShown());
	}

	@Test
	public void packStaysLockedUntilPaidThenUnlocks() throws Exception {
		// A new user logs in, so no pack starts out bought, whatever earlier tests paid for.
		TestServer.login(TestServer.newUser(), "123456");
		MainActivity main = openPurchases(false);
		assertEquals("未购买", text(main, R.id.train_music_buyed_write_tv));
		try {
			// 微信替身回答未付款
			Dialog pay = pay(main, R.id.train_music_buyed_write_rl, true);
			// The dialog's message includes the 30 yuan price that openPurchases waited for.
			assertEquals("亲，请支付30元，所有的乐理试卷都是你的!", ((TextView) pay.findViewById(R.id.pay_message_tv)).getText().toString());
			pay.findViewById(R.id.pay_true_tv).performClick();
			TestServer.waitFor(() -> "微信支付未完成".equals(ShadowToast.getTextOfLatestToast()));
			// A WeChat payment that did not complete must leave the row unpaid.
			assertEquals("未购买", text(main, R.id.train_music_buyed_write_tv));

			PayTask.setPaid(true);
			// pay(..., false) skips the WeChat radio, so the dialog's default method is used, and
			// PayTask.setPaid(true) is expected to make it succeed.
			pay(main, R.id.train_music_buyed_write_rl, false).findViewById(R.id.pay_true_tv).performClick();
			TestServer.waitFor(() -> "已购买".equals(text(main, R.id.train_music_buyed_write_tv)));

			// 微信支付成功：广播 type 10 经 MainFragment.myReceiver 交给本页
			WXAPIFactory.setPaid(true);
			pay(main, R.id.train_music_buyed_listent_rl, true).findViewById(R.id.pay_true_tv).performClick();
			TestServer.waitFor(() -> "已购买".equals(text(main, R.id.train_music_buyed_listent_tv)));
			assertTrue(SaveTools.getUserInfo(main).getIsTrainListent());
			assertEquals("未购买", text(main, R.id.train_music_buyed_sound_tv));
		} finally {
			// The paid switches are static, so they are reset even when an assertion fails.
			PayTask.setPaid(false);
			WXAPIFactory.setPaid(false);
		}
	}

	/** 主界面 → 轮训 → 已购；等首页分类与价格到达 */
	private static MainActivity openPurchases(boolean waitHome) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		// The price is stored as the string 30. waitHome also requires the home grid's adapter,
		// which only the first test asks for.
		TestServer.waitFor(() -> "30".equals(SaveTools.getWLSPrice(main, "TrainWrite"))
				&& (!waitHome || ((GridView) main.findViewById(R.id.train_wtite_gridview)).getAdapter() != null));
		main.findViewById(R.id.train_buyed_tv).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_buyed_write_tv) != null);
		return main;
	}

	/** 点购买行，在支付框里选支付宝或微信 */
	private static Dialog pay(MainActivity main, int row, boolean wx) {
		// The latest dialog is taken as the payment dialog. The WeChat radio is clicked only when
		// wx is true; otherwise the default choice stays.
		main.findViewById(row).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		if (wx) {
			pay.findViewById(R.id.pay_wx_radio).performClick();
		}
		return pay;
	}

	private static String text(MainActivity main, int id) {
		// Fails with NullPointerException if the id is not in the current layout.
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
