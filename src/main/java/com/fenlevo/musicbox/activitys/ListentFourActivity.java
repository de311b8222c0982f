/*
 * Shows a pager of listening-test questions for the TrainListent item passed in the intent,
 * loading them from the server in groups by page number and appending each group to one shared
 * fragment list. onCreate loads the cached user and price, binds the views and requests group 1.
 * It then registers a page listener that stops playback on the page being left, updates the
 * counter and arrows, and requests the next group whenever the page number is a multiple of 20.
 * From the sixth question on, the listener asks a logged-out user to log in, or asks a user
 * without the purchase flag to pay when the price is above 0. Paying through ALiPay, or a
 * broadcast of type 10 tagged by WXPay, sets the flag and saves the user; cancelling or failing
 * sends the pager back to index 4.
 */
package com.fenlevo.musicbox.activitys;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.MyViewPagerAdapter;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.TrainListent;
import com.fenlevo.musicbox.bean.TrainListentTopicJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.fragments.ListentFourFragment;
import com.fenlevo.musicbox.fragments.MainFragment;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.sourceforge.simcpux.WXPay;

public class ListentFourActivity extends FragmentActivity implements View.OnClickListener {

    private TopBarTitle listent_four_topBarTitle;
    ViewPager listent_four_vp;

    private UserInfo userInfo;
    private TrainListentTopicJson trainListentTopicJson;
    private TrainListent trainListent;
    /**
     * Server page number of the most recently requested question group; it starts at 1, and
     * setDateAdapter creates the adapter only while it is 1.
     */
    private int group = 1;
    /**
     * Fragments for every loaded question in load order, so pager position i is list index i
     * across all groups.
     */
    private ArrayList<ListentFourFragment> list = new ArrayList<ListentFourFragment>();
    /**
     * Current pager position; onPageSelected copies it into oldpage_viewpage before overwriting
     * it, so it can stop playback on the page being left.
     */
    private int page_viewpage = 0;
    private int oldpage_viewpage;

    private TextView bottom_number, listent_title_number_tv;
    private ImageView last_page, next_page;
    /**
     * One-based number of the selected question, for example position 4 gives page 5; it stays 0
     * until a page is selected.
     */
    private int page;
    private String username;
    private String password;
    /**
     * Total question count parsed from the server's count field; it bounds the next arrow and the
     * title text.
     */
    private int sum;
    private ExitDialog exitDialog;
    Animation tv_secret_show;

    private LoadingDialog loadingDialog;
    private PayDialog payDialog;
    private ViewPageChange viewPageChange;
    MyViewPagerAdapter adapter;
    /**
     * Price read from saved settings; getPrice makes it 0 when the saved value is missing or not a
     * number, and 0 means no payment prompt.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_train_listent_four);

        // The request in setDate reads this item's id, so the extra under "ListentThree" must be
        // present before the first load.
        trainListent = (TrainListent) getIntent().getSerializableExtra("ListentThree");
        // Loads userInfo and price before the page listener can run, because both drive the login
        // and payment check.
        getUserInfo();
        init();
        setDate(group);
        if (null != trainListent && null != trainListent.getName() && !trainListent.getName().equals("")) {
            listent_four_topBarTitle.setTitleText(trainListent.getName());
        }

        // Registers on the shared receiver held by MainFragment. Type 10 counts as a completed
        // payment here only when WXPay.from matches the tag passed to WXPay in payDialogShow.
        MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
            @Override
            public void setBack(int receiverLeiXing) {
                switch (receiverLeiXing) {
                    case 10:
                        if (WXPay.from.equals("ListentFourActivity")) {
                            userInfo.setIsTrainListent(true);
                            SaveTools.setUserInfo(ListentFourActivity.this, userInfo);
                        }

                        break;
                }
            }
        });

        /**
         * 设置顶部TopTitle返回按钮
         */
        listent_four_topBarTitle.setLeft(true);
        listent_four_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

            @Override
            public void setRightBack() {
            }

