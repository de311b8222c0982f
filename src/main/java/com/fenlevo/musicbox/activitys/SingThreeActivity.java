/*
 * Shows the topics of one vocal-training category. The TrainListent from the "SingSecond" extra
 * sets the title and supplies parent_id for the request, and the returned rows fill a ListView.
 * Tapping a row opens SingFourActivity with the chosen SingTopic under "SingThree" and the
 * category name under "title", the keys SingFourActivity reads.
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
import com.fenlevo.musicbox.bean.SingTopic;
import com.fenlevo.musicbox.bean.SingTopicJson;
import com.fenlevo.musicbox.bean.TrainListent;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class SingThreeActivity extends Activity {
	private TopBarTitle sing_three_topBarTitle;
	private ListView sing_three_listview;
	
	private CommonAdapter<SingTopic> mAdapter;
	private TrainListent trainListent;
	private SingTopicJson singTopicJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_sing_three);
		// Category chosen in SingSecondActivity. It may be null, which the check below handles.
		trainListent=(TrainListent) getIntent().getSerializableExtra("SingSecond");
		init();
		// Only a category with a non-empty name sets the title and loads topics; otherwise the
		// list stays empty.
		if(trainListent!=null&&trainListent.getName()!=null&&!trainListent.getName().equals("")){
			sing_three_topBarTitle.setTitleText(trainListent.getName());
			setDate();
		}
		sing_three_topBarTitle.setLeft(true);
		sing_three_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
			}
			@Override
			public void setLeftBack() {
				finish();
			}
		});
		sing_three_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SingThreeActivity.this, SingFourActivity.class);
				Bundle bundle=new Bundle();
				// Rows come from getResult().getRows(), the list that backs the adapter, so the
				// position picks the topic shown in the tapped row.
				bundle.putSerializable("SingThree", singTopicJson.getResult().getRows().get(position));
				// The category name becomes the title bar text on the next screen.
				bundle.putString("title", trainListent.getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	void init(){
		sing_three_listview=(ListView) findViewById(R.id.sing_three_listview);
		sing_three_topBarTitle=(TopBarTitle) findViewById(R.id.sing_three_topBarTitle);
	}
	/**
	 * Posts the category id as parent_id with type "3". With no network connection only a toast is
	 * shown.
	 */
	void setDate(){
		if(NetCheck.isCheck(this)){
			RequestParams param = new RequestParams();
			param.addBodyParameter("parent_id", trainListent.getId());
			param.addBodyParameter("type", "3");
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(param, MusicBoxUrl.TRAINTOPIC_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				@Override
				public void callSuccessBack(String json) {
					setDateAdapter(json);
				}
				@Override
				public void callFailureBack() {
					ShowToast.showToast(SingThreeActivity.this, "获取数据失败");
				}
			});
		}else{
			ShowToast.showToast(this, "网络连接失败");
		}
	}
	/**
	 * Ignores a null or empty response. Otherwise each row shows the topic name and its remark.
	 */
	void setDateAdapter(String json){
		if(json!=null&&!json.equals("")){
			singTopicJson=JsonUtils.getSingTopic(json);
			mAdapter=new CommonAdapter<SingTopic>(SingThreeActivity.this, singTopicJson.getResult().getRows(), R.layout.item_train_sing_three_list) {
				@Override
				public void convert(ViewHolder helper, SingTopic item) {
					helper.setText(R.id.item_train_sing_three_list_title_tv, item.getName());
					helper.setText(R.id.item_train_sing_three_list_dec_tv, item.getRemark());
				}
			};
			sing_three_listview.setAdapter(mAdapter);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session, which onPause ends.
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
