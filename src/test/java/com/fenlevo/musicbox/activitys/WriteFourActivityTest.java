/*
 * Robolectric tests for the quiz pager WriteFourActivity. openQuiz reaches it through the training
 * tab's grid and two further lists, using clickItem to turn each click into the next intent. page
 * finds the pager child whose title starts with a given question number. The tests check four
 * things: the answer shown after picking an option, the image zoom dialog, the gate at question
 * six (a login request when logged out, a payment request when logged in but unpaid), and the
 * loading of more questions near question twenty. They also check the recording of a WeChat
 * payment and the offline toast on the category list.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.ImageDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WriteFourActivityTest {

	/** 点列表（宫格）第 position 项，返回它打开的界面 */
	static Intent clickItem(Activity from, int listId, int position) {
		// This waits until the view exists, has an adapter, and holds more than position items. It
		// then builds the row with getView and clicks it.
		TestServer.waitFor(() -> from.findViewById(listId) != null && ((AdapterView<?>) from.findViewById(listId)).getAdapter() != null
				&& ((AdapterView<?>) from.findViewById(listId)).getAdapter().getCount() > position);
		AdapterView<?> list = (AdapterView<?>) from.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
		return shadowOf(from).getNextStartedActivity();
	}

	/** 从主界面的“轮训”进入乐理第一个分类的第一套题 */
	static WriteFourActivity openQuiz() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		Intent second = clickItem(main, R.id.train_wtite_gridview, 0);
		Activity write2 = Robolectric.buildActivity(WriteSecondActivity.class, second).setup().get();
		Activity write3 = Robolectric.buildActivity(WriteThreeActivity.class, clickItem(write2, R.id.write_second_listview, 0)).setup().get();
		// Each step builds the next activity from the intent that the previous click started,
		// ending in the first quiz of the first category.
		return Robolectric.buildActivity(WriteFourActivity.class, clickItem(write3, R.id.write_three_listview, 0)).setup().get();
	}

	/** 题号为 n 的那一页 */
	static View page(Activity quiz, int n) {
		ViewGroup vp = (ViewGroup) quiz.findViewById(R.id.write_four_vp);
		// Only the pages the ViewPager has attached are its children. The method returns null when
		// the wanted question is not among them.
		for (int i = 0; i < vp.getChildCount(); i++) {
			TextView topic = (TextView) vp.getChildAt(i).findViewById(R.id.write_title_topic_tv);
			if (topic.getText().toString().startsWith("第" + n + "题")) {
				return vp.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void quizRevealsAnswerZoomsImageAndGatesQuestionSix() {
		TestServer.start();
		final WriteFourActivity quiz = openQuiz();
		TestServer.waitFor(() -> page(quiz, 1) != null);
		assertEquals("第1题(共25题)", ((TextView) quiz.findViewById(R.id.title_number_tv)).getText().toString());
		View first = page(quiz, 1);
		TextView answer = (TextView) first.findViewById(R.id.write_title_answer_tv);
		// The answer stays invisible until an option is chosen.
		assertEquals(View.INVISIBLE, answer.getVisibility());
		first.findViewById(R.id.c_radio).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		// Picking option C reveals the correct answer, A, so the answer shows after a wrong choice
		// too.
		assertEquals("正确答案：A", answer.getText().toString());

		final ImageView image = (ImageView) first.findViewById(R.id.write_title_topic_iv);
		// Both a drawable and a laid-out width are needed before the image click opens the zoom
		// dialog.
		TestServer.waitFor(() -> image.getDrawable() != null && image.getWidth() > 0);
		image.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);

		ViewPager vp = (ViewPager) quiz.findViewById(R.id.write_four_vp);
		// Index 5 is question six. Logged out, moving there opens the login question.
		vp.setCurrentItem(5);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(gate instanceof ExitDialog);
		assertEquals("是否登录", ((TextView) gate.findViewById(R.id.exit_dialgo_title)).getText().toString());
		gate.findViewById(R.id.exit_cancel_iv).performClick();
		// Cancelling the gate moves the pager back to index 4, which is question five.
		assertEquals(4, vp.getCurrentItem());

		// 系统回收后重建界面：题目页由系统重新创建，仍是原来的题目
		Bundle state = new Bundle();
		// The state is saved and the activity is rebuilt with the same intent. The restored pager
		// must recreate the saved question pages.
		new Instrumentation().callActivityOnSaveInstanceState(quiz, state);
		final WriteFourActivity again = Robolectric.buildActivity(WriteFourActivity.class, quiz.getIntent()).setup(state).get();
		TestServer.waitFor(() -> page(again, 5) != null);
	}

	@Test
	public void loggedInUnpaidUserIsAskedToPayAndQuestionTwentyLoadsTheNextPage() {
		TestServer.login();
		final WriteFourActivity quiz = openQuiz();
		final ViewPager vp = (ViewPager) quiz.findViewById(R.id.write_four_vp);
		TestServer.waitFor(() -> vp.getAdapter() != null);
		vp.setCurrentItem(4);
		// Moving to index 4 opens no dialog, or only one already dismissed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		vp.setCurrentItem(5);
		Dialog pay = ShadowDialog.getLatestDialog();
		// A logged-in user who has not paid gets PayDialog at question six, not the login
		// question.
		assertTrue(pay instanceof PayDialog);
		assertEquals("亲，请支付30元，所有的乐理试卷都是你的!", ((TextView) pay.findViewById(R.id.pay_message_tv)).getText().toString());
		pay.findViewById(R.id.pay_cancel_tv).performClick();
		assertEquals(4, vp.getCurrentItem());

		vp.setCurrentItem(19);
		// Reaching index 19, question twenty, loads more questions until the adapter holds 25.
		TestServer.waitFor(() -> vp.getAdapter().getCount() == 25);
		// The title follows the current index plus one over the total of 25.
		assertEquals("第" + (vp.getCurrentItem() + 1) + "题(共25题)", ((TextView) quiz.findViewById(R.id.title_number_tv)).getText().toString());
	}

	@Test
	public void weChatPaymentIsRecordedForTheQuiz() throws Exception {
		TestServer.login(TestServer.newUser(), "123456");
		final WriteFourActivity quiz = openQuiz();
		final ViewPager vp = (ViewPager) quiz.findViewById(R.id.write_four_vp);
		TestServer.waitFor(() -> vp.getAdapter() != null);
		vp.setCurrentItem(5);
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.pay_wx_radio).performClick();
		try {
			// setPaid(true) makes the WeChat payment succeed. The finally block resets it so that
			// other tests see the unpaid state.
			WXAPIFactory.setPaid(true);
			pay.findViewById(R.id.pay_true_tv).performClick();
			// This polls until the stored user info marks the quiz as paid.
			TestServer.waitFor(() -> SaveTools.getUserInfo(quiz).getIsTrainWrite());
		} finally {
			WXAPIFactory.setPaid(false);
		}
	}

	@Test
	public void categoriesOfflineSayNoConnection() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		Intent second = clickItem(main, R.id.train_wtite_gridview, 0);
		// The network is cut after the grid click, so the category screen built next sees no
		// connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WriteSecondActivity.class, second).setup();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