            @Override
            public void setLeftBack() {
                finish();
            }
        });

        listent_four_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Order matters: the old position must be saved before page_viewpage is
                // overwritten, or the wrong fragment would be stopped below.
                oldpage_viewpage = page_viewpage;
                page_viewpage = position;

                // Position 5 is the sixth question, so the first five questions need neither a
                // login nor a payment.
                if (position >= 5) {
                    // A user counts as logged in only with a userId above 0.
                    if (null != userInfo && !userInfo.equals("") && userInfo.getUserId() > 0) {
                        if (price > 0 && !userInfo.getIsTrainListent()) {
                            payDialogShow("听音试卷",String.valueOf(price),1);
                        }
                    } else {

                        // A user who is not logged in gets the login prompt; cancelling it returns
                        // the pager to index 4, the last free question.
                        exitDialogShow();
                    }
                }
                System.out.println("@@@@    " + "ListentFourActivity" + "   " + "onPageSelected=" + position);
                /**
                 *停止 播放
                 */
                list.get(oldpage_viewpage).stopPlay();
                page = position + 1;
                bottom_number.setText("" + page);
                listent_title_number_tv.setText("第" + page + "题" + "(共" + sum + "题)");
                // Fetches the next group every 20 questions. For example, selecting page 20 raises
                // group from 1 to 2, and selecting page 40 raises it to 3.
                if (page % 20 == 0) {
                    group = group + 1;
                    setDate(group);
                }
                // The back arrow shows from page 2 on, and the next arrow shows only while page is
                // below sum.
                if (page > 1) {
                    last_page.setVisibility(View.VISIBLE);
                } else {
                    last_page.setVisibility(View.INVISIBLE);
                }
                if (page < sum) {
                    next_page.setVisibility(View.VISIBLE);
                } else {
                    next_page.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
/**
 * 判断“上一题”按钮显示或隐藏
 */
        if (listent_four_vp.getCurrentItem() > 0) {
            last_page.setVisibility(View.VISIBLE);
        } else {
            last_page.setVisibility(View.INVISIBLE);
        }
/**
 * 判断“下一题”按钮显示或隐藏
 */
        if (listent_four_vp.getCurrentItem() < sum - 1) {
            next_page.setVisibility(View.VISIBLE);
        } else {
            next_page.setVisibility(View.INVISIBLE);
        }
    }

    void init() {
        listent_four_topBarTitle = (TopBarTitle) findViewById(R.id.listent_four_topBarTitle);
        listent_four_vp = (ViewPager) findViewById(R.id.listent_four_vp);
        bottom_number = (TextView) findViewById(R.id.bottom_number);
        listent_title_number_tv = (TextView) findViewById(R.id.listent_title_number_tv);
        last_page = (ImageView) findViewById(R.id.last_page);
        next_page = (ImageView) findViewById(R.id.next_page);
        last_page.setOnClickListener(this);
        next_page.setOnClickListener(this);
    }

    /**
     * Each arrow moves the pager by one item; the page listener then updates the counter, the
     * title and both arrows for the new position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last_page:
                if (page > 1) {
                    listent_title_number_tv.setText("第" + page + "题" + "(共" + sum + "题)");
                    listent_four_vp.setCurrentItem(listent_four_vp.getCurrentItem() - 1);
                }
                if (page > 1) {
                    last_page.setVisibility(View.VISIBLE);
                } else {
                    last_page.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.next_page:
                if (page < sum) {
                    listent_title_number_tv.setText("第" + page + "题" + "(共" + sum + "题)");
                    listent_four_vp.setCurrentItem(listent_four_vp.getCurrentItem() + 1);
                }
                if (page < sum) {
                    next_page.setVisibility(View.VISIBLE);
                } else {
                    next_page.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param groupc 设置数据的组数
     */
    void setDate(int groupc) {
        // Posts parent_id, type "2" and page = groupc to TRAINTOPIC_URL. Success passes the raw
        // body to setDateAdapter, while failure or no network only shows a toast.
        if (NetCheck.isCheck(this)) {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("parent_id",trainListent.getId());
            requestParams.addBodyParameter("type","2");
            requestParams.addBodyParameter("page", "" + groupc);
            final HttpxUtils httpxUtils = new HttpxUtils(ListentFourActivity.this);
            httpxUtils.httpPost(requestParams, MusicBoxUrl.TRAINTOPIC_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    setDateAdapter(result);

                }

                @Override
                public void callFailureBack() {
                    ShowToast.showToast(ListentFourActivity.this, "获取数据失败");
                }
            });
        } else {
            ShowToast.showToast(ListentFourActivity.this, "网络连接失败");
        }
    }

    /**解析数据
     *
     * @param result
     */
    void setDateAdapter(String result) {
        // A null or empty body is ignored, leaving the list and the counters unchanged.
        if (null != result && !result.equals("")) {
            /** 解析数据 */
            trainListentTopicJson = JsonUtils.getTrainListentTopic(result);
            if (null != trainListentTopicJson && !trainListentTopicJson.equals("")) {
                // Integer.parseInt throws on a count that is not numeric, so the server must send
                // digits here.
                sum = Integer.parseInt(trainListentTopicJson.getResult().getCount());
                // The counter is taken from the pager's current item rather than page, so it is
                // correct even before any page has been selected.
                bottom_number.setText("" + (listent_four_vp.getCurrentItem() + 1));
                listent_title_number_tv.setText("第" + (listent_four_vp.getCurrentItem() + 1) + "题" + "(共" + sum + "题)");
                /**
                 * 判断“上一题”按钮显示或隐藏
                 */
                if (page > 1) {
                    last_page.setVisibility(View.VISIBLE);
                } else {
                    last_page.setVisibility(View.INVISIBLE);
                }
                /**
                 * 判断“下一题”按钮显示或隐藏
                 */
                if (page < sum) {
                    next_page.setVisibility(View.VISIBLE);
                } else {
                    next_page.setVisibility(View.INVISIBLE);
                }

                /** 设置ViewPager的适配器 */
                for (int i = 0; i < trainListentTopicJson.getResult().getRows().size(); i++) {
                    list.add(ListentFourFragment.newInstance(i, trainListentTopicJson.getResult().getRows().get(i)));
                }
                // The first group creates the adapter over the shared list. Later groups only
                // notify the existing adapter, which already holds the same list with the new
                // fragments appended.
                if (group == 1) {
                    adapter = new MyViewPagerAdapter(getSupportFragmentManager(), list);
                    listent_four_vp.setAdapter(adapter);

                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * 修改用户设置
     */
    void modify(String key, String value) {
        // Posts username, password and one key/value pair to BUYWLS_URL. On code 200 the returned
        // user replaces and saves the cached one; the server message is toasted either way.
        if (NetCheck.isCheck(this)) {
            // The dialog is created and shown only while none exists, so later calls reuse the
            // same instance without calling show again.
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(ListentFourActivity.this);
                loadingDialog.show();
            }
            RequestParams requestParams = new RequestParams();
            // Without both a stored username and a stored password, no request is sent and the
            // loading dialog stays open.
            if (null != username && !username.equals("") && null != password && !password.equals("")) {
                requestParams.addBodyParameter("username", username);
                requestParams.addBodyParameter("password", password);
                requestParams.addBodyParameter(key, value);
                final HttpxUtils httpxUtils = new HttpxUtils(ListentFourActivity.this);
                httpxUtils.httpPost(requestParams, MusicBoxUrl.BUYWLS_URL);
                httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                    @Override
                    public void callSuccessBack(String result) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        ShowToast.showToast(ListentFourActivity.this, JsonUtils.getUserInfoJson(result).getMsg());
                        if (JsonUtils.getUserInfoJson(result).getCode() == 200) {
                            userInfo = JsonUtils.getUserInfoJson(result).getResult();
                            SaveTools.setUserInfo(ListentFourActivity.this, userInfo);
                        }
                    }

                    @Override
                    public void callFailureBack() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        // On failure the pager returns to index 4, the last free question.
                        listent_four_vp.setCurrentItem(4);
                        ShowToast.showToast(ListentFourActivity.this, "服务器错误");
                    }
                });
            }
        } else {
            ShowToast.showToast(ListentFourActivity.this, "网络状态未连接");
        }
    }

    /**
     * Builds a login prompt that cannot be dismissed by back or an outside tap: confirming opens
     * LoginActivity, and cancelling returns to index 4.
     */
    private void exitDialogShow() {
        exitDialog = new ExitDialog(ListentFourActivity.this);
        exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
            @Override
            public void setTrueBack() {
                Intent intent = new Intent(ListentFourActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void setCancelBack() {
                listent_four_vp.setCurrentItem(4);
            }
        });
        exitDialog.show();
        exitDialog.setTitleText("是否登录");
        exitDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the user and price, so a login or purchase made in another screen takes effect
        // at the next page check.
        getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Callback for pager position changes; the setter keeps an existing callback when given null.
     */
    public interface ViewPageChange {
        void setViewPageChangeCallBack(int viewPagerCurrent);
    }

    public void setInterfaceViewPageChange(ViewPageChange viewPageChange) {
        if (null != viewPageChange) {
            this.viewPageChange = viewPageChange;
        }
    }

    /**
     * Returns 0 on any parse failure. For example, "30" gives 30, while "abc" or null gives 0
     * because the exception is caught.
     */
    private int getPrice(String price){
        int xxx=0;
        try {
            xxx=Integer.parseInt(price);
        }catch (Exception e){

        }
        return xxx;
    }

    /**
     * 支付弹窗
     */
    void payDialogShow(final String title, final String price, final int payType) {

        // payMode 0 pays through ALiPay and 1 through WXPay; payType is sent as the order type
        // string, and every payType takes the default branch.
        payDialog = new PayDialog(ListentFourActivity.this);
        payDialog.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {
            @Override
            public void setSureBack(int payMode) {
                switch (payType) {
                    default:
                        switch (payMode) {
                            case 0:
                                /**
                                 * 阿里支付
                                 */
                                ALiPay aLiPay = new ALiPay(ListentFourActivity.this);
                                // Arguments are the user id, the payType string, "0", the title
                                // twice and the price string.
                                aLiPay.pay(userInfo.getUserId(),String.valueOf(payType),"0",title,title,price);
                                aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {
                                    @Override
                                    public void successCallBack() {
                                        // ALiPay success sets the purchase flag and saves the
                                        // user, so later pages past index 4 skip the payment
                                        // prompt.
                                        userInfo.setIsTrainListent(true);
                                        SaveTools.setUserInfo(ListentFourActivity.this, userInfo);
                                    }

                                    @Override
                                    public void failureCallBack() {
                                        // A failed ALiPay payment returns the pager to index 4.
                                        listent_four_vp.setCurrentItem(4);
                                    }
                                });

                                break;
                            case 1:
                                /**
                                 * 微信支付
                                 */
                                WXPay wxPay = new WXPay(ListentFourActivity.this, "ListentFourActivity");
                                wxPay.getPrepayId(userInfo.getUserId(),String.valueOf(payType),"0",title,title,price);

                                break;
                        }
                        break;
                }
            }

            @Override
            public void setCancleBack() {
                listent_four_vp.setCurrentItem(4);
            }
        });
        // The texts and price are set after show, on the dialog that is already visible.
        payDialog.show();
        payDialog.setMessageText("亲，请支付" + price + "元，" + "所有的" + title + "都是你的!");
        payDialog.setTitleText(title);
        payDialog.setPrice(price);
        payDialog.setCancelable(false);
    }
    /**
     * Reads the cached user and the price saved under "TrainListent".
     */
    private void getUserInfo(){
        userInfo = SaveTools.getUserInfo(this);
        /**
         * 价格默认是0
         */
        price = getPrice(SaveTools.getWLSPrice(this,"TrainListent"));
    }
}
