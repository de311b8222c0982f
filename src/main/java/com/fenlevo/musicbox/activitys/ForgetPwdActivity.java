/*
 * Resets a forgotten password by phone number. The user requests an SMS or voice code, which the
 * server returns and SaveTools stores, then submits the number, the code and the new password
 * twice. A 60-second CountDownTimer throttles code requests through the static isGetCode flag and
 * updates the get-code button through a static Handler. The timer, the flag, the button reference
 * and the typed number are all static, so a countdown keeps running and updating the button after
 * the screen is recreated; init rebinds the button and restores the number. A successful reset
 * cancels the timer, clears the throttle and closes the screen.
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

public class ForgetPwdActivity extends Activity implements View.OnClickListener{
	private TopBarTitle forgetpwd_topBarTitle;
	private EditText forgetpwd_tel_et;
	private EditText forgetpwd_code_et;
	private EditText forgetpwd_password_et;
	private EditText forgetpwd_againpwd_et;
	private TextView forgetpwd_save_tv;
	/**
	 * Static so the timer and handler, which are static too, can reach the button. init reassigns
	 * it to the current instance's view.
	 */
	private static TextView forgetpwd_getcode_tv;
	private TextView forgetpwd_code_tel_tv;

	/**
	 * Rendered with Html.fromHtml so part of the voice-code prompt shows in a different colour.
	 */
	private String html="收不到短信？使用<font  color=\"#83bcfc\">语音验证码";

	private LoadingDialog loadingDialog;

	/**
	 * Holds the TimeService intent started after a code is sent, so a successful reset can stop
	 * that same service.
	 */
	private Intent intent;
	
	/**
	 * Created once and reused by later instances, so a running countdown is not restarted when the
	 * screen is recreated.
	 */
	private static TimeCountforgetpwd time;
	/**
	 * Saved in onDestroy and put back into the phone field by init.
	 */
	private static String userTel;

	/** 计时间 - 短信  */
	private static Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 comes from onFinish and restores the button; what 1 comes from onTick and
			// carries the remaining seconds in obj.
			switch (msg.what) {
			case 0:
				forgetpwd_getcode_tv.setText("获取验证码");
				forgetpwd_getcode_tv.setEnabled(true);
				forgetpwd_getcode_tv.setBackgroundResource(R.drawable.btn_bg_g_selector);
				break;
			case 1:
				forgetpwd_getcode_tv.setText(msg.obj+"秒重新发送");
				forgetpwd_getcode_tv.setBackgroundResource(R.drawable.btn_bg_gary);
				break;
			}
		}
	};
	/**
	 * True when a new code may be requested. onTick sets it false each second; onFinish and a
	 * successful reset set it true.
	 */
	private static boolean isGetCode=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpwd);
		init();
		
		forgetpwd_topBarTitle.setLeft(true);
		forgetpwd_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
				
			}
			@Override
			public void setLeftBack() {
				ForgetPwdActivity.this.finish();
			}
		});
	}

	/**
	 * 布置页面
	 */
	@SuppressWarnings("deprecation")
	void init() {
		forgetpwd_topBarTitle=(TopBarTitle) findViewById(R.id.forgetpwd_topBarTitle);
		forgetpwd_save_tv=(TextView) findViewById(R.id.forgetpwd_save_tv);
		forgetpwd_tel_et=(EditText) findViewById(R.id.forgetpwd_tel_et);
		forgetpwd_code_et=(EditText) findViewById(R.id.forgetpwd_code_et);
		forgetpwd_password_et=(EditText) findViewById(R.id.forgetpwd_password_et);
		forgetpwd_againpwd_et=(EditText) findViewById(R.id.forgetpwd_againpwd_et);
		forgetpwd_getcode_tv=(TextView) findViewById(R.id.forgetpwd_getcode_tv);
		forgetpwd_code_tel_tv= (TextView) findViewById(R.id.forgetpwd_code_tel_tv);
		
		forgetpwd_code_tel_tv.setText(Html.fromHtml(html));
		
		if (time==null) {
			time=new TimeCountforgetpwd(60000, 1000);
		}
		// Picks up the throttle state left by an earlier instance, so the button stays disabled
		// while that countdown runs.
		forgetpwd_getcode_tv.setEnabled(isGetCode);

        if (userTel!=null&&!userTel.equals("")) forgetpwd_tel_et.setText(userTel);
		
		forgetpwd_tel_et.requestFocus();
		
		forgetpwd_topBarTitle.setLeft(true);
		forgetpwd_save_tv.setOnClickListener(this);
		forgetpwd_getcode_tv.setOnClickListener(this);
		forgetpwd_code_tel_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_save_tv:/* 保存新密码*/
			String tel=forgetpwd_tel_et.getText().toString().trim();
			String code=forgetpwd_code_et.getText().toString().trim();
			String password=forgetpwd_password_et.getText().toString().trim();
			String againPassword=forgetpwd_againpwd_et.getText().toString().trim();
			forgetpwdSubmit(tel,code,password,againPassword);
			break;
		case R.id.forgetpwd_getcode_tv:/* 获取短信验证码 */
			String tel_code=forgetpwd_tel_et.getText().toString().trim();
			// Both code buttons share one throttle, so an SMS request also blocks a voice request
			// until the countdown ends.
			if (isGetCode) {
				// Type 1 asks for an SMS code; the voice prompt below sends type 2.
				getCode(tel_code,1);
			}else {
				ShowToast.showToast(ForgetPwdActivity.this, "请稍候再获取");
			}
			
			break;
			
		case R.id.forgetpwd_code_tel_tv:/* 获取语音验证码 */
			String tel_code_tel=forgetpwd_tel_et.getText().toString().trim();
			if (isGetCode) {
				getCode(tel_code_tel,2);
			}else {
				ShowToast.showToast(ForgetPwdActivity.this, "请稍候再获取");
			}
			break;
		default:
			break;
		}
	}
	
	/****
	 * 重设密码
	 * @param tel
	 * @param code
	 * @param password
	 * @param againPassword
	 */
	void forgetpwdSubmit(String tel,String code,String password,String againPassword){
		// Checks run in order and stop at the first failure: network, a non-empty 11-character
		// number, matching passwords, at least 6 characters, then a code equal to the one
		// SaveTools stored when it was sent.
		if (NetCheck.isCheck(ForgetPwdActivity.this)) {
			if (tel==null||tel.equals("")) {
				ShowToast.showToast(ForgetPwdActivity.this, "电话号码为空");
				return;
			}
			if (tel.length()!=11) {
				ShowToast.showToast(ForgetPwdActivity.this, "电话号码错误");
				return;
			}
			if (!password.equals(againPassword)) {
				ShowToast.showToast(ForgetPwdActivity.this, "密码不一致");
				return;
			}	
			if (password.length()<6) {
				ShowToast.showToast(ForgetPwdActivity.this, "密码太简单");
				return;
			}
			if (!code.equals(SaveTools.getCode(ForgetPwdActivity.this))) {
				ShowToast.showToast(ForgetPwdActivity.this, "验证码错误");
				return;
			}
			
			// A dialog is built and shown only when none exists yet; both callbacks dismiss it.
			if (loadingDialog==null) {
				loadingDialog=new LoadingDialog(ForgetPwdActivity.this);
				loadingDialog.show();
			}
			
			RequestParams params=new RequestParams();
			params.addBodyParameter("username", tel);
			// Only the MD5 hash of the password is sent, together with the code as typed.
			params.addBodyParameter("password", MD5.md5(password));
			params.addBodyParameter("verifily", code);
			
			HttpxUtils requestData=new HttpxUtils(ForgetPwdActivity.this);
			requestData.httpPost(params, MusicBoxUrl.FORGETPWD_URL);
			requestData.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				
				@Override
				public void callSuccessBack(String json) {
					if (loadingDialog!=null) loadingDialog.dismiss();
					UserInfoJson userInfoJson=JsonUtils.getUserInfoJson(json);
					ShowToast.showToast(ForgetPwdActivity.this, userInfoJson.getMsg());
					// On code 200 the countdown is cancelled and isGetCode is reset, so a later
					// visit can request a code at once. The countdown service is stopped if this
					// instance started it.
					if (userInfoJson.getCode()==200) {
						time.cancel();
						isGetCode=true;
						ForgetPwdActivity.this.finish();
						if (intent!=null) {
							stopService(intent);
						}
					}
				}
				
				@Override
				public void callFailureBack() {
					if (loadingDialog!=null) loadingDialog.dismiss();
				}
			});
			
		}else {
			ShowToast.showToast(ForgetPwdActivity.this, "当前网络不可用");
		}
	}
	
	/**
	 * 获取验证码
	 * @param tel 电话号码
	 * @param type 类型
	 */
	void getCode(String tel,int type){
		if (NetCheck.isCheck(ForgetPwdActivity.this)) {
			if (tel==null||tel.equals("")) {
				ShowToast.showToast(ForgetPwdActivity.this, "请输入手机号码");
				return;
			}
			
			if (tel.length()!=11) {
				ShowToast.showToast(ForgetPwdActivity.this, "手机号码错误");
				return;
			}
			if (loadingDialog==null) {
				loadingDialog=new LoadingDialog(ForgetPwdActivity.this);
				loadingDialog.show();
			}
			
			RequestParams params=new RequestParams();
			params.addBodyParameter("username", tel);
			// forget marks this code request as being for a password reset.
			params.addBodyParameter("forget", "1");
			params.addBodyParameter("type", String.valueOf(type));
			
			HttpxUtils requestData=new HttpxUtils(ForgetPwdActivity.this);
			requestData.httpPost(params,MusicBoxUrl.GETCODE_URL);
			requestData.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				
				@Override
				public void callSuccessBack(String json) {

					if (loadingDialog!=null) loadingDialog.dismiss();
					
					if (json==null||json.equals("")) {
						ShowToast.showToast(ForgetPwdActivity.this, "服务器返回为空");
						return;
					}
					OtherJson otherJson=JsonUtils.getOtherJson(json);
					if (otherJson==null||otherJson.equals("")) {
						ShowToast.showToast(ForgetPwdActivity.this, "服务器返回为空");
					}else {
						ShowToast.showToast(ForgetPwdActivity.this, otherJson.getMsg());
						
						// Only a 200 response starts the 60-second throttle and the service. It
						// also stores the returned code, which forgetpwdSubmit later compares
						// against.
						if (otherJson.getCode()==200) {
							time.start();/** 开始计时 */
							forgetpwd_getcode_tv.setEnabled(false);
							intent=new Intent(ForgetPwdActivity.this,TimeService.class);
							startService(intent);
							SaveTools.setCode(ForgetPwdActivity.this,otherJson.getResult());/** 保存验证码 */
							ShowToast.showToast(ForgetPwdActivity.this, "验证码15分钟内有效");
						}
					}
				}
				
				@Override
				public void callFailureBack() {
					
					if (loadingDialog!=null) loadingDialog.dismiss();
					ShowToast.showToast(ForgetPwdActivity.this, "服务器错误");
				}
			});
		}else {
			ShowToast.showToast(ForgetPwdActivity.this, "网络不可用，请检查网络");
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Kept in a static field so a recreated screen can fill the phone number back in.
		userTel=forgetpwd_tel_et.getText().toString().trim();
	}
	
	/*****
	 * 60秒计时
	 **/
		
	private static class TimeCountforgetpwd extends CountDownTimer {  

	    public TimeCountforgetpwd(long millisInFuture, long countDownInterval) {  
	        // Built with 60000 and 1000 in init: one tick per second for one minute.
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  

	    @Override  
	    public void onFinish() {  
	    	isGetCode=true;
	    	forgetpwd_getcode_tv.setEnabled(isGetCode);
	    	Message msg=new Message();
	    	msg.what=0;
	    	// dispatchMessage calls handleMessage directly on the calling thread instead of
	    	// queueing the message.
	    	handler.dispatchMessage(msg);
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	isGetCode=false;
	    	Message msg=new Message();
	    	msg.what=1;
	    	// Whole seconds remaining; for example, 59400 ms gives 59.
	    	msg.obj=millisUntilFinished / 1000L;
	    	handler.dispatchMessage(msg);
	    }

	}  
	
	/****
	 * Umeng 统计
	 */
	public void onResume() {
		// Forwards resume and pause to MobclickAgent so analytics sessions follow this screen's
		// lifecycle.
		super.onResume();
		MobclickAgent.onResume(this);
	} 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
