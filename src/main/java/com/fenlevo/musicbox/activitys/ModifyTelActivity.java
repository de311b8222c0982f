/*
 * Lets a logged-in user move their account to a new phone number by entering the old number, the
 * password, the new number and an SMS or voice code. getCode asks the server to send a code to the
 * new number, saves the returned code locally, and starts a shared 60-second countdown and a
 * TimeService. modifyTel checks the typed code against that saved copy before it posts the change.
 * The countdown, the button it drives, the can-request flag and the typed fields are static, so
 * they outlive one instance and init restores them when the screen is reopened. A successful
 * change wipes the stored login data and sends the user to LoginActivity.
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
import com.fenlevo.musicbox.bean.UserInfo;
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

import java.util.ArrayList;

public class ModifyTelActivity extends Activity implements View.OnClickListener {
    private TopBarTitle mine_second_gettel_topBarTitle;
    private EditText mine_second_gettel_oldtel_et, mine_second_gettel_password_et, mine_second_gettel_newtel_et, mine_second_gettel_code_et;
    private TextView mine_second_gettel_save_tv, mine_second_gettel_code_tel_tv;
    /**
     * Static so the static handler and countdown timer can reach the button. Each init call points
     * it at the current screen's view.
     */
    private static TextView mine_second_gettel_getcode_tv;
    private LoadingDialog loadingDialog;
    private String html = "收不到短信？使用<font  color=\"#83bcfc\">语音验证码";
    private Intent intent;
    /**
     * *****临时给自己保存下密码和旧手机**********
     */
    private static String oldTel;
    private static String password;
    /**
     * Holds the new-number field text across instances. onDestroy writes it and init puts it back.
     */
    private static String userTel;
    /**
     * One timer is shared by every instance. It is created on the first init and never replaced,
     * so a countdown started on one screen keeps running into the next.
     */
    private static TimeCountforgetpwd modifyTelTime;
    /**
     * False while the countdown is ticking. True before the first request, after onFinish and
     * after a successful change. Both code buttons check it before calling getCode.
     */
    private static boolean isGetTelCode = true;

    /**
     * Applies the timer's button updates. Messages arrive through dispatchMessage, which calls
     * handleMessage at once on the caller's thread instead of queueing. what 0 resets the button;
     * what 1 shows the seconds left, carried in obj.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mine_second_gettel_getcode_tv.setText("获取验证码");
                    mine_second_gettel_getcode_tv.setEnabled(true);
                    mine_second_gettel_getcode_tv.setBackgroundResource(R.drawable.btn_bg_g_selector);
                    break;
                case 1:
                    System.out.println("@@@@    handler   ");
                    // obj holds whole seconds, e.g. 59 when 59000 ms remain.
                    mine_second_gettel_getcode_tv.setText(msg.obj + "秒重新发送");
                    mine_second_gettel_getcode_tv.setBackgroundResource(R.drawable.btn_bg_gary);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_second_modifytel);
        init();
    }

    void init() {
        mine_second_gettel_topBarTitle= (TopBarTitle) findViewById(R.id.mine_second_gettel_topBarTitle);
        mine_second_gettel_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack() {

            }

            @Override
            public void setLeftBack() {
                finish();
            }
        });
        mine_second_gettel_topBarTitle.setLeft(true);
        mine_second_gettel_oldtel_et= (EditText) findViewById(R.id.mine_second_gettel_oldtel_et);
        mine_second_gettel_oldtel_et.requestFocus();
        mine_second_gettel_password_et= (EditText) findViewById(R.id.mine_second_gettel_password_et);
        mine_second_gettel_newtel_et= (EditText) findViewById(R.id.mine_second_gettel_newtel_et);
        mine_second_gettel_code_et= (EditText) findViewById(R.id.mine_second_gettel_code_et);
        mine_second_gettel_getcode_tv= (TextView) findViewById(R.id.mine_second_gettel_getcode_tv);
        mine_second_gettel_save_tv= (TextView) findViewById(R.id.mine_second_gettel_save_tv);
        mine_second_gettel_code_tel_tv= (TextView) findViewById(R.id.mine_second_gettel_code_tel_tv);
        mine_second_gettel_code_tel_tv.setText(Html.fromHtml(html));

        // Reuses the shared timer if an earlier instance made it: 60000 ms in total, with a tick
        // every 1000 ms.
        if (modifyTelTime == null) {
            modifyTelTime = new TimeCountforgetpwd(60000, 1000);
        }
        // Restores the button's disabled state if a countdown is still running from a previous
        // visit.
        mine_second_gettel_getcode_tv.setEnabled(isGetTelCode);

        /*********************保存的值********************************/
        if (oldTel != null && !oldTel.equals("")) {
            // Refills fields from the values the last onDestroy saved. A null or empty value
            // leaves the field as the layout set it.
            mine_second_gettel_oldtel_et.setText(oldTel);
        }
        if (password != null && !password.equals("")) {
            mine_second_gettel_password_et.setText(password);
        }
        if (userTel != null && !userTel.equals("")) {
            mine_second_gettel_newtel_et.setText(userTel);
        }

        mine_second_gettel_getcode_tv.setOnClickListener(this);
        mine_second_gettel_save_tv.setOnClickListener(this);
        mine_second_gettel_code_tel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the button and the voice link read the new-number field, so the code goes to
            // the number being switched to. Type 1 asks for an SMS code.
            case R.id.mine_second_gettel_getcode_tv:
                String username = mine_second_gettel_newtel_et.getText().toString().trim();
                if (isGetTelCode) {
                    getCode(username, 1);
                } else {
                    ShowToast.showToast(this, "请稍候再获取");
                }
                break;
            case R.id.mine_second_gettel_save_tv:
                // These locals shadow the static fields of the same names; the statics change only
                // in onDestroy.
                String oldTel = mine_second_gettel_oldtel_et.getText().toString().trim();
                String password = mine_second_gettel_password_et.getText().toString().trim();
                String newTel = mine_second_gettel_newtel_et.getText().toString().trim();
                String code = mine_second_gettel_code_et.getText().toString().trim();

                modifyTel(oldTel, password, newTel, code);
                break;
            // Type 2 asks for a voice call. It shares the same countdown flag, so one request of
            // either kind blocks both for the full 60 seconds.
            case R.id.mine_second_gettel_code_tel_tv:
                String username_tel = mine_second_gettel_newtel_et.getText().toString().trim();

                if (isGetTelCode) {
                    getCode(username_tel, 2);
                } else {
                    ShowToast.showToast(this, "请稍候再获取");
                }

                break;
        }
    }

    /**
     * Runs the checks in a fixed order and shows the message for the first one that fails:
     * network, the four fields non-empty, both numbers exactly 11 characters, then the code equal
     * to the one saved by getCode. It posts the change only if all of them pass.
     */
    void modifyTel(String oldTel,String password,String newTel,String code) {
        if (NetCheck.isCheck(this)) {
            if (oldTel != null && !oldTel.equals("")) {
                if (password != null && !password.equals("")) {
                    if (newTel != null && !newTel.equals("")) {
                        if (code != null && !code.equals("")) {
                            if (oldTel.length() == 11) {
                                if (newTel.length() == 11) {
                                    // Compares against the code the server returned from the
                                    // latest successful getCode; each new request overwrites the
                                    // saved one.
                                    if (code.equals(SaveTools.getCode(this))) {
                                        // The dialog is created and shown only while the field is
                                        // null; the callbacks dismiss it without clearing the
                                        // field.
                                        if (loadingDialog == null) {
                                            loadingDialog = new LoadingDialog(this);
                                            loadingDialog.show();
                                        }
                                        RequestParams params = new RequestParams();
                                        params.addBodyParameter("username", oldTel);
                                        // The password is sent as its MD5 hash, not as typed.
                                        params.addBodyParameter("password",
                                                MD5.md5(password));
                                        params.addBodyParameter("verifily", code);
                                        params.addBodyParameter("telphone",newTel);
                                        HttpxUtils httpxUtils = new HttpxUtils(this);
                                        httpxUtils.httpPost(params,
                                                MusicBoxUrl.MODIFYTEL_URL);
                                        httpxUtils
                                                .setHttpCallBack(new HttpxUtils.HttpCallBack() {
                                                    @Override
                                                    public void callSuccessBack(String result) {

                                                        if (loadingDialog != null) {
                                                            loadingDialog.dismiss();
                                                        }
                                                        ShowToast.showToast(ModifyTelActivity.this,
                                                                JsonUtils.getOtherJson(result).getMsg());
                                                        // Code 200 means the server accepted the change. The
                                                        // server message is shown as a toast either way.
                                                        if (JsonUtils.getOtherJson(result).getCode() == 200) {
                                                            // cancel does not call onFinish, so the flag is
                                                            // reset here by hand.
                                                            modifyTelTime.cancel();
                                                            isGetTelCode = true;
                                                            clearLogin();
                                                            // intent is set only when getCode succeeds in this
                                                            // instance, so the service is stopped only if this
                                                            // screen started it.
                                                            if(intent!=null){
                                                                stopService(intent);
                                                            }
                                                            // This local shadows the field that holds the
                                                            // TimeService intent.
                                                            Intent intent = new Intent(ModifyTelActivity.this, LoginActivity.class);
                                                            startActivity(intent);
                                                            finish();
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
                                        ShowToast.showToast(this, "验证码错误");
                                    }
                                } else {
                                    ShowToast.showToast(this, "新手机号码不正确");
                                }
                            } else {
                                ShowToast.showToast(this, "旧手机号码不正确");
                            }
                        } else {
                            ShowToast.showToast(this, "验证码不能为空");
                        }
                    } else {
                        ShowToast.showToast(this, "新手机号码不能为空");
                    }
                } else {
                    ShowToast.showToast(this, "密码不能为空");
                }
            } else {
                ShowToast.showToast(this, "旧手机号码不能为空");
            }
        } else {
            ShowToast.showToast(this, "当前网络不可用");
        }
    }

    /**
     * 清除登录信息
     */
    void clearLogin() {
        // Blanks the stored login pair, user info and head image, and empties the list saved
        // through setMojor, so the old session's data is not reused after the number changes.
        SaveTools.setLoginInfo(this, "", "");
        SaveTools.setUserInfo(this, new UserInfo());
        SaveTools.setHeadImage(this, "");
        SaveTools.setMojor(this, new ArrayList<>());
    }

    /**
     *  type 1普通验证码，2语音验证码
     * @param username
     * @param type
     */
    void getCode(String username,int type) {
        // Checks the network, then that the number is present and exactly 11 characters; a
        // 10-digit entry gets the phone-number error toast. Only then does it post the number and
        // type.
        if (NetCheck.isCheck(this)) {
            if (username != null && !username.equals("")) {
                if (username.length() == 11) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                        loadingDialog.show();
                    }
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("username", username);
                    params.addBodyParameter("type", String.valueOf(type));
                    HttpxUtils httpxUtils = new HttpxUtils(this);
                    httpxUtils.httpPost(params, MusicBoxUrl.GETCODE_URL);
                    httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                        @Override
                        public void callSuccessBack(String result) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Only a non-empty response with code 200 starts the countdown; any
                            // other code just shows the server message.
                            if (result != null && !result.equals("")) {
                                OtherJson otherJson = JsonUtils.getOtherJson(result);
                                if (otherJson != null && !otherJson.equals("")) {
                                    ShowToast.showToast(ModifyTelActivity.this, otherJson.getMsg());
                                    if (otherJson.getCode() == 200) {
                                        // Starting the timer leads to onTick, which sets
                                        // isGetTelCode to false and shows the seconds on the
                                        // button.
                                        modifyTelTime.start();
                                        mine_second_gettel_getcode_tv.setEnabled(false);
                                        intent= new Intent(ModifyTelActivity.this, TimeService.class);
                                        startService(intent);
                                        // The server's result is saved as the code that modifyTel
                                        // compares the user's entry against.
                                        SaveTools.setCode(ModifyTelActivity.this, otherJson.getResult());
                                        ShowToast.showToast(ModifyTelActivity.this, "验证码15分钟内有效");
                                    }
                                } else {
                                    ShowToast.showToast(ModifyTelActivity.this, "服务器返回为空");
                                }

                            } else {
                                ShowToast.showToast(ModifyTelActivity.this, "服务器返回为空");
                            }
                        }

                        @Override
                        public void callFailureBack() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ShowToast.showToast(ModifyTelActivity.this, "服务器错误");
                        }
                    });
                } else {
                    ShowToast.showToast(this, "手机号码错误");
                }
            } else {
                ShowToast.showToast(this, "请输入手机号码");
            }
        } else {
            ShowToast.showToast(this, "网络不可用，请检查网络");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the typed old number, password and new number to the static fields so init can
        // refill them. The code field is not kept.
        oldTel=mine_second_gettel_oldtel_et.getText().toString().trim();
        password=mine_second_gettel_password_et.getText().toString().trim();
        userTel=mine_second_gettel_newtel_et.getText().toString().trim();
    }
    /**
     * Drives the 60-second wait between code requests. It touches only static state, so it keeps
     * working after the screen that started it is gone.
     */
    private static class TimeCountforgetpwd extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCountforgetpwd(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Re-enables the button before dispatching; the what-0 message then restores the label
            // and the green background.
            isGetTelCode = true;
            mine_second_gettel_getcode_tv.setEnabled(isGetTelCode);
            Message message = new Message();
            message.what = 0;
            handler.dispatchMessage(message);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isGetTelCode = false;
            Message message = new Message();
            message.what = 1;
            // Integer division drops the remainder: 59500 ms left shows as 59.
            message.obj = millisUntilFinished / 1000;
            handler.dispatchMessage(message);
        }
    }
    public void onResume() {
        super.onResume();
        // Reports screen visibility to the analytics agent; it pairs with the call in onPause.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
