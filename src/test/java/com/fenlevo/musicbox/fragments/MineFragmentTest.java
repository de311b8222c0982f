/*
 * Checks the Mine tab while logged out and while logged in. Logged out, rows that need an account
 * show a login prompt: cancel starts nothing, confirm starts LoginActivity, and the bottom row
 * opens login directly. Logged in, the header shows the user and the change-password row opens
 * ModifyPwdActivity. Confirming logout clears the stored phone and user id and starts
 * LoginActivity. mineTab builds MainActivity, switches to the tab and waits for its views before
 * returning the controller.
 */
package com.fenlevo.musicbox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.LoginActivity;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.activitys.ModifyPwdActivity;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@Test
	public void loggedOutGatedRowAsksToLogInAndLoginRowOpensLogin() {
		TestServer.start();
		MainActivity main = mineTab().get();
		assertEquals("未登录", text(main.findViewById(R.id.mine_username_tv)));
		// The expected text starts with a tab character, so the assertion fails if the label loses
		// it.
		assertEquals("\t登录账号", text(main.findViewById(R.id.mine_exit_tv)));

		main.findViewById(R.id.mine_modifypwd_tv).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("是否登录", text(prompt.findViewById(R.id.exit_dialgo_title)));
		prompt.findViewById(R.id.exit_cancel_iv).performClick();
		// getNextStartedActivity returns null when nothing was started, which shows that cancel
		// only closes the prompt.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.mine_sysmessage_tv).performClick();
		// The confirm path is checked on the system-message row, so two gated rows are covered.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_true_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.mine_exit_tv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsUserOpensGatedRowAndLogsOut() {
		// Login happens before MainActivity is built, so the tab sees a logged-in user from
		// creation.
		TestServer.login();
		ActivityController<MainActivity> ctl = mineTab();
		MainActivity main = ctl.get();
		assertEquals("音乐盒用户", text(main.findViewById(R.id.mine_username_tv)));
		assertEquals("学生", text(main.findViewById(R.id.mine_ider_tv)));
		assertEquals("\t退出当前账号", text(main.findViewById(R.id.mine_exit_tv)));
		main.findViewById(R.id.mine_modifypwd_tv).performClick();
		assertEquals(ModifyPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.mine_exit_tv).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("是否退出当前登录", text(prompt.findViewById(R.id.exit_dialgo_title)));
		prompt.findViewById(R.id.exit_true_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After logout the stored phone is empty and the user id is 0.
		assertEquals("", SaveTools.getUserTel(main));
		assertEquals(0, (int) SaveTools.getUserInfo(main).getUserId());
		// Pausing and resuming gives the tab a chance to refresh before the logged-out name is
		// checked.
		ctl.pause().resume();
		assertEquals("未登录", text(main.findViewById(R.id.mine_username_tv)));
	}

	private static ActivityController<MainActivity> mineTab() {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		ctl.get().findViewById(R.id.main_mine_ll).performClick();
		// The tab's views appear only after the click, so the wait keeps findViewById from
		// returning null in callers.
		TestServer.waitFor(() -> ctl.get().findViewById(R.id.mine_username_tv) != null);
		return ctl;
	}

	private static String text(Object view) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if it
		// is null.
		return ((TextView) view).getText().toString();
	}
}
