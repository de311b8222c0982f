/*
 * Shows the third level of the listening-training list. It takes the TrainListent passed as
 * "ListentSecond", uses its name as the title, and POSTs its id as parent_id (with type "2") to
 * fetch that item's children. The parsed children fill the ListView through a CommonAdapter, and
 * tapping a row forwards that child to ListentFourActivity under "ListentThree". The click handler
 * reads trainListentSecondJson, which is only assigned once a non-empty response has been parsed,
 * so rows exist only after that.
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

public class ListentThreeActivity extends Activity {

    private ListView listent_three_listview;//列表框
    private TopBarTitle listent_three_topBarTitle;//标题栏
    private CommonAdapter<TrainListent> mAdapter;//适配器
    private LoadingDialog loadingDialog;//加载框
    /**
     * Parsed server response; its result list backs mAdapter, so a row position indexes straight
     * into it.
     */
    private TrainListentSecondJson trainListentSecondJson;//请求服务器返回的信息
    /**
     * Item chosen on the previous screen; its id becomes the parent_id of the request.
     */
    private TrainListent trainListent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_train_listent_three);
        trainListent= (TrainListent) getIntent().getSerializableExtra("ListentSecond");
        init();
        // The request is made only when the passed item has a non-empty name; otherwise the title
        // keeps its default and the list stays empty.
        if (trainListent!=null&&trainListent.getName()!=null&&!trainListent.getName().equals("")){
            listent_three_topBarTitle.setTitleText(trainListent.getName());
            setDate();
        }
        listent_three_topBarTitle.setLeft(true);
        listent_three_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
            @Override
            public void setRightBack() {

            }

            @Override
            public void setLeftBack() {
                ListentThreeActivity.this.finish();
            }
        });
    listent_three_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(ListentThreeActivity.this,ListentFourActivity.class);
            // The position matches the result list because the adapter was built from that same
            // list.
            intent.putExtra("ListentThree",trainListentSecondJson.getResult().get(position));
            startActivity(intent);
        }
    });
    }
    void init(){
        listent_three_listview= (ListView) findViewById(R.id.listent_three_listview);
        listent_three_topBarTitle= (TopBarTitle) findViewById(R.id.listent_three_topBarTitle);
    }
    void setDate(){
        // Without a network only a toast is shown, and no dialog is created.
        if (NetCheck.isCheck(this)){
            loadingDialog=new LoadingDialog(this);
            loadingDialog.setTitle("请稍候...");
            loadingDialog.show();
            RequestParams params=new RequestParams();
            params.addBodyParameter("parent_id",trainListent.getId());
            params.addBodyParameter("type","2");
            HttpxUtils httpxUtils_insert=new HttpxUtils(this);
            httpxUtils_insert.httpPost(params, MusicBoxUrl.TRAINSECONDTHREE_URL);
            httpxUtils_insert.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    // Both callbacks dismiss the dialog, so it is closed whether the request
                    // succeeds or fails.
                    if (loadingDialog!=null) loadingDialog.dismiss();
                    setDateAdapter(result);
                }

                @Override
                public void callFailureBack() {
                    if (loadingDialog!=null) loadingDialog.dismiss();
                    ShowToast.showToast(ListentThreeActivity.this,"获取数据失败");
                }
            });
        }else{
            ShowToast.showToast(this,"网络连接失败");
        }
    }
    void setDateAdapter(String result){
        // An empty body returns silently, with no toast, unlike the no-data case below.
        if (result ==null||result.equals("")){
            return;
        }
        trainListentSecondJson=JsonUtils.getTrainListentSecondJson(result);
        // When there are zero results the adapter is never set, so the list stays blank and only
        // "暂无数据" is shown.
        if (trainListentSecondJson==null||trainListentSecondJson.equals("")||trainListentSecondJson.getResult().size()<=0){
            ShowToast.showToast(this,"暂无数据");
            return;
        }
        mAdapter=new CommonAdapter<TrainListent>(this, trainListentSecondJson.getResult(),R.layout.item_train_listent_list) {
            @Override
            public void convert(ViewHolder helper, TrainListent item) {
                // Each row shows only the item's name, passed through TextUtil.stringFilter.
                helper.setText(R.id.item_train_listent_list_tv, TextUtil.stringFilter(item.getName()));

            }
        };
        listent_three_listview.setAdapter(mAdapter);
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
