/*
 * Tests rebinding the account's phone number. The first test logs in and opens the screen from the
 * mine tab. It requests a code for a fresh number and submits. Success must clear the saved phone
 * and user and start LoginActivity, where the new number logs in with the old password. The second
 * test checks each local validation message and a server refusal for a wrong password. It also
 * checks that the code cooldown begun by the refused attempt blocks a newly built screen until the
 * main looper is idled past 60 seconds.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyTelActivityTest {

	@Test
	public void changeBoundPhoneClearsLoginAndOpensLogin() throws Exception {
		// tel is registered, while newTel is a fresh number with no account so it can be bound.
		String tel = TestServer.newUser(), newTel = TestServer.newTel();
		TestServer.login(tel, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.mine_modifytel_tv) != null);
		main.findViewById(R.id.mine_modifytel_tv).performClick();
		ModifyTelActivity modify = Robolectric
				.buildActivity(ModifyTelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		submit(modify, tel, "123456", newTel);
		TestServer.waitFor(() -> modify.isFinishing());
		assertEquals("手机号修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// A successful rebind clears the saved phone and user id, forcing a new login.
		assertEquals("", SaveTools.getUserTel(modify));
		assertEquals(0, (int) SaveTools.getUserInfo(modify).getUserId());

		// After finishing, the screen starts LoginActivity, and the relogin is built from that
		// same intent.
		Intent next = shadowOf(modify).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity relogin = TestServer.login(Robolectric.buildActivity(LoginActivity.class, next).setup().get(),
				newTel, "123456");
		assertEquals(newTel, SaveTools.getUserInfo(relogin).getUserTel());
	}

	@Test
	public void changePhoneChecksInputAndPassword() {
		TestServer.start();
		ModifyTelActivity modify = Robolectric.buildActivity(ModifyTelActivity.class).setup().get();
		// Columns are old phone, password, new phone, code and expected toast. Each case differs
		// from a valid input in one field, so the order of checks decides which message appears.
		// For example, a 10-digit old phone fails the phone check only after all fields are
		// non-empty.
		String[][] cases = { { "", "123456", "13912345678", "1", "旧手机号码不能为空" },
				{ "13800138000", "", "13912345678", "1", "密码不能为空" }, { "13800138000", "123456", "", "1", "新手机号码不能为空" },
				{ "13800138000", "123456", "13912345678", "", "验证码不能为空" },
				{ "1380013800", "123456", "13912345678", "1", "旧手机号码不正确" },
				{ "13800138000", "123456", "1391234567", "1", "新手机号码不正确" },
				{ "13800138000", "123456", "13912345678", "1", "验证码错误" } };
		for (String[] c : cases) {
			fill(modify, c[0], c[1], c[2]);
			set(modify, R.id.mine_second_gettel_code_et, c[3]);
			modify.findViewById(R.id.mine_second_gettel_save_tv).performClick();
			// These toasts are asserted without waiting, so the checks happen on the device before
			// any request.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// submit requests a real code first, so the cooldown starts even though the server then
		// rejects the wrong password.
		submit(modify, "13800138000", "654321", TestServer.newTel());
		TestServer.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(modify.isFinishing());
		// 被拒后倒计时照走，再进这个界面也要等它走完，60 秒后可再取验证码
		ModifyTelActivity again = Robolectric.buildActivity(ModifyTelActivity.class).setup().get();
		again.findViewById(R.id.mine_second_gettel_getcode_tv).performClick();
		assertEquals("请稍候再获取", ShadowToast.getTextOfLatestToast());
		// Idling 61 seconds moves the main looper past the 60-second cooldown, after which the
		// code button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(again.findViewById(R.id.mine_second_gettel_getcode_tv).isEnabled());
	}

	/** 给新号取验证码，再提交换绑 */
	private static void submit(ModifyTelActivity a, String tel, String pwd, String newTel) {
		// The code is copied from SaveTools only after the validity toast confirms it was issued,
		// and only then is the form saved.
		fill(a, tel, pwd, newTel);
		a.findViewById(R.id.mine_second_gettel_getcode_tv).performClick();
		TestServer.waitFor(() -> "验证码15分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
		set(a, R.id.mine_second_gettel_code_et, SaveTools.getCode(a));
		a.findViewById(R.id.mine_second_gettel_save_tv).performClick();
	}

	/**
	 * Sets the two phone fields and the password but not the code, which callers fill separately.
	 */
	private static void fill(ModifyTelActivity a, String tel, String pwd, String newTel) {
		set(a, R.id.mine_second_gettel_oldtel_et, tel);
		set(a, R.id.mine_second_gettel_password_et, pwd);
		set(a, R.id.mine_second_gettel_newtel_et, newTel);
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
