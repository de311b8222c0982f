/*
 * Logs a user in by phone number and password. It checks the input locally, then POSTs the
 * username with the MD5 of the password. On code 200 it stores the user info, credentials, push
 * settings, head image and majors through SaveTools and flags MineFragment to refresh its images.
 * It also registers JPush tags built from the user id and home, then closes. The JPush callbacks
 * retry a timed-out call after 60 seconds by posting a message to mHandler, which repeats the call
 * with the same callback, so retries continue for as long as timeouts recur while connected.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.fragments.MineFragment;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JPushUtil;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener{

    private TextView login_btn,login_forget_tv,login_newuser_tv;//登录按钮/忘记密码/新用户注册
    private EditText login_username_et,login_userpwd_et;//账号/密码
    private LoadingDialog loadingDialog;
    /**
     * The what values let mHandler tell an alias retry from a tags retry.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;



    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        init();
    }
    void init(){
        login_btn= (TextView) findViewById(R.id.login_btn);
        login_forget_tv= (TextView) findViewById(R.id.login_forget_tv);
        login_newuser_tv= (TextView) findViewById(R.id.login_newuser_tv);
        login_username_et= (EditText) findViewById(R.id.login_username_et);
        login_userpwd_et= (EditText) findViewById(R.id.login_userpwd_et);
        // 请求焦点
        login_username_et.requestFocus();

        login_btn.setOnClickListener(this);
        login_forget_tv.setOnClickListener(this);
        login_newuser_tv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn ://登陆
                // Both fields are trimmed before validation, so input made only of spaces counts
                // as empty.
                String username= login_username_et.getText().toString().trim();
                String userpwd= login_userpwd_et.getText().toString().trim();
                loginSubmit(username, userpwd);
                break;
            case R.id.login_forget_tv://忘记密码
                Intent intent1=new Intent(this,ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.login_newuser_tv://新用户注册
                Intent intent2=new Intent(this,RegisterActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 登陆请求服务器
     */
    void loginSubmit(final String username,final String userpwd){

        if (NetCheck.isCheck(this)){
            // The field checks run only when a network is available; without one the user sees
            // only the network toast, whatever was typed.
            if (username==null||username.equals("")) {
                ShowToast.showToast(this,"电话号码为空");
                return;
            }
            // Only the length is tested, so any 11-character string reaches the server.
            if (!(username.length()==11)){
                ShowToast.showToast(this,"电话号码错误");
                return;
            }
            // The minimum is 6 characters after trimming; for example, "abc12" (5) is rejected as
            // too simple.
            if (userpwd.length()<6){
                ShowToast.showToast(this,"密码太简单");
                return;
            }
            loadingDialog=new LoadingDialog(this);
            loadingDialog.show();
            RequestParams requestParams =new RequestParams();
            requestParams.addBodyParameter("username",username);
            requestParams.addBodyParameter("password", MD5.md5(userpwd));
            HttpxUtils httpxUtils=new HttpxUtils(this);
            httpxUtils.httpPost(requestParams, MusicBoxUrl.LOGIN_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    loadingDialog.dismiss();
                    if (result==null||result.equals("")){
                        ShowToast.showToast(LoginActivity.this, "服务器返回数据为空");
                        return;
                    }
                    UserInfoJson userInfoJson = JsonUtils.getUserInfoJson(result);
                    // The server's message is shown for every response code, so success and
                    // failure text both come from the server.
                    ShowToast.showToast(LoginActivity.this, userInfoJson.getMsg());
                    if (userInfoJson.getCode() == 200) {//登陆成功
                        // These static flags are set so that MineFragment picks up the background
                        // and channel images of the new account.
                        MineFragment.isImageBG=true;//背景图改变
                        MineFragment.isChannlBG=true;//频道图改变
                        SaveTools.setUserInfo(LoginActivity.this, userInfoJson.getResult());
                        SaveTools.setLoginInfo(LoginActivity.this, username, userpwd);
                        // 设置标签
                        if (userInfoJson.getResult()!=null&&!userInfoJson.getResult().equals("")){
                            setTag(userInfoJson);
                            // Push settings are written only when at least one of push, sound or
                            // vibration is off; if all three are on, nothing is written and any
                            // stored values remain.
                            if (!userInfoJson.getResult().getIsPush()|| !userInfoJson.getResult().getIsSound()||!userInfoJson.getResult().getIsVibration()){
                                SaveTools.setPushSetting(LoginActivity.this, userInfoJson.getResult().getIsPush(), userInfoJson.getResult().getIsSound(), userInfoJson.getResult().getIsVibration());
                            }
                            if (userInfoJson.getResult().getImageUrl()!=null&&!userInfoJson.getResult().getImageUrl().equals("")){
                                SaveTools.setHeadImage(LoginActivity.this,userInfoJson.getResult().getImageUrl());
                            }
                            // Majors are saved only when the list is non-empty.
                            if (userInfoJson.getResult().getUserForMarjors()!=null&&!userInfoJson.getResult().getUserForMarjors().equals("")&&userInfoJson.getResult().getUserForMarjors().size()>0){
                                SaveTools.setMojor(LoginActivity.this, userInfoJson.getResult().getUserForMarjors());
                            }
                        }
                        setTag(userInfoJson);
                        // The screen closes only on code 200; any other code leaves it open for
                        // another attempt.
                        LoginActivity.this.finish();
                    }
                }
                @Override
                public void callFailureBack() {
                    loadingDialog.dismiss();
                    ShowToast.showToast(LoginActivity.this,"服务器错误");
                }
            });
        }else{
            ShowToast.showToast(this,"当前网络不可用");
        }
    }
    // 设置标签
    void setTag(UserInfoJson userInfoJson){
        // Without a result object no tags are registered.
        if (userInfoJson==null||userInfoJson.equals("")||userInfoJson.getResult()==null){
            return;
        }
        // 这里是设置标签
        Set<String> tags = new LinkedHashSet<String>();
        // Two tags are built, the user id and the user home; concatenating with "" turns each into
        // text whatever its type.
        String[] sArrays=new String[2];
        sArrays[0]=userInfoJson.getResult().getUserId()+"";
        sArrays[1]=userInfoJson.getResult().getUserHome()+"";
        for(String sTagItme:sArrays) {
            // If either value fails JPushUtil.isValidTagAndAlias, the method returns and registers
            // no tags at all, even if the first value was valid.
            if(!JPushUtil.isValidTagAndAlias(sTagItme)) {
                return;
            }
            tags.add(sTagItme);
        }
        //调用JPush API设置Tag
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tags, mTagsCallback);
    }

    /**
     * Reached only through mHandler's MSG_SET_ALIAS case; code 0 needs no action.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code,String alias,Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 超时，联网时60秒后重试
                    if(JPushUtil.isConnected(getApplicationContext())) {
                        // The retry is scheduled only while connected (1000*60 = 60000 ms); when
                        // offline the call is dropped without further attempts.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000*60);
                    }
                    break;
            }
        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code,String alias,Set<String> tags) {
            switch (code) {
                case 6002:
                    // 超时，联网时60秒后重试
                    if(JPushUtil.isConnected(getApplicationContext())) {
                        // The retry resends the same tag set the callback received.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000*60);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:// 调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:// 调用JPush API设置Tag
                    // obj is always the Set<String> that mTagsCallback posted, which makes the
                    // unchecked cast hold.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can time the visit to this screen.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
