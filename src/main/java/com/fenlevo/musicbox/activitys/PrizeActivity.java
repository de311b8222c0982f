/*
 * Collects where to send a prize: the user enters a prize code, recipient name, phone and address,
 * which are posted along with the stored user id. On success the award flag is set through
 * SaveTools and the screen closes. On open, the screen also fetches rules HTML from a URL held in
 * SaveTools and renders it, images included, in the explanation text view. StrictMode policies are
 * installed before the layout is set.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.URLImageParser;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 中奖信息
 */
public class PrizeActivity extends Activity implements View.OnClickListener {

    private EditText prize_code_ed,prize_name_ed,prize_tel_ed,prize_address_ed;
    private TextView price_explain_tv;
    private TextView prize_save_tv;
    private TopBarTitle prize_topBarTitle;
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Installs the policies before any layout or network work, so disk and network access on
        // the main thread is logged from here on.
        enableStrictMode();
        setContentView(R.layout.activity_mine_three_prize);
        init();
        // Explain writes into price_explain_tv, so it must run after init has found it.
        Explain();
        // The top bar is set up here rather than in init, and it relies on init having found
        // prize_topBarTitle.
        prize_topBarTitle.setLeft(true);
        prize_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack() {

            }

            @Override
            public void setLeftBack() {
                finish();
            }
        });

    }
    void init(){
        prize_topBarTitle= (TopBarTitle) findViewById(R.id.prize_topBarTitle);
        price_explain_tv= (TextView) findViewById(R.id.price_explain_tv);
        price_explain_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Makes the links in the HTML that Explain sets clickable.
        price_explain_tv.setMovementMethod(LinkMovementMethod.getInstance());
        prize_code_ed= (EditText) findViewById(R.id.prize_code_ed);
        prize_name_ed= (EditText) findViewById(R.id.prize_name_ed);
        prize_tel_ed= (EditText) findViewById(R.id.prize_tel_ed);
        prize_address_ed= (EditText) findViewById(R.id.prize_address_ed);
        prize_save_tv= (TextView) findViewById(R.id.prize_save_tv);
        prize_save_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prize_save_tv:
                String code=prize_code_ed.getText().toString().trim();
                String name=prize_name_ed.getText().toString().trim();
                String tel=prize_tel_ed.getText().toString().trim();
                String address=prize_address_ed.getText().toString().trim();
                // Fields are checked in the order code, name, phone, address. Only the first empty
                // one is reported, and nothing is sent.
                if(code!=null&&!code.equals("")){
                    if(name!=null&&!name.equals("")){
                        if(tel!=null&&!tel.equals("")){
                            if(address!=null&&!address.equals("")){
                                submit(code,name,tel,address);
                            }else{
                                ShowToast.showToast(this,"收件人地址不能为空");
                            }
                        }else{
                            ShowToast.showToast(this,"收件人电话不能为空");
                        }
                    }else{
                        ShowToast.showToast(this,"收件人不能为空");
                    }
                }else{
                    ShowToast.showToast(this,"奖品编号不能为空");
                }
                break;
        }
    }
    void submit(String code,String name,String tel,String address){
        if(NetCheck.isCheck(this)){
            // The user id comes from stored user info, not from the screen. If that info is null,
            // nothing is sent and no message is shown.
            userInfo= SaveTools.getUserInfo(this);
            if(userInfo!=null&&!userInfo.equals("")){
                RequestParams params=new RequestParams();
                params.addBodyParameter("user_id", userInfo.getUserId() + "");
                // The prize code goes in the name parameter, and the typed name goes in recipient.
                params.addBodyParameter("name",code);
                params.addBodyParameter("recipient",name);
                params.addBodyParameter("phone",tel);
                params.addBodyParameter("address",address);
                HttpxUtils httpxUtils=new HttpxUtils(this);
                httpxUtils.httpPost(params, MusicBoxUrl.PRIZE_URL);
                httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                    @Override
                    public void callSuccessBack(String result) {
                        OtherJson otherJson=JsonUtils.getOtherJson(result);
                        if (otherJson!=null&&!otherJson.equals("")){
                           ShowToast.showToast(PrizeActivity.this,
                                   otherJson.getMsg());
                            // Only code 200 marks the prize as claimed and closes the screen. Any
                            // other code leaves the form open for another try.
                            if (otherJson.getCode()==200){
                                SaveTools.setIsAward(PrizeActivity.this,true);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void callFailureBack() {
                        ShowToast.showToast(PrizeActivity.this,"提交失败,服务器错误");
                    }
                });
            }

        }else{
            ShowToast.showToast(this,"网络状态未连接");
        }

    }
    /**
     * 规则说明
     */
    private void Explain() {
        // The params are empty, so the GET goes straight to the stored URL. A failure is ignored
        // and leaves the text view as the layout set it.
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                SaveTools.getAwade(this), params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.print("@@@@    responseInfo=" + responseInfo.result);
                        // Renders the response as HTML, with a URLImageParser bound to
                        // price_explain_tv passed as the image getter for img tags.
                        price_explain_tv.setText(Html.fromHtml(responseInfo.result,  // 条目的内容，可以包含HTML
                                new URLImageParser(
                                        PrizeActivity.this, price_explain_tv),
                                null));
                    }
                });
    }
    /**
     * The thread policy only logs disk reads, disk writes and network use. The VM policy ends the
     * process when a leaked SQLite object is detected.
     */
    public static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog()
                .penaltyDeath().build());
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
