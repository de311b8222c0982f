/*
 * Robolectric tests for two paged lists that are opened from the mine tab: system messages and
 * joined events. Each test registers a fresh user on TestServer and joins free event 1 for that
 * user. It then logs in and builds the target activity from the intent the mine row started.
 * pullUp performs the load-more gesture. The tests check three cases: the last page ends with a
 * toast, the row count is unchanged, and the status label reads a failure when the network is off.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.fragments.HomeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 系统消息（15）与我参加的活动（16）：都从“我的”进入、分页 */
@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

	@Test
	public void systemMessagesListNewestFirstAndStopAtTheLastPage() throws Exception {
		int uid = registerJoinAndLogin();
		SysMessageActivity s = Robolectric.buildActivity(SysMessageActivity.class, fromMine(R.id.mine_sysmessage_tv)).setup().get();
		ListView list = (ListView) s.findViewById(R.id.sysmessage_plv);
		// The child count counts only rows that have been laid out, so this waits for both
		// messages to be drawn, not just fetched.
		TestServer.waitFor(() -> list.getChildCount() == 2);// 已画出
		// Row 0 holds the newest message, which is the sign-up notice produced by
		// registerJoinAndLogin.
		assertEquals("您已成功报名活动：声乐考级报名即将开始", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_sysmessage_title_tv)).getText().toString());
		pullUp(s.findViewById(R.id.sysmessage_refresh_view));
		// Pulling up past the last page must only show this toast and must not append any rows.
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getCount());

		// 断网时上拉：加载以失败收起
		shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// pullUp reads the label right after release, so offline the loading is already marked as
		// failed.
		assertEquals("加载失败", pullUp(s.findViewById(R.id.sysmessage_refresh_view)));
		// A fresh SysMessageActivity built offline shows the no-network toast as soon as it is set
		// up.
		Robolectric.buildActivity(SysMessageActivity.class).setup();
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joinedEventsOpenTheirPageAndStopAtTheLastPage() throws Exception {
		registerJoinAndLogin();
		JoinPartyActivity j = Robolectric.buildActivity(JoinPartyActivity.class, fromMine(R.id.mine_joinparty_tv)).setup().get();
		ListView list = (ListView) j.findViewById(R.id.joinparty_listview);
		// The single event is the one joined in registerJoinAndLogin.
		TestServer.waitFor(() -> list.getCount() == 1);
		// 透明的标题栏压在滚动内容（红色头部）的顶上
		int[] bar = new int[2], content = new int[2];
		j.findViewById(R.id.joinparty_topBarTitle).getLocationInWindow(bar);
		j.findViewById(R.id.joinparty_slv).getLocationInWindow(content);
		// Equal window y coordinates show that the title bar starts at the same top as the
		// scrolled content, and does not sit above it.
		assertEquals(content[1], bar[1]);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("截止日期:2016-08-11", ((TextView) row.findViewById(R.id.item_join_party_time_tv)).getText().toString());
		// Clicking the row starts a page whose serialized NewsInfo carries the event's page URL
		// under DOMAIN.
		list.performItemClick(row, 0, 0);
		assertEquals(MusicBoxUrl.DOMAIN + "/pages/news-1.html", ((com.fenlevo.musicbox.bean.NewsInfo) shadowOf(j)
				.getNextStartedActivity().getSerializableExtra("NewsInfo")).getUrl());
		pullUp(j.findViewById(R.id.joinparty_prl));
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
		shadowOf((ConnectivityManager) j.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("加载失败", pullUp(j.findViewById(R.id.joinparty_prl)));
	}

	/** 上拉加载更多的手势（等上一次的结果收起再拉），返回松手后上拉区显示的状态 */
	static String pullUp(View layout) {
		// The drag goes through HomeFragmentTest.drag with the arguments 2000 and 0. The caller
		// reads loadstate_tv from the same layout.
		HomeFragmentTest.drag(layout, 2000, 0);
		return ((TextView) layout.findViewById(R.id.loadstate_tv)).getText().toString();
	}

	/**
	 * Builds a MainActivity and switches to the mine tab. It waits until the given row is
	 * inflated, clicks the row, and returns the intent the click started.
	 */
	private static android.content.Intent fromMine(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** 在服务器注册一个新手机号（密码 123456）并报名免费活动 1，再通过登录界面登录；返回用户 id */
	private static int registerJoinAndLogin() throws Exception {
		String tel = TestServer.newUser();
		// TestServer.user returns the server's JSON record for the phone number. Its userId goes
		// into the trade number below.
		int uid = TestServer.user(tel).get("userId").getAsInt();
		// The trade number embeds uid, so the server records the join against this user.
		TestServer.post("/api/activity/add.html", "out_trade_no=0-0701120000-" + uid + "-2-1");
		TestServer.login(tel, "123456");
		return uid;
	}
}
