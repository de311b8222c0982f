/*
 * Robolectric tests for profile editing, head-image upload, profile error handling and the
 * new-user prize form, all run against TestServer. Each test logs in a fresh user. It drives
 * UserInfoActivity or PrizeActivity through their rows, dialogs and fields. It then checks three
 * things: the on-screen text, the server's JSON user record from TestServer.user, and the values
 * stored through SaveTools. The helper dialog finds the dialog that a click opened, and mineTab
 * opens the mine tab so that the user-info row exists. Asynchronous results are polled with
 * TestServer.waitFor.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MajorSchool;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.URLDrawable;
import com.fenlevo.musicbox.view.CameraDialog;
import com.fenlevo.musicbox.view.FlowLayoutDialog;
import com.fenlevo.musicbox.view.IdentityDialog;
import com.fenlevo.musicbox.view.SexDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Test
	public void profileRowsSaveToServerAndOpenThePrizeClaim() throws Exception {
		String tel = TestServer.newUser();
		TestServer.login(tel, "123456");
		MainActivity main = mineTab();
		main.findViewById(R.id.mine_userinfo_tv).performClick();
		// The activity is built from the intent that the mine row's click started, so it gets the
		// same extras as in real use.
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// 白色标题栏有红色底，不落在浅灰的页面上
		assertNotNull(a.findViewById(R.id.userinfo_topBarTitle).getBackground());

		// Clicking the row opens the editor. Saving then sends the text to the server, and the
		// label changes only after the reply.
		a.findViewById(R.id.userinfo_namefalse_rl).performClick();
		((EditText) a.findViewById(R.id.userinfo_namefalse_ed)).setText("小明");
		a.findViewById(R.id.userinfo_namefalse_save_tv).performClick();
		TestServer.waitFor(() -> text(a, R.id.userinfo_namefalse_tv).equals("小明"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.userinfo_sex_rl).performClick();
		// The dialog helper picks the SexDialog that is showing now, not one shown earlier.
		dialog(SexDialog.class).findViewById(R.id.sex_women).performClick();
		TestServer.waitFor(() -> text(a, R.id.userinfo_sex_tv).equals("女"));

		a.findViewById(R.id.userinfo_identity_rl).performClick();
		dialog(IdentityDialog.class).findViewById(R.id.identity_student_tv).performClick();
		TestServer.waitFor(() -> text(a, R.id.userinfo_identity_tv).equals("学生"));
		// Choosing the student identity shows the student-only block on the page.
		assertTrue(a.findViewById(R.id.user_info_id_student_ll).isShown());

		a.findViewById(R.id.userinfo_formajor_rl).performClick();
		FlowLayoutDialog majors = dialog(FlowLayoutDialog.class);
		ViewGroup tags = (ViewGroup) majors.findViewById(R.id.dialog_flowlay);
		// Four tags are needed below to reach the three-tag limit, so this waits for more than
		// three.
		TestServer.waitFor(() -> tags.getChildCount() > 3);
		// 对话框按代码给的高度放得下：取消、确定整个在对话框里
		int[] box = new int[2], button = new int[2];
		View dialogRoot = majors.findViewById(R.id.dialog_flowlay_rl);
		dialogRoot.getLocationInWindow(box);
		for (int id : new int[] { R.id.flowlayout_cancel_tv, R.id.flowlayout_sure_tv }) {
			majors.findViewById(id).getLocationInWindow(button);
			// Each button's bottom edge, its window y plus its height, must not pass the bottom of
			// the dialog root.
			assertTrue(button[1] + majors.findViewById(id).getHeight() <= box[1] + dialogRoot.getHeight());
		}
		for (int i = 0; i < 4; i++) {
			tags.getChildAt(i).performClick();
		}
		// The fourth click is refused with this toast, and only three tags stay selected.
		assertEquals("最多只能选三个奥", ShadowToast.getTextOfLatestToast());
		majors.findViewById(R.id.flowlayout_sure_tv).performClick();
		ViewGroup shown = (ViewGroup) a.findViewById(R.id.userinfo_mojor_fl);
		// After confirming, the page's major layout holds exactly three chips.
		TestServer.waitFor(() -> shown.getChildCount() == 3);

		JsonObject u = TestServer.user(tel);
		assertEquals("小明", u.get("userNameFalse").getAsString());
		// Choosing women is stored on the server as userSex 2.
		assertEquals(2, u.get("userSex").getAsInt());
		assertEquals("学生", u.get("userIdentity").getAsString());
		assertEquals(3, u.getAsJsonArray("userForMarjors").size());
		// SaveTools keeps the same three majors locally.
		assertEquals(3, SaveTools.getMojor(a).size());

		a.findViewById(R.id.userinfo_getprize_tv).performClick();
		assertEquals(PrizeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headImageFromTheAlbumIsCroppedAndUploaded() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		a.findViewById(R.id.userinfo_head_rl).performClick();
		dialog(CameraDialog.class).findViewById(R.id.dialog_album_tv).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album pick result is fed back with a media content Uri, and this leads the activity
		// to start the crop intent.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for 150 px output. The fake crop result below is a 150×150 bitmap put
		// under "data".
		assertEquals(150, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String url = SaveTools.getHeadImage(a);
		// The saved head URL points to the server's /upload/head_ path under DOMAIN.
		assertTrue(url, url.startsWith(MusicBoxUrl.DOMAIN + "/upload/head_"));
		assertEquals(url, SaveTools.getUserInfo(a).getImageUrl());
		// A real GET of that URL returns 200, so the uploaded file is served.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void profileRefusesEmptyTextAndKeepsValuesOnErrors() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		a.findViewById(R.id.userinfo_namereal_rl).performClick();
		// Saving with an empty editor is rejected in the activity with a toast, before any
		// request.
		a.findViewById(R.id.userinfo_namereal_save_tv).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// 服务器拒绝（保存的密码不对）：显示服务器的话，界面与本地信息不变
		SaveTools.setLoginInfo(a, SaveTools.getUserTel(a), "654321");
		((EditText) a.findViewById(R.id.userinfo_namereal_ed)).setText("李四");
		a.findViewById(R.id.userinfo_namereal_save_tv).performClick();
		TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未设置", text(a, R.id.userinfo_namereal_tv));
		// On rejection, both the label and the stored user info keep their old values.
		assertEquals("", SaveTools.getUserInfo(a).getUserNameTure());

		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.userinfo_sex_rl).performClick();
		dialog(SexDialog.class).findViewById(R.id.sex_man).performClick();
		// Offline, picking a sex shows the network error at once, and the label stays unset.
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
		assertEquals("未设置", text(a, R.id.userinfo_sex_tv));
	}

	@Test
	public void majorsTappedThenCancelledLeaveTheListAsItWas() {
		TestServer.start();
		List<MajorSchool> list = new ArrayList<MajorSchool>();
		// A one-element array lets the anonymous listener set a flag that the test can read.
		boolean[] cancelled = { false };
		FlowLayoutDialog majors = new FlowLayoutDialog(Robolectric.buildActivity(Activity.class).setup().get(), list, MusicBoxUrl.MAJOR_URL);
		majors.setFlowLayoutOnClickListent(new FlowLayoutDialog.FlowLayoutOnClickListent() {
			public void setSureBack(List<MajorSchool> paramList) {
			}

			public void setCancelBack() {
				cancelled[0] = true;
			}
		});
		majors.show();
		ViewGroup tags = (ViewGroup) majors.findViewById(R.id.dialog_flowlay);
		TestServer.waitFor(() -> tags.getChildCount() > 0);
		tags.getChildAt(0).performClick();
		majors.findViewById(R.id.flowlayout_cancel_tv).performClick();
		// Cancelling after a tap must leave the caller's list empty, and the tapped tag must not
		// be added to it.
		assertTrue(list.isEmpty());
		assertTrue(cancelled[0]);
	}

	@Test
	public void aModifiedFieldIsReadBackWithTheUserInfo() {
		Context c = RuntimeEnvironment.getApplication();
		SaveTools.modifyUserInfo(c, "userSchool", "北京音乐学院");
		// The int overload stores userAge, and getUserInfo reads it back as an int.
		SaveTools.modifyUserInfo(c, "userAge", 18, 0);
		assertEquals("北京音乐学院", SaveTools.getUserInfo(c).getUserSchool());
		assertEquals(18, SaveTools.getUserInfo(c).getUserAge());
	}

	@Test
	public void prizeShowsTheRulesPageAndIsClaimedOnce() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		// Opening the mine tab is what fetches the prize rules address, which is stored in
		// SaveTools and read via getAwade.
		mineTab();// “我的”取到新人礼规则的地址
		TestServer.waitFor(() -> !SaveTools.getAwade(RuntimeEnvironment.getApplication()).isEmpty());
		PrizeActivity p = Robolectric.buildActivity(PrizeActivity.class).setup().get();
		rulesShown(p);

		p.findViewById(R.id.prize_save_tv).performClick();
		// An empty form is rejected on its first field, the prize code.
		assertEquals("奖品编号不能为空", ShadowToast.getTextOfLatestToast());
		String[] form = { "A001", "王五", "13900000000", "北京市海淀区" };
		int[] ids = { R.id.prize_code_ed, R.id.prize_name_ed, R.id.prize_tel_ed, R.id.prize_address_ed };
		for (int i = 0; i < ids.length; i++) {
			((EditText) p.findViewById(ids[i])).setText(form[i]);
		}
		p.findViewById(R.id.prize_save_tv).performClick();
		// A successful submit finishes the activity. The test polls isFinishing until that
		// happens.
		TestServer.waitFor(p::isFinishing);
		assertEquals("提交成功，我们会尽快为您寄出", ShadowToast.getTextOfLatestToast());
		assertTrue(SaveTools.getIsAward(p));

		PrizeActivity again = Robolectric.buildActivity(PrizeActivity.class).setup().get();
		rulesShown(again);
		for (int i = 0; i < ids.length; i++) {
			((EditText) again.findViewById(ids[i])).setText(form[i]);
		}
		again.findViewById(R.id.prize_save_tv).performClick();
		// The server rejects a second claim for the same user, and the activity stays open.
		TestServer.waitFor(() -> "您已经领取过新人礼了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	/** 规则页的文字和其中的图片都已取到 */
	private static void rulesShown(PrizeActivity p) {
		TextView rules = (TextView) p.findViewById(R.id.price_explain_tv);
		TestServer.waitFor(() -> rules.getText().toString().contains("新人礼领取规则"));
		// The rules HTML has an image. Its first ImageSpan holds a URLDrawable whose bitmap
		// arrives later, and the wait below polls for it.
		URLDrawable image = (URLDrawable) ((Spanned) rules.getText()).getSpans(0, rules.length(), ImageSpan.class)[0].getDrawable();
		TestServer.waitFor(() -> image.bitmap != null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T dialog(Class<T> type) {
		// ShadowDialog keeps every dialog shown so far. The isShowing check skips ones already
		// dismissed, and the first match wins. If none matches, the helper throws AssertionError.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return (T) d;
			}
		}
		throw new AssertionError("没有显示 " + type.getSimpleName());
	}

	private static MainActivity mineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		// This waits until the user-info row exists and is visible, because the mine fragment
		// appears only after the click.
		TestServer.waitFor(() -> main.findViewById(R.id.mine_userinfo_tv) != null && main.findViewById(R.id.mine_userinfo_tv).isShown());
		return main;
	}
}
