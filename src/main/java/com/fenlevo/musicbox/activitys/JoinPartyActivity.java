/*
 * Shows the parties the signed-in user has joined, fetched from the server one page at a time
 * using the stored user id. onCreate wires the views in init, then loads page one. Pull-down
 * refresh and pull-up load-more both go through setData, which posts the page request and, in its
 * callback, replaces or extends partyList and hands it to setMyAdapter. These paths share page and
 * oldpage: each request changes page first, and every failure path restores it from oldpage.
 * Tapping a row opens that party's page in WebViewActivity, and the top bar fades in as the scroll
 * view moves.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.Party;
import com.fenlevo.musicbox.bean.PartyJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHeight;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableScrollView;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与的活动
 */
public class JoinPartyActivity extends Activity {

    private TopBarTitle joinparty_topBarTitle;
    private PullableScrollView joinparty_slv;
    private ListView joinparty_listview;
    private UserInfo userInfo;
    private ImageView mine_userhead;
    private PullToRefreshLayout mPullToRefreshLayout;
    private List<Party> partyList = new ArrayList<>();
    private CommonAdapter<Party> mAdapter;
    /**
     * page is the page number the next request sends. oldpage holds the value from before the
     * latest change so a failed or empty reply can undo it: with page 3 loaded, load-more sets
     * oldpage 3 and page 4, and an empty reply puts page back to 3.
     */
    private int page = 1,oldpage;//第一页
    private View loading_more_include;
    /**
     * Created only on the first isFirst load and never reset to null, so later refreshes rely on
     * the pull indicator alone and show no dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_second_joinparty);
        userInfo = SaveTools.getUserInfo(this);
        // init must run before setData, because the request callbacks use the refresh layout and
        // footer view it looks up. userInfo must be loaded before both, since the request sends
        // its user id.
        init();
        setData(true);
        // Any exception while building the loader or displaying the stored avatar falls back to
        // the bundled default head image.
        try {
            XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(this, XutilsImageLoader.CIRCLE);
            xutilsImageLoader.display(mine_userhead,
                    userInfo.getImageUrl());
        } catch (Exception e) {
            mine_userhead.setImageResource(R.drawable.mine_user_head_02);
        }
        joinparty_topBarTitle.setBackgroundColor(getResources().getColor(R.color.red));
        // The bar starts fully transparent over the red colour and becomes opaque as the page
        // scrolls.
        joinparty_topBarTitle.getBackground().setAlpha(0);
        joinparty_topBarTitle.setLeft(true);
        joinparty_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack() {

            }

            @Override
            public void setLeftBack() {
                JoinPartyActivity.this.finish();
            }
        });
        joinparty_slv.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PullableScrollView scrollView
                    , int x, int y, int oldx, int oldy) {
                // Alpha follows half the vertical scroll offset, capped at 255: y = 300 gives
                // alpha 150, and any y of 510 or more gives a solid bar.
                if (y / 2 >= 255)
                    joinparty_topBarTitle.getBackground().setAlpha(255);
                else
                    joinparty_topBarTitle.getBackground().setAlpha(y / 2);
            }
        });
    }

    void init() {
        mPullToRefreshLayout = ((PullToRefreshLayout) this.findViewById(R.id.joinparty_prl));
        mPullToRefreshLayout.setPullDownUp(true, true);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts from the first page; a failed one goes back to the
                // page already loaded.
                oldpage = page;
                page = 1;
                setData(true);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more moves to the next page and appends its items; setData(false) reports
                // through loadmoreFinish instead of refreshFinish.
                oldpage = page;
                page++;
                setData(false);
            }
        });
        joinparty_topBarTitle = (TopBarTitle) findViewById(R.id.joinparty_topBarTitle);
        joinparty_slv = (PullableScrollView) findViewById(R.id.joinparty_slv);
        joinparty_slv.setIsPullDown(true);
        loading_more_include = findViewById(R.id.loading_more_include);
        joinparty_listview = (ListView) findViewById(R.id.joinparty_listview);
        joinparty_listview.setFocusable(false);
        mine_userhead = (ImageView) findViewById(R.id.mine_userhead);
        joinparty_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view
                    , int position, long l) {
                Intent intent = new Intent(JoinPartyActivity.this,WebViewActivity.class);
                Bundle bundle = new Bundle();
                NewsInfo newsInfo = new NewsInfo();
                // position indexes partyList directly. This lines up with the rows because the
                // adapter is built over this same list, which is only cleared and refilled in
                // place.
                newsInfo.setTitle(partyList.get(position).getTitle());
                newsInfo.setUrl(partyList.get(position).getUrl());
                newsInfo.setImage(partyList.get(position).getImage());
                bundle.putSerializable("NewsInfo", newsInfo);
                // Title, url and image are copied into a NewsInfo and sent together with a from
                // tag naming this screen.
                bundle.putString("from", "JoinPartyActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * isFirst is true for the initial load and for pull-down refresh, where results replace the
     * list and completion goes to refreshFinish. False means load-more, which appends and uses
     * loadmoreFinish. Every outcome other than a 200 reply with items rolls page back to oldpage.
     */
    void setData(final boolean isFirst) {
        if (NetCheck.isCheck(this)) {
            if (isFirst && loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                loadingDialog.setText("数据加载中,请稍候...");
            }
            RequestParams params = new RequestParams();
            // Both the user id and the page number go as strings in the POST body.
            params.addBodyParameter("user_id",userInfo.getUserId()+"");
            params.addBodyParameter("page",page+"");
            HttpxUtils httpxUtils = new HttpxUtils(this);
            httpxUtils.httpPost(params,
                    MusicBoxUrl.MYPARTY_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    // The dialog is dismissed before any parsing, so it closes whatever the
                    // response holds.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (result != null && !result.equals("")) {
                        PartyJson partyJson = JsonUtils.getPartyJson(result);
                        if (partyJson != null && !partyJson.equals("")) {
                            if (partyJson.getCode() == 200) {
                                // A 200 code marks the pull as succeeded even when the result list
                                // turns out to be empty.
                                if (!isFirst)
                                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                else
                                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                if (partyJson.getResult() != null && !partyJson.getResult().equals("") && partyJson.getResult().size()>0) {
                                    // On a refresh the list is emptied in place before page one is
                                    // added, so the adapter and the click handler keep working on
                                    // the same list object.
                                    if (isFirst)
                                        partyList.removeAll(partyList);
                                    partyList.addAll(partyJson.getResult());
                                    setMyAdapter(partyList);
                                    // The footer depends on the total number of items held, not on
                                    // the size of this page. Fewer than 10 hides it and 10 or more
                                    // shows it: pages of 10 and 3 give 13 and keep it visible.
                                    if (partyList.size() < 10) {
                                        if (loading_more_include.getVisibility() != View.GONE)
                                            loading_more_include.setVisibility(View.GONE);
                                    } else {
                                        if (loading_more_include.getVisibility() == View.GONE)
                                            loading_more_include.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (loading_more_include.getVisibility() != View.GONE)
                                        loading_more_include.setVisibility(View.GONE);
                                    // An empty page means nothing further is available. page
                                    // returns to the last loaded value, so the next load-more asks
                                    // for the same next page again, and an end-of-list toast is
                                    // shown.
                                    page = oldpage;
                                    ShowToast.showToast(JoinPartyActivity.this, "已经到底了");
                                }
                            }else {
                                // A non-200 code hides the footer, restores page and marks the
                                // pull failed, with no toast.
                                if (loading_more_include.getVisibility() != View.GONE)
                                    loading_more_include.setVisibility(View.GONE);
                                page = oldpage;
                                if (!isFirst)
                                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                                else
                                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        } else {
                            // The reply parsed to nothing usable; this is handled the same way as
                            // a non-200 code.
                            if (loading_more_include.getVisibility() != View.GONE)
                                loading_more_include.setVisibility(View.GONE);
                            page = oldpage;
                            if (!isFirst)
                                mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            else
                                mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    } else {
                        // A null or empty body is handled like a failed reply.
                        if (loading_more_include.getVisibility() != View.GONE)
                            loading_more_include.setVisibility(View.GONE);
                        page = oldpage;
                        if (!isFirst)
                            mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        else
                            mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                }

                @Override
                public void callFailureBack() {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // On a transport failure the dialog closes, page is restored, the pull is
                    // marked failed and the footer is hidden, then a server-error toast is shown.
                    page = oldpage;
                    if (!isFirst)
                        mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    else
                        mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);if (loading_more_include.getVisibility() != View.GONE)
                        loading_more_include.setVisibility(View.GONE);
                    ShowToast.showToast(JoinPartyActivity.this, "服务器错误");
                }
            });
        } else {
            // Without a network no request is sent and no dialog is shown. Only the page rollback,
            // the failed pull state and a network-settings toast happen.
            page = oldpage;
            if (!isFirst)
                mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            else
                mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            ShowToast.showToast(this, "无法连接网络,请检查网络设置");
        }
    }

    void setMyAdapter(final List<Party> data) {
        // The adapter is created once over the given list, and later calls only notify it. In both
        // cases the list height is recomputed from its children, so it matches the current item
        // count.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<Party>(this, data,
                    R.layout.item_joinparty_listview) {
                @Override
                public void convert(ViewHolder helper, Party item) {
                    helper.setText(R.id.item_join_party_title_tv,item.getTitle());
                    // Each row shows the party title, and its deadline after a deadline label.
                    helper.setText(R.id.item_join_party_time_tv,"截止日期:"+item.getDeadline());
                }
            };
            joinparty_listview.setAdapter(mAdapter);
            ViewHeight.setListViewHeightBasedOnChildren(joinparty_listview);
        } else {
            mAdapter.notifyDataSetChanged();
            ViewHeight.setListViewHeightBasedOnChildren(joinparty_listview);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng session tracking for this screen; it is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
