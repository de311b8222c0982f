/*
 * Lists the child items of the TrainListent passed in the intent and opens ListentThreeActivity
 * for the item the user taps. The items are fetched with the parent's id and type "2", and their
 * filtered names are shown through a CommonAdapter. The click handler indexes the same parsed
 * result the adapter displays, so a list position always picks the matching item.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.TrainListent;
import com.fenlevo.musicbox.bean.TrainListentSecondJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.TextUtil;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;


public class ListentSecondActivity extends Activity {
    private ListView listent_second_listview;
    private TopBarTitle listent_second_topBarTitle;
    private LoadingDialog loadingDialog;
    private TrainListent trainListent;
    private TrainListentSecondJson trainListentSecondJson;
    private CommonAdapter<TrainListent> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_train_listent_second);
        // Parent item under the "TrainListent" extra; its id becomes the request's parent_id.
        trainListent = (TrainListent) getIntent().getSerializableExtra("TrainListent");

        init();
        // Both the title and the request depend on a non-empty name, so an item without one leaves
        // the list empty.
        if (null != trainListent && null != trainListent.getName() && !trainListent.getName().equals("")) {
            listent_second_topBarTitle.setTitleText(trainListent.getName());
            setDate();
        }


        /**
         * 设置顶部TopTitle返回按钮
         */
        listent_second_topBarTitle.setLeft(true);
        listent_second_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

            @Override
            public void setRightBack() {
            }

            @Override
            public void setLeftBack() {
                finish();
            }
        });

        listent_second_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ListentSecondActivity.this, ListentThreeActivity.class);
                // Passes the tapped child under "ListentSecond", indexing the same result list
                // that backs the adapter.
                intent.putExtra("ListentSecond", trainListentSecondJson.getResult().get(position));
                startActivity(intent);
            }
        });

    }

    void init() {
        listent_second_listview = (ListView) findViewById(R.id.listent_second_listview);
        listent_second_topBarTitle = (TopBarTitle) findViewById(R.id.listent_second_topBarTitle);
    }

    void setDate() {
        if (NetCheck.isCheck(this)) {
            // Shows a fresh loading dialog for each request; both callbacks dismiss it before
            // handling the result.
            loadingDialog = new LoadingDialog(ListentSecondActivity.this);
            loadingDialog.setTitle("请稍候...");
            loadingDialog.show();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("parent_id", trainListent.getId());
            requestParams.addBodyParameter("type", "2");
            final HttpxUtils httpxUtils = new HttpxUtils(ListentSecondActivity.this);
            httpxUtils.httpPost(requestParams, MusicBoxUrl.TRAINSECONDTHREE_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    setDateAdapter(result);

                }

                @Override
                public void callFailureBack() {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    ShowToast.showToast(ListentSecondActivity.this, "获取数据失败");
                }
            });
        } else {
            ShowToast.showToast(ListentSecondActivity.this, "网络连接失败");
        }
    }

    void setDateAdapter(String result) {
        if (null != result && !result.equals("")) {
            /** 解析数据 */
            trainListentSecondJson = JsonUtils.getTrainListentSecondJson(result);
            // A response with no rows shows "暂无数据" instead of an adapter, so the list stays empty
            // and taps cannot occur.
            if (null != trainListentSecondJson.getResult() && !trainListentSecondJson.equals("") && trainListentSecondJson.getResult().size() > 0) {
                /** 设置listview的适配器 */
                mAdapter = new CommonAdapter<TrainListent>(this, trainListentSecondJson.getResult(), R.layout.item_train_listent_list
                ) {
                    @Override
                    public void convert(ViewHolder helper, TrainListent item) {
                        // Only the item name is bound, after passing through
                        // TextUtil.stringFilter.
                        helper.setText(R.id.item_train_listent_list_tv, TextUtil.stringFilter(item.getName()));
                    }
                };
                listent_second_listview.setAdapter(mAdapter);

            } else {
                ShowToast.showToast(ListentSecondActivity.this, "暂无数据");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair, matching the activity's resume
        // and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
