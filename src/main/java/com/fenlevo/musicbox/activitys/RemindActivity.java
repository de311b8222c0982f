/*
 * Manages the settings for push notification, sound and vibration. It loads the three flags from
 * SaveTools, applies them to JPush and PushSet, and shows the sound and vibration rows only while
 * push is on. Each switch change updates its field, reapplies the settings, saves all three flags
 * locally and posts the changed key to the server with modify. A 200 reply also updates the saved
 * UserInfo. When push is switched on, setTag registers the user's id and home as JPush tags and
 * retries after a minute on code 6002.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JPushUtil;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.PushSet;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.CheckSwitchButton;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

public class RemindActivity extends Activity {
	public static final int RINGER_MODE_SILENT = 0;
	public static final int RINGER_MODE_VIBRATE = 1;
	public static final int RINGER_MODE_NORMAL = 2;
	/**
	 * These fields mirror the switches and are the values that savePushSetting and PushSet.setting
	 * always read.
	 */
	private boolean isPush;
	private TopBarTitle mine_second_remind_topBarTitle;
	private CheckSwitchButton mine_second_remind_push_csb,
			mine_second_remind_sound_csb, mine_second_remind_vibration_csb;
	private RelativeLayout mine_second_remind_sound_rl,
			mine_second_remind_vibration_rl;
	private boolean isSound, isVibrator;
	/**
	 * Loaded by setTag, or lazily inside modify's success callback when it is still null.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_second_remind);

		init();
		// pushSet must run before the setChecked calls and isShow, so the switches and row
		// visibility reflect the stored flags.
		pushSet();
		mine_second_remind_push_csb.setChecked(isPush);
		mine_second_remind_sound_csb.setChecked(isSound);
		mine_second_remind_vibration_csb.setChecked(isVibrator);
		isShow();

	}

	void init() {
		mine_second_remind_topBarTitle = (TopBarTitle) findViewById(R.id.mine_second_remind_topBarTitle);
		mine_second_remind_push_csb = (CheckSwitchButton) findViewById(R.id.mine_second_remind_push_csb);
		mine_second_remind_sound_rl = (RelativeLayout) findViewById(R.id.mine_second_remind_sound_rl);
		mine_second_remind_sound_csb = (CheckSwitchButton) findViewById(R.id.mine_second_remind_sound_csb);
		mine_second_remind_vibration_rl = (RelativeLayout) findViewById(R.id.mine_second_remind_vibration_rl);
		mine_second_remind_vibration_csb = (CheckSwitchButton) findViewById(R.id.mine_second_remind_vibration_csb);

		mine_second_remind_push_csb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isPushCsb) {

						// The field is updated before isShow, which reads it to hide or show the
						// sound and vibration rows.
						isPush = isPushCsb;
						isShow();
						if (isPush) {

							if (JPushInterface
									.isPushStopped(getApplicationContext())) {
								JPushInterface
										.resumePush(getApplicationContext());
							}
							// Tags are registered only when push is turned on; turning it off just
							// stops JPush.
							setTag();

						} else {
							JPushInterface.stopPush(getApplicationContext());
						}
						// The current sound and vibration choices are reapplied whichever way push
						// was switched.
						PushSet.setting(RemindActivity.this, isSound,
								isVibrator);

						if (isPushCsb) {
							modify("isPush", "1");
						} else {
							modify("isPush", "0");
						}
						savePushSetting();
					}
				});

		mine_second_remind_sound_csb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isSoundCsb) {
						isSound = isSoundCsb;
						PushSet.setting(RemindActivity.this, isSoundCsb,
								isVibrator);
						savePushSetting();
						if (isSound) {
							modify("isSound", "1");
						} else {
							modify("isSound", "0");
						}
					}
				});

		mine_second_remind_vibration_csb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isVibrationCsb) {

						isVibrator = isVibrationCsb;
						PushSet.setting(RemindActivity.this, isSound,
								isVibrationCsb);
						savePushSetting();
						if (isVibrationCsb) {
							modify("isVibrator", "1");
						} else {
							modify("isVibrator", "0");
						}
					}
				});
		mine_second_remind_topBarTitle
				.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

					@Override
					public void setRightBack() {

					}

					@Override
					public void setLeftBack() {
						RemindActivity.this.finish();
					}
				});
		mine_second_remind_topBarTitle.setLeft(true);
	}

	/**
	 * Reads the three stored flags, resumes JPush if push is on but stopped, stops it if push is
	 * off, then applies sound and vibration through PushSet.
	 */
	private void pushSet() {
		isPush = SaveTools.getPushSetting(RemindActivity.this, "isPush");
		isSound = SaveTools.getPushSetting(RemindActivity.this, "isSound");
		isVibrator = SaveTools
				.getPushSetting(RemindActivity.this, "isVibrator");

		if (isPush) {

			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
			}
		} else {

			JPushInterface.stopPush(getApplicationContext());
		}

		PushSet.setting(RemindActivity.this, isSound, isVibrator);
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

	/**
	 * The sound and vibration rows are GONE while push is off and VISIBLE while it is on.
	 */
	void isShow() {
		if (isPush) {
			mine_second_remind_sound_rl.setVisibility(View.VISIBLE);
			mine_second_remind_vibration_rl.setVisibility(View.VISIBLE);
		} else {
			mine_second_remind_sound_rl.setVisibility(View.GONE);
			mine_second_remind_vibration_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * All three flags are written together, so each call stores the complete current state.
	 */
	void savePushSetting() {
		SaveTools.setPushSetting(RemindActivity.this, isPush, isSound,
				isVibrator);
	}

	/**
	 * Posts one setting as "1" or "0" together with the stored username and password. If either
	 * credential is missing or empty, nothing is sent and no toast is shown. Without a network
	 * connection it only shows a toast.
	 */
	void modify(final String key, final String value) {
		if (NetCheck.isCheck(RemindActivity.this)) {
			RequestParams requestParams = new RequestParams();

			String username = SaveTools.getUserTel(RemindActivity.this);
			String password = SaveTools.getPassword(RemindActivity.this);

			if (username != null && !username.equals("") && password != null
					&& !password.equals("")) {
				requestParams.addBodyParameter("username", username);
				requestParams.addBodyParameter("password", password);
				requestParams.addBodyParameter(key, value);
				HttpxUtils httpxUtils = new HttpxUtils(RemindActivity.this);
				httpxUtils.httpPost(requestParams,
						MusicBoxUrl.MODIFYINFO_URL);
				httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

					@Override
					public void callSuccessBack(String json) {
						UserInfoJson userInfoJson = JsonUtils
								.getUserInfoJson(json);
						if (userInfo == null) {
							userInfo = SaveTools.getUserInfo(RemindActivity.this);
						}
						// The cached UserInfo changes only on a 200 reply. The value "1" maps to
						// true and anything else to false.
						if (userInfoJson.getCode() == 200 && userInfo != null) {
							switch (key) {
							case "isPush":

								userInfo.setIsPush(value.equals("1") ? true
										: false);
								break;
							case "isSound":

								userInfo.setIsSound(value.equals("1") ? true
										: false);
								break;
							case "isVibrator":

								// The key "isVibrator" updates the vibration field through
								// setIsVibration.
								userInfo.setIsVibration(value.equals("1") ? true
										: false);
								break;
							default:
								break;
							}
							SaveTools
									.setUserInfo(RemindActivity.this, userInfo);
						}
					}

					// Failures are ignored. The local flags that savePushSetting already wrote
					// stay as they are.
					@Override
					public void callFailureBack() {

					}
				});
			}

		} else {
			ShowToast.showToast(RemindActivity.this, "网络状态未连接");
		}
	}

	// 极光推送接口

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Code 0 needs nothing further. Code 6002 is retried through mHandler, and any other code is
	 * dropped.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				// 网络已连接时，一分钟后重试设置标签
				if (JPushUtil.isConnected(getApplicationContext())) {
					// The retry carries the same tag set and fires after 60,000 ms, but only if
					// JPushUtil reports a connection.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				}
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_TAGS:
				// The alias is null, so only the tags from the message are sent again.
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			default:
			}
		}
	};

	/******** 类型信息推送 *********/
	void setTag() {

		// Builds the tags from the user id and home, converted to strings. If any tag fails
		// JPushUtil.isValidTagAndAlias, the method returns and no tags are set at all.
		userInfo = SaveTools.getUserInfo(RemindActivity.this);
		if (userInfo != null && !userInfo.equals("")) {
			String[] sArray = { "" + userInfo.getUserId(),
					"" + userInfo.getUserHome() };
			ShowToast.showToast(RemindActivity.this, "Tag   id="
					+ userInfo.getUserId() + "  code=" + userInfo.getUserHome());
			// LinkedHashSet keeps the id before the home and merges duplicates: id 7 with home 7
			// yields the single tag "7".
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!JPushUtil.isValidTagAndAlias(sTagItme)) {
					return;
				}
				tagSet.add(sTagItme);
			}
			// 调用JPush API设置Tag
			JPushInterface.setAliasAndTags(getApplicationContext(), null,
					tagSet, mTagsCallback);
		}

	}
}
