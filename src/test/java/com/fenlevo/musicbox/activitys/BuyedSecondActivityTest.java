package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.Song;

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
		assertEquals(null, ((ListView) none.findViewById(R.id.buyed_second_lv)).getAdapter());

		// 轮训 → 练声 → 唱：推荐伴奏里买《小蜜蜂》（2元），支付宝替身设为已付款
		SelectActivity select = open(main, R.id.train_music_sing_tv, R.id.train_music_sing_sing_rl, SelectActivity.class);
		ListView songs = select.findViewById(R.id.select_plv);
		TestServer.waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 3 && !songs.isLayoutRequested());
		try {
			PayTask.setPaid(true);
			songs.getChildAt(1).findViewById(R.id.item_recommend_sing_play_iv).performClick();
			Dialog pay = ShadowDialog.getLatestDialog();
			pay.findViewById(R.id.pay_true_tv).performClick();
			TestServer.waitFor(() -> ((Song) songs.getItemAtPosition(1)).isBuy());
		} finally {
			PayTask.setPaid(false);
		}

		BuyedSecondActivity bought = open(main, R.id.train_buyed_tv, R.id.train_music_buyed_sing_rl, BuyedSecondActivity.class);
		ListView list = bought.findViewById(R.id.buyed_second_lv);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("小蜜蜂", ((Song) list.getItemAtPosition(0)).getName());
		list.performItemClick(null, 0, 0);
		assertEquals(RecordPlayActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
	}

	/** 在轮训页点子页 tab，再点其中的行，打开它启动的界面 */
	private static <T extends Activity> T open(MainActivity main, int tab, int row, Class<T> screen) {
		main.findViewById(tab).performClick();
		TestServer.waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
		main.findViewById(row).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}
}
