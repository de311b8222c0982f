/*
 * Runs the sign-up screen, where a user asks for a verification code for an 11-digit phone number
 * and then submits the phone number, the code and the password. getCode posts the phone number to
 * the server. On success it saves the returned code through SaveTools, starts a shared 60-second
 * countdown and starts TimeService. registerSubmit validates the inputs locally, compares the code
 * with the saved one and then posts the registration. The countdown state, the phone number and
 * the code button are static, so a countdown started on one instance still drives the button after
 * the screen is reopened.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.service.TimeService;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private TopBarTitle register_topBarTitle;
	private TextView register_save_tv, register_code_tel_tv;
	private EditText register_tel_et, register_code_et, register_password_et,
			register_againpwd_et;
	/**
	 * Holds the trimmed phone number from when an instance was last destroyed, so init can refill
	 * the field on the next visit.
	 */
	private static String userRegisterTel;
	private String html = "收不到短信？使用<font  color=\"#83bcfc\">语音验证码";
	/**
	 * Static so that the static handler and the timer can reach it; init replaces it with the new
	 * instance's view each time the screen is created.
	 */
	private static TextView register_getcode_tv;
	/**
	 * One 60-second timer with 1-second ticks is shared by every instance. It is created once and
	 * never replaced.
	 */
	private static TimeCountRegister time;
	private LoadingDialog loadingDialog;
	private Intent intent;
	/**
	 * False while the countdown is ticking and true otherwise. It gates both ways of requesting a
	 * code and restores the button's enabled state in init.
	 */
	private static boolean isRegisterGetCode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		init();

		register_topBarTitle
				.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

					@Override
					public void setRightBack() {

					}

					@Override
					public void setLeftBack() {
						RegisterActivity.this.finish();
					}
				});
	}

	void init() {
		register_topBarTitle = (TopBarTitle) findViewById(R.id.register_topBarTitle);
		register_save_tv = (TextView) findViewById(R.id.register_save_tv);
		register_tel_et = (EditText) findViewById(R.id.register_tel_et);
		register_code_et = (EditText) findViewById(R.id.register_code_et);
		register_password_et = (EditText) findViewById(R.id.register_password_et);
		register_againpwd_et = (EditText) findViewById(R.id.register_againpwd_et);
		register_getcode_tv = (TextView) findViewById(R.id.register_getcode_tv);
		register_code_tel_tv = (TextView) findViewById(R.id.register_code_tel_tv);
		register_code_tel_tv.setText(Html.fromHtml(html));
		// Reusing an existing timer lets a countdown started on an earlier instance keep running
		// instead of being reset.
		if (time == null) {
			time = new TimeCountRegister(60000, 1000);// 构造CountDownTimer对象
		}
		// Restores the button state from the shared flag, so it stays disabled if a countdown is
		// still in progress.
		register_getcode_tv.setEnabled(isRegisterGetCode);
		if (userRegisterTel != null && !userRegisterTel.equals("")) {
			register_tel_et.setText(userRegisterTel);
		}

		register_tel_et.requestFocus();
		register_topBarTitle.setLeft(true);
		register_save_tv.setOnClickListener(this);
		register_getcode_tv.setOnClickListener(this);
		register_code_tel_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getcode_tv:
			String tel_code = register_tel_et.getText().toString().trim();
			// The flag is what blocks a repeat request here, because the voice-code link below is
			// never disabled.
			if (isRegisterGetCode) {
				getCode(tel_code, 1);
			} else {
				ShowToast.showToast(RegisterActivity.this, "请稍候再获取");
			}

			break;
		case R.id.register_save_tv:
			String tel = register_tel_et.getText().toString().trim();
			String code = register_code_et.getText().toString().trim();
			String password = register_password_et.getText().toString().trim();
			String againPassword = register_againpwd_et.getText().toString()
					.trim();
			registerSubmit(tel, code, password, againPassword);
			break;
		case R.id.register_code_tel_tv:
			String tel_code_tel = register_tel_et.getText().toString().trim();
			if (isRegisterGetCode) {
				// Type 2 comes from the link whose text offers a voice code; the button above
				// sends type 1.
				getCode(tel_code_tel, 2);
			} else {
				ShowToast.showToast(RegisterActivity.this, "请稍候再获取");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: network, non-empty phone, length 11, passwords equal, password
	 * at least 6 characters, code equal to the saved one. The first failure shows its toast and
	 * nothing is sent. For example, phone "13800000000" with both passwords "abc12" stops at the
	 * length check, because 5 < 6.
	 */
	void registerSubmit(String tel, String code, String password,
			String againPassword) {
		if (NetCheck.isCheck(RegisterActivity.this)) {
			if (tel != null && !tel.equals("")) {
				if (tel.length() == 11) {
					if (password.equals(againPassword)) {

						if (password.length() >= 6) {
							// The code is compared with the value getCode stored from the server
							// response, so a wrong code is rejected before any request is made.
							if (code.equals(SaveTools
									.getCode(RegisterActivity.this))) {
								if (loadingDialog == null) {
									loadingDialog = new LoadingDialog(
											RegisterActivity.this);
									loadingDialog.show();
								}
								RequestParams requestParams = new RequestParams();
								requestParams.addBodyParameter("username", tel);
								// Only the MD5 hash of the password is posted, never the typed
								// text.
								requestParams.addBodyParameter("password", MD5
										.md5(password));
								requestParams.addBodyParameter("verifily", code);
								HttpxUtils httpxUtils = new HttpxUtils(
										RegisterActivity.this);
								httpxUtils
										.httpPost(
												requestParams,
												MusicBoxUrl.REGISTER_URL);
								httpxUtils
										.setHttpCallBack(new HttpxUtils.HttpCallBack() {

											@Override
											public void callSuccessBack(
													String json) {
												if (loadingDialog != null) {
													loadingDialog.dismiss();
												}
												UserInfoJson userInfoJson = JsonUtils
														.getUserInfoJson(json);
												ShowToast.showToast(
														RegisterActivity.this,
														userInfoJson.getMsg());
												// Cancelling the timer and resetting the flag lets a
												// later visit request a code at once. The service is
												// stopped only if getCode started it on this
												// instance, because that is the only place intent is
												// assigned.
												if (userInfoJson.getCode() == 200) {
													time.cancel();
													isRegisterGetCode = true;

													RegisterActivity.this
															.finish();
													if (intent != null) {
														stopService(intent);
													}
												}

											}

											@Override
											public void callFailureBack() {
												if (loadingDialog != null) {
													loadingDialog.dismiss();
												}
											}
										});
							} else {
								ShowToast
										.showToast(RegisterActivity.this, "验证码错误");
							}
						} else {
							ShowToast.showToast(RegisterActivity.this, "密码太简单");
						}
					} else {
						ShowToast.showToast(RegisterActivity.this, "密码不一致");
					}
				} else {
					ShowToast.showToast(RegisterActivity.this, "电话号码错误");
				}
			} else {
				ShowToast.showToast(RegisterActivity.this, "电话号码为空");
			}
		} else {
			ShowToast.showToast(RegisterActivity.this, "当前网络不可用");
		}
	}

	/**
	 * Checks that the phone number is present and 11 characters long, then posts it with the type.
	 * A 200 reply starts the shared countdown, disables the button, starts TimeService and stores
	 * the returned result as the code that registerSubmit compares against.
	 */
	void getCode(String tel, int type) {

		if (tel != null && !tel.equals("")) {
			if (tel.length() == 11) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(RegisterActivity.this);
					loadingDialog.show();
				}
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("username", tel);
				requestParams.addBodyParameter("type", String.valueOf(type));
				HttpxUtils httpxUtils = new HttpxUtils(RegisterActivity.this);
				httpxUtils.httpPost(requestParams,
						MusicBoxUrl.GETCODE_URL);
				httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

					@Override
					public void callSuccessBack(String json) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (json != null && !json.equals("")) {
							OtherJson otherJson = JsonUtils.getOtherJson(json);
							if (otherJson != null && !otherJson.equals("")) {
								ShowToast.showToast(RegisterActivity.this,
										otherJson.getMsg());
								if (otherJson.getCode() == 200) {
									time.start();
									register_getcode_tv.setEnabled(false);
									intent = new Intent(RegisterActivity.this,
											TimeService.class);
									startService(intent);
									SaveTools.setCode(RegisterActivity.this,
											otherJson.getResult());
									ShowToast.showToast(RegisterActivity.this,
											"验证码15分钟内有效");
								}
							} else {
								ShowToast.showToast(RegisterActivity.this,
										"服务器返回为空");
							}
						} else {
							ShowToast.showToast(RegisterActivity.this,
									"服务器返回为空");
						}
					}

					@Override
					public void callFailureBack() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						ShowToast.showToast(RegisterActivity.this, "服务器错误");
					}
				});
			} else {
				ShowToast.showToast(RegisterActivity.this, "手机号码错误");
			}
		} else {
			ShowToast.showToast(RegisterActivity.this, "请输入手机号码");
		}
	}

	// 定时器，更改发送验证码等待时间
	private static Handler handler = new Handler() {
		// What 0 restores the button's label, enabled state and background; what 1 shows the
		// remaining seconds on a grey background. Both are delivered directly by the timer through
		// dispatchMessage.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				register_getcode_tv.setText("获取验证码");
				register_getcode_tv.setEnabled(true);
				register_getcode_tv.setBackgroundResource(R.drawable.btn_bg_g_selector);
				break;
			case 1:
				register_getcode_tv.setText(msg.obj + "秒重新发送");
				register_getcode_tv.setBackgroundResource(R.drawable.btn_bg_gary);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static nested class, so it holds no reference to an activity and reaches the UI only through
	 * the static fields.
	 */
	private static class TimeCountRegister extends CountDownTimer {

		public TimeCountRegister(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isRegisterGetCode = true;
			register_getcode_tv.setEnabled(isRegisterGetCode);
			Message msg = new Message();
			msg.what = 0;
			// dispatchMessage calls handleMessage at once on the current thread instead of
			// queueing the message. CountDownTimer calls back on the thread that created it, which
			// here is the main thread through init.
			handler.dispatchMessage(msg);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示 millisUntilFinished
			// 计时过程剩余的时间秒
			isRegisterGetCode = false;
			// Each tick clears the flag again. The seconds come from integer division, so 42500 ms
			// shows as "42秒重新发送".
			Message msg = new Message();
			msg.what = 1;
			msg.obj = millisUntilFinished / 1000;
			handler.dispatchMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the typed phone number in a static field so the next instance's init can restore
		// it.
		userRegisterTel = register_tel_et.getText().toString().trim();
	}
}
