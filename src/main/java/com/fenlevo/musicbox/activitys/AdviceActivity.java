/*
 * Feedback screen that posts the user's typed text to the server. onCreate inflates the layout,
 * and init wires the top bar's left button to finish and the submit label to onClick. onClick
 * rejects empty input, otherwise submit checks connectivity, shows a loading dialog and posts the
 * text. The HTTP callback dismisses the dialog, then either shows the server's message and closes
 * the screen or shows a failure toast. onResume and onPause report the screen's visibility to the
 * analytics agent.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.HttpxUtils.HttpCallBack;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class AdviceActivity extends Activity implements OnClickListener {
	private EditText advice_ed;//意见反馈
	private TextView advice_save_tv;//提交
	private LoadingDialog loadingDialog;//加载哟
	private TopBarTitle mine_second_advice_topBarTitle;//头部
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_second_advice);
		init();
	}

	void init() {
		mine_second_advice_topBarTitle = (TopBarTitle) findViewById(R.id.mine_second_advice_topBarTitle);
		mine_second_advice_topBarTitle
				.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

					// The right-hand action does nothing here.
					@Override
					public void setRightBack() {
					}

					@Override
					public void setLeftBack() {
						finish();
					}
				});
		mine_second_advice_topBarTitle.setLeft(true);
		advice_save_tv = (TextView) findViewById(R.id.advice_save_tv);
		advice_ed = (EditText) findViewById(R.id.advice_ed);
		advice_save_tv.setOnClickListener(this);
	}

	/**
	 * 提交意见反馈
	 */
	void submit(String content) {
		if (NetCheck.isCheck(this)) {
			// The dialog is created on the first submit and reused by later ones.
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			RequestParams p = new RequestParams();
			// The text is sent as the form body field "content".
			p.addBodyParameter("content", content);
			HttpxUtils http = new HttpxUtils(this);
			http.httpPost(p, MusicBoxUrl.ADVICE_URL);
			http.setHttpCallBack(new HttpCallBack() {

				@Override
				public void callSuccessBack(String result) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					// A null or empty response counts as a failure and keeps the screen open.
					// Otherwise the parsed message is shown and the activity finishes.
					if (result != null && !result.equals("")) {
						ShowToast.showToast(AdviceActivity.this, JsonUtils.getOtherJson(result).getMsg());
						finish();
					} else {
						ShowToast.showToast(AdviceActivity.this, "提交失败");
					}
				}

				@Override
				public void callFailureBack() {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					ShowToast.showToast(AdviceActivity.this, "提交失败");
				}
			});

		} else {
			// When offline, no request is made and the dialog is never shown.
			ShowToast.showToast(this, "网络状态未连接");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.advice_save_tv:
			String adv = advice_ed.getText().toString();
			// getText().toString() does not yield null, so only an empty string is rejected. Text
			// made only of spaces still passes.
			if (adv != null && !adv.equals("")) {
				submit(adv);
			} else {
				ShowToast.showToast(this, "提交内容不能为空");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// This starts the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
