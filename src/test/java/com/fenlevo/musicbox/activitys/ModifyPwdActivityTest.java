/*
 * Tests the change password screen opened from the mine tab. The first test logs in a new user,
 * changes the password, and checks that the locally stored password is the MD5 of the new one. It
 * then logs in again with the new password. The second test makes six bad submissions on one
 * screen, waiting for each toast. It checks that none closes the screen or changes the stored
 * hash.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

	@Test
	public void changePasswordFromMineTabThenLogInWithIt() throws Exception {
		String tel = TestServer.newUser();
		TestServer.login(tel, "123456");
		ModifyPwdActivity modify = fromMineRow();
		submit(modify, "123456", "newpwd1", "newpwd1");
		TestServer.waitFor(() -> modify.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The password is kept locally as its MD5 hash, not as plain text.
		assertEquals(MD5.md5("newpwd1"), SaveTools.getPassword(modify));

		// A successful login with the new password confirms the server accepted the change.
		TestServer.login(tel, "newpwd1");
	}

	@Test
	public void changePasswordChecksInputAndOldPassword() {
		// The final assertion expects the account from this login to have the password 123456.
		TestServer.login();
		ModifyPwdActivity modify = fromMineRow();
		// Cases run in order on one screen, and each overwrites all three fields. Only the last
		// case, with a wrong old password, goes as far as the server.
		String[][] cases = { { "", "abc123", "abc123", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abc123", "abc124", "新密码输入不一致" }, { "123456", "123456", "123456", "新密码与旧密码相同" },
				{ "123456", "abc12", "abc12", "新密码太简单" }, { "654321", "abc123", "abc123", "原密码错误" } };
		for (String[] c : cases) {
			submit(modify, c[0], c[1], c[2]);
			TestServer.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(modify.isFinishing());
		// After all refusals, the stored hash is still that of the original password.
		assertEquals(MD5.md5("123456"), SaveTools.getPassword(modify));
	}

	/** 从“我的”页的修改密码一行打开 */
	private static ModifyPwdActivity fromMineRow() {
		// Builds a fresh MainActivity each time, waits for the mine tab's row, and builds the
		// screen from the intent the row click started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.mine_modifypwd_tv) != null);
		main.findViewById(R.id.mine_modifypwd_tv).performClick();
		return Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void submit(ModifyPwdActivity a, String old, String pwd, String again) {
		set(a, R.id.modifypwd_oldpassword, old);
		set(a, R.id.modifypwd_newpassword, pwd);
		set(a, R.id.modifypwd_againpassword, again);
		// All three fields are set before the save click, so each submission sees only its own
		// values.
		a.findViewById(R.id.mine_second_modifypwd_save_tv).performClick();
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
