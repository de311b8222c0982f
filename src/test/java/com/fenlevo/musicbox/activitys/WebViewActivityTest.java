/*
 * Robolectric tests for the news page's sign-up and share actions. openNews opens the home tab and
 * waits for the first ten news items. It clicks one item and builds WebViewActivity from the
 * intent the click started. Logged out, sign-up asks for login and opens LoginActivity. Share
 * opens a chooser whose send intent carries the news title. Logged in, a free event is joined once
 * and a second attempt is refused. For a paid event, a failed payment leaves the button unchanged.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void signUpAsksToLoginWhenLoggedOutAndShareOpensTheChooser() {
		TestServer.start();
		WebViewActivity web = openNews(0);
		TextView reg = web.findViewById(R.id.webview_reg_tv);
		assertEquals("我要报名", reg.getText().toString());
		reg.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否登录", ((TextView) ask.findViewById(R.id.exit_dialgo_title)).getText().toString());
		// Confirming the login question starts LoginActivity.
		ask.findViewById(R.id.exit_true_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// 从首页打开的才有分享
		((ViewGroup) web.findViewById(R.id.webview_topBarTitle)).getChildAt(1).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the actual send intent under EXTRA_INTENT, and its subject is the news
		// title.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("声乐考级报名即将开始", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void freeSignUpJoinsOnceAndPaidSignUpStaysUnpaid() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		WebViewActivity free = openNews(0);
		TextView reg = free.findViewById(R.id.webview_reg_tv);
		reg.performClick();
		// The label switches to the joined state only after the server confirms.
		TestServer.waitFor(() -> "已报名".equals(reg.getText().toString()));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		reg.performClick();
		// A second sign-up is refused with this toast.
		TestServer.waitFor(() -> "您已经报过名了".equals(ShadowToast.getTextOfLatestToast()));

		// 付费活动（50元）：支付宝替身回答未付款
		WebViewActivity paid = openNews(3);
		paid.findViewById(R.id.webview_reg_tv).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("¥50", ((TextView) pay.findViewById(R.id.pay_price_tv)).getText().toString());
		pay.findViewById(R.id.pay_true_tv).performClick();
		// The payment reports failure, so the sign-up label keeps its default text.
		TestServer.waitFor(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("我要报名", ((TextView) paid.findViewById(R.id.webview_reg_tv)).getText().toString());
	}

	/** 从首页资讯列表点第 position 条，打开它启动的网页 */
	private static WebViewActivity openNews(int position) {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.home_listview);
		// This waits for the first page of ten news items. The click passes a null view with the
		// position as the id.
		TestServer.waitFor(() -> list.getCount() == 10);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}
}
