/*
 * Lists the second-level categories of a music-theory course chosen earlier, passed in the
 * "TrainWrite" extra. On create it posts that item's id to the server, fills the ListView with the
 * returned TrainListent entries, and opens WriteThreeActivity with the tapped entry under the
 * "WriteSecond" extra. Analytics sessions are paired in onResume and onPause.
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
import com.fenlevo.musicbox.bean.TrainWrite;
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

/**
 * 乐理课程中 二级分类
 */
public class WriteSecondActivity extends Activity {
	private ListView write_second_listview;
	private TopBarTitle write_second_topBarTitle;
	/**
	 * Holds the last parsed response; item clicks read their entry by position from its result
	 * list, so it must match what the adapter shows.
	 */
	private TrainListentSecondJson trainListentSecondJson;
	private TrainWrite trainWirte;
	private CommonAdapter<TrainListent> mAdapter;
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_write_second);
		trainWirte = (TrainWrite) getIntent().getSerializableExtra("TrainWrite");
		init();
		System.out.println("@@@@@    trainWirte==null    "+(null == trainWirte ? null : trainWirte.getName()));
		// Nothing is fetched unless the item has a non-empty name, which leaves the list empty and
		// rows cannot be clicked.
		if(null != trainWirte){
			if(null != trainWirte.getName() && !trainWirte.getName().equals("")){
				write_second_topBarTitle.setTitleText(trainWirte.getName());
				setDate();
			}
		}
		write_second_topBarTitle.setLeft(true);
		write_second_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
			}
			@Override
			public void setLeftBack() {
				finish();
			}
		});
		write_second_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(WriteSecondActivity.this, WriteThreeActivity.class);
				intent.putExtra("WriteSecond", trainListentSecondJson.getResult().get(position));
				startActivity(intent);
			}
		});
	}
	
	void init(){
		write_second_listview = (ListView) findViewById(R.id.write_second_listview);
		write_second_topBarTitle = (TopBarTitle) findViewById(R.id.write_second_topBarTitle);
	}
	
	void setDate(){
		if(NetCheck.isCheck(this)){
			// The loading dialog is dismissed in both callbacks, so it never stays up after the
			// request ends.
			loadingDialog = new LoadingDialog(WriteSecondActivity.this);
			loadingDialog.setTitle("请稍候...");
			loadingDialog.show();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("parent_id",trainWirte.getId());
			// Type "1" is fixed here, the same value the quiz screen sends, and no page number is
			// sent, so all subcategories come in one response.
			requestParams.addBodyParameter("type", "1");
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(requestParams, MusicBoxUrl.TRAINSECONDTHREE_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				@Override
				public void callSuccessBack(String json) {
					if(null != loadingDialog ){
						loadingDialog.dismiss();
					}
					setDateAdapter(json);
				}
				@Override
				public void callFailureBack() {
					if(null != loadingDialog ){
						loadingDialog.dismiss();
					}
					ShowToast.showToast(WriteSecondActivity.this, "获取数据失败");
				}
			});
		}else{
			ShowToast.showToast(this, "网络连接失败");
		}
	}
	
	void setDateAdapter(String json){
		// An empty reply or a failed parse shows "no data"; a result list with no entries leaves
		// the list without an adapter and shows no message.
		if(null != json && !json.equals("")){
			trainListentSecondJson = JsonUtils.getTrainListentSecondJson(json);
			if(null != trainListentSecondJson && !trainListentSecondJson.equals("")){
				if(null != trainListentSecondJson.getResult() && !trainListentSecondJson.getResult().equals("")){
					if(trainListentSecondJson.getResult().size()>0){
						mAdapter = new CommonAdapter<TrainListent>(WriteSecondActivity.this,trainListentSecondJson.getResult(),R.layout.item_train_listent_list) {
							@Override
							public void convert(ViewHolder helper,TrainListent item) {
								// Row text goes through TextUtil.stringFilter before it is shown;
								// the name passed to the next screen is the unfiltered item.
								helper.setText(R.id.item_train_listent_list_tv,TextUtil.stringFilter(item.getName()));
							}
						};
						write_second_listview.setAdapter(mAdapter);	
					}
				}
			}else{
				ShowToast.showToast(WriteSecondActivity.this, "暂无数据");
			}
		}else{
			ShowToast.showToast(WriteSecondActivity.this, "暂无数据");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
