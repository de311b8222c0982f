/*
 * Shows the first level of vocal-training categories. onCreate binds the views, sets the title and
 * requests the list, and the network callback fills a ListView. Tapping a row opens
 * SingThreeActivity with that category's TrainListent under the "SingSecond" key.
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
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class SingSecondActivity extends Activity {
	private TopBarTitle sing_second_topBarTitle;
	private ListView sing_second_listview;
	
	private CommonAdapter<TrainListent> mAdapter;
	
	private TrainListentSecondJson trainListentSecondJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_sing_second);
		init();
		sing_second_topBarTitle.setTitleText("练声");
		setDate();
		sing_second_topBarTitle.setLeft(true);
		sing_second_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
			}
			@Override
			public void setLeftBack() {
				finish();
			}
		});
		sing_second_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SingSecondActivity.this, SingThreeActivity.class);
				// The position indexes the same result list that backs the adapter, so the object
				// passed on matches the tapped row. The list is empty until data arrives, so no
				// click can come before trainListentSecondJson is set.
				intent.putExtra("SingSecond", trainListentSecondJson.getResult().get(position));
				startActivity(intent);
			}
		});
	}
	void init(){
		sing_second_listview=(ListView) findViewById(R.id.sing_second_listview);
		sing_second_topBarTitle=(TopBarTitle) findViewById(R.id.sing_second_topBarTitle);
	}
	/**
	 * Requests categories with parent_id "0" and type "3". With no network connection it only
	 * shows a toast, and a failed request also ends with a toast and an empty list.
	 */
	void setDate(){
		if(NetCheck.isCheck(this)){
			RequestParams param = new RequestParams();
			param.addBodyParameter("parent_id", "0");
			param.addBodyParameter("type", "3");
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(param, MusicBoxUrl.TRAINSECONDTHREE_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				@Override
				public void callSuccessBack(String json) {
					setDateAdapter(json);
				}
				@Override
				public void callFailureBack() {
					ShowToast.showToast(SingSecondActivity.this, "获取数据失败");
				}
			});
		}else{
			ShowToast.showToast(this, "网络连接失败");
		}
	}
	/**
	 * A null or empty response leaves the list untouched. Otherwise the parsed result becomes the
	 * adapter data, and each row shows the category name.
	 */
	void setDateAdapter(String json){
		if(json!=null&&!json.equals("")){
			trainListentSecondJson=JsonUtils.getTrainListentSecondJson(json);
			mAdapter=new CommonAdapter<TrainListent>(SingSecondActivity.this, trainListentSecondJson.getResult(), R.layout.item_train_listent_list) {
				@Override
				public void convert(ViewHolder helper, TrainListent item) {
					helper.setText(R.id.item_train_listent_list_tv, item.getName());
				}
			};
			sing_second_listview.setAdapter(mAdapter);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the start of the analytics session; onPause reports its end.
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
