/*
 * Changes the logged-in user's password. When save is tapped, the three trimmed fields are
 * validated in a fixed order, then the stored phone number is POSTed as the username with MD5
 * hashes of the old and new passwords. On code 200 the locally stored credentials are updated to
 * the new password and the screen closes. The left top-bar button also closes it, while the right
 * one does nothing.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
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

public class ModifyPwdActivity extends Activity implements View.OnClickListener{
    private EditText modifypwd_oldpassword,modifypwd_newpassword,modifypwd_againpassword;//旧密码/新密码/确认新密码
    private TextView mine_second_modifypwd_save_tv;//修改密码保存
    private TopBarTitle mine_second_modifypwd_topBarTitle;//标题栏
    /**
     * Created on the first save and reused for later attempts on the same screen.
     */
    private LoadingDialog loadingDialog;//转圈框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_min_second_modifypwd);
        init();
        mine_second_modifypwd_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack() {

            }
            @Override
            public void setLeftBack() {
                ModifyPwdActivity.this.finish();
            }
        });
    }
    void init(){
        mine_second_modifypwd_topBarTitle= (TopBarTitle) findViewById(R.id.mine_second_modifypwd_topBarTitle);
        modifypwd_oldpassword= (EditText) findViewById(R.id.modifypwd_oldpassword);
        modifypwd_newpassword= (EditText) findViewById(R.id.modifypwd_newpassword);
        modifypwd_againpassword = (EditText) findViewById(R.id.modifypwd_againpassword);
        mine_second_modifypwd_save_tv= (TextView) findViewById(R.id.mine_second_modifypwd_save_tv);
        //请求焦点
        modifypwd_oldpassword.requestFocus();
        mine_second_modifypwd_topBarTitle.setLeft(true);
        mine_second_modifypwd_save_tv.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.mine_second_modifypwd_save_tv://保存按钮
                String oldpassword= modifypwd_oldpassword.getText().toString().trim();
                String newpassword= modifypwd_newpassword.getText().toString().trim();
                String againpassword= modifypwd_againpassword.getText().toString().trim();
                modifyPwd(oldpassword, newpassword,againpassword);
                break;
        }
    }
    /**
     * 发送服务器修改密码
     */
    void modifyPwd(final String oldpassword, final String newpassword, String againpassword){
        // The username is not typed on this screen; it is the phone number SaveTools already
        // holds, read before any check.
        final String username= SaveTools.getUserTel(this);
        if (NetCheck.isCheck(this)){

            // The checks run in order: old empty, new empty, mismatch, same as old, too short. For
            // example, old "123456" with new and again both "abc" passes the first four and fails
            // on length with "新密码太简单".
            if (oldpassword==null||oldpassword.equals("")){
                ShowToast.showToast(this,"旧密码不能为空");
                return;
            }
            if (newpassword==null||newpassword.equals("")){
                ShowToast.showToast(this,"新密码不能为空");
                return;
            }
            // againpassword comes from getText().toString(), so it is never null when called from
            // onClick.
            if (!(againpassword.equals(newpassword))){
                ShowToast.showToast(this,"新密码输入不一致");
                return;
            }
            // The comparison uses the trimmed values, so "abc123 " and "abc123" count as the same
            // password.
            if (oldpassword.equals(newpassword)){
                ShowToast.showToast(this, "新密码与旧密码相同");
                return;
            }
            if (!(newpassword.length()>=6)){
                ShowToast.showToast(this,"新密码太简单");
                return;
            }
            if (loadingDialog==null){
                loadingDialog=new LoadingDialog(this);
            }
            loadingDialog.show();
            RequestParams requestParams=new RequestParams();
            requestParams.addBodyParameter("username",username);
            // Both passwords travel only as MD5 hashes; the username is sent as stored.
            requestParams.addBodyParameter("password", MD5.md5(oldpassword));
            requestParams.addBodyParameter("newpassword", MD5.md5(newpassword));
            HttpxUtils httpxUtils=new HttpxUtils(this);
            httpxUtils.httpPost(requestParams, MusicBoxUrl.MODIFYPWD_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    // The server's message is shown for every code; only code 200 goes on to save
                    // and close.
                    ShowToast.showToast(ModifyPwdActivity.this, JsonUtils.getOtherJson(result).getMsg());
                    if (JsonUtils.getOtherJson(result).getCode()==200){//修改成功
                        // Keeps the stored credentials in step with the server once the change has
                        // succeeded.
                        SaveTools.setLoginInfo(ModifyPwdActivity.this, username, newpassword);
                        ModifyPwdActivity.this.finish();
                    }
                }
                @Override
                public void callFailureBack() {
                    // On failure only the dialog is closed; no message is shown and the fields
                    // keep their input.
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                }
            });
        }else{
            ShowToast.showToast(this,"当前网络不可用");
        }
    }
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
