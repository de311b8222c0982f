/*
 * Shows the signed-in user's system messages as a list that grows page by page. onCreate reads the
 * user id, binds the views and loads page 1. Pulling up advances page and loads the next one. Each
 * load posts uid and page to SYSMESSAGE_URL. A successful response replaces the list on the first
 * load or appends to it on later loads, then refreshes the adapter. Every failed, empty or offline
 * result puts page back to oldpage, so the same page is asked for again next time.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.SysMessage;
import com.fenlevo.musicbox.bean.SysMessageJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableListView;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class SysMessageActivity extends Activity{

    private TopBarTitle sysmessage_topBarTitle;
    private PullToRefreshLayout sysmessage_refresh_view;
    private RelativeLayout loading_rl;
    private View loading_more_include;

    private PullableListView sysmessage_plv;
    private CommonAdapter<SysMessage> mAdapter;
    private List<SysMessage> sysMessageList = new ArrayList<>();

    /**
     * 1-based page number sent with every request. It is raised before a load-more and rolled back
     * when that load brings nothing.
     */
    private int page = 1;
    /**
     * Stays 0 until the first load-more, so a failed or empty first load sets page to 0, and the
     * next pull-up saves 0 and requests page 1 again.
     */
    private int oldpage;
    private UserInfo userInfo;
    /**
     * 0 means no signed-in user, and setSchoolDate then sends no request.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_second_message);
        // Must come before setSchoolDate, which reads userId.
        getUserInfo();
        init();
        setSchoolDate(true);
        sysmessage_topBarTitle.setLeft(true);
        sysmessage_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack()
            {

            }
            @Override
            public void setLeftBack() {
                finish();
            }
        });
    }

    void init()
    {
        sysmessage_topBarTitle = (TopBarTitle) findViewById(R.id.sysmessage_topBarTitle);
        sysmessage_refresh_view = (PullToRefreshLayout) findViewById(R.id.sysmessage_refresh_view);
        loading_rl = (RelativeLayout)findViewById(R.id.loading_rl);
        loading_more_include= findViewById(R.id.loading_more_include);
        sysmessage_plv = (PullableListView)findViewById(R.id.sysmessage_plv);

        // Only the load-more gesture is wired: onRefresh below is empty.
        sysmessage_refresh_view.setPullDownUp(false,true);
        sysmessage_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Save the current page before advancing, so a failed or empty load can restore
                // it.
                oldpage = page;
                page++;
                setSchoolDate(false);
            }
        });
        sysmessage_plv.setIsPullDown(false);
    }

    private void setSchoolDate(final boolean isFirst)
    {
        // Offline or online, a failure still rolls page back and closes the load-more spinner
        // unless this is the first load.
        if(NetCheck.isCheck(SysMessageActivity.this)) {
            if(isFirst) {
                // The full-screen loading overlay is shown only for the initial load; load-more
                // relies on the pull-up spinner.
                if (loading_rl.getVisibility() == View.GONE)
                    loading_rl.setVisibility(View.VISIBLE);
            }
            if(userId>0)
            {
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", userId + "");
                params.addBodyParameter("page", page + "");
                HttpxUtils httpxUtils = new HttpxUtils(SysMessageActivity.this);
                httpxUtils.httpPost(params, MusicBoxUrl.SYSMESSAGE_URL);
                httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                    @Override
                    public void callSuccessBack(String json) {
                        if (loading_rl.getVisibility() != View.GONE)
                            loading_rl.setVisibility(View.GONE);
                        if (json != null && !json.equals("")) {
                            SysMessageJson sysMessageJson = JsonUtils.getSysMessage(json);
                            if(sysMessageJson != null && !sysMessageJson.equals("")) {
                                if (sysMessageJson.getCode() == 200) {
                                    // For load-more the spinner closes as SUCCEED as soon as the
                                    // code is 200, even if the page then turns out to be empty.
                                    if(!isFirst)
                                        sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                    if(sysMessageJson.getResult()!=null && !sysMessageJson.getResult().equals("") && sysMessageJson.getResult().size() > 0) {
                                        // A first load replaces the list so earlier results are
                                        // discarded. Load-more appends to the same list.
                                        if(isFirst)
                                            sysMessageList = new ArrayList<>();
                                        sysMessageList.addAll(sysMessageJson.getResult());
                                        setMyAdapter(sysMessageList, isFirst);
                                        // The test uses the total list size, not this page's size:
                                        // a first page of 7 hides the footer, 10 shows it, and
                                        // once 10 or more items are loaded it stays shown.
                                        if (sysMessageList.size() < 10) {
                                            if (loading_more_include.getVisibility() != View.GONE)
                                                loading_more_include.setVisibility(View.GONE);
                                        } else {
                                            if (loading_more_include.getVisibility() == View.GONE)
                                                loading_more_include.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else
                                    {
                                        if (loading_more_include.getVisibility() != View.GONE)
                                            loading_more_include.setVisibility(View.GONE);
                                        // An empty result means no further page, so page returns
                                        // to the last page that had data.
                                        page=oldpage;
                                        if(isFirst)
                                        {
                                            sysMessageList = new ArrayList<>();
                                            setMyAdapter(sysMessageList, isFirst);
                                            ShowToast.showToast(SysMessageActivity.this, "没有数据奥");
                                        }else {
                                            ShowToast.showToast(SysMessageActivity.this, "已经到底了");
                                        }
                                    }
                                } else {
                                    if (loading_more_include.getVisibility() != View.GONE)
                                        loading_more_include.setVisibility(View.GONE);
                                    // Non-200 server code: same rollback as other failures, but
                                    // with no toast.
                                    page=oldpage;
                                    if(!isFirst)
                                        sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                                }
                            }else {
                                if (loading_more_include.getVisibility() != View.GONE)
                                    loading_more_include.setVisibility(View.GONE);
                                page=oldpage;
                                if(!isFirst)
                                    sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        } else {
                            if (loading_more_include.getVisibility() != View.GONE)
                                loading_more_include.setVisibility(View.GONE);
                            page=oldpage;
                            if(!isFirst)
                                sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    @Override
                    public void callFailureBack() {
                        if (loading_rl.getVisibility() != View.GONE)
                            loading_rl.setVisibility(View.GONE);
                        if (loading_more_include.getVisibility() != View.GONE) {
                            System.out.println("@@@@    Include   "+(loading_more_include.getVisibility()==View.GONE));
                            loading_more_include.setVisibility(View.GONE);
                        }
                        // Network or server error: hide both indicators, roll back and tell the
                        // user.
                        page=oldpage;
                        if(!isFirst)
                            sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                        ShowToast.showToast(SysMessageActivity.this, "服务器错误");
                    }
                });
            }else {
                ShowToast.showToast(this,"未登陆");
            }
        }else {
            page=oldpage;
            if(!isFirst)
                sysmessage_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
            ShowToast.showToast(SysMessageActivity.this, "当前网络不可用");
        }
    }

    /**
     * A first load always builds a fresh adapter over the list it is given. For load-more, the
     * list passed in was grown in place, so only notifyDataSetChanged is issued. A new adapter is
     * built only if none exists yet.
     */
    void setMyAdapter(List<SysMessage> listMessage,boolean isFirst)
    {
        if (isFirst) {
            mAdapter = new CommonAdapter<SysMessage>(SysMessageActivity.this, listMessage, R.layout.item_sysmessage) {
                @Override
                public void convert(ViewHolder helper, SysMessage item) {
                    helper.setText(R.id.item_sysmessage_title_tv, item.getContent());
                    helper.setText(R.id.item_sysmessage_time_tv, item.getCreated());
                    helper.setText(R.id.item_sysmessage_price_tv, item.getPrice());
                }
            };
            sysmessage_plv.setAdapter(mAdapter);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new CommonAdapter<SysMessage>(SysMessageActivity.this, listMessage, R.layout.item_sysmessage) {
                    @Override
                    public void convert(ViewHolder helper, SysMessage item) {
                        helper.setText(R.id.item_sysmessage_title_tv, item.getContent());
                        helper.setText(R.id.item_sysmessage_time_tv, item.getCreated());
                        helper.setText(R.id.item_sysmessage_price_tv, item.getPrice());
                    }
                };
                sysmessage_plv.setAdapter(mAdapter);
            }

        }
    }

    @SuppressLint("ResourceAsColor")
    private void getUserInfo()
    {
        userInfo = SaveTools.getUserInfo(SysMessageActivity.this);
        if (userInfo != null && !userInfo.equals("")) {
            // userId becomes 0 when no user info is stored or the stored id is not positive.
            if(userInfo.getUserId()>0)
            {
                userId = userInfo.getUserId();
            }else{
                userId = 0;
            }
        }else {
            userId = 0;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-read on every resume, so a sign-in made elsewhere applies to the next load.
        getUserInfo();
        // Paired with MobclickAgent.onPause below, so analytics counts the time this page is in
        // the foreground.
        MobclickAgent.onResume(SysMessageActivity.this);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(SysMessageActivity.this);
    }

}
