/*
 * Shows the child entries of one training entry, fetches them from the server and opens
 * WriteFourActivity for the tapped row. onCreate reads the parent entry from the "WriteSecond"
 * extra and binds the views through init. Only when that entry has a non-empty name does it set
 * the title and call setDate. setDate posts the parent id and hands a successful response to
 * setDateAdapter. setDateAdapter parses the response into trainListentSecondJson and builds the
 * list adapter from its result list. The row click listener reads the same field, so rows exist
 * only after a successful parse.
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

public class WriteThreeActivity extends Activity {

	private LoadingDialog loadingDialog;
	private TopBarTitle write_three_topBarTitle;
	private ListView write_three_listview;
	private TrainListent trainListent;
	private CommonAdapter<TrainListent> mAdapter;
	private TrainListentSecondJson trainListentSecondJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_write_three);
		// The extra may be missing; then the title and the request are both skipped and the list
		// stays empty.
		trainListent = (TrainListent) getIntent().getSerializableExtra(
				"WriteSecond");
		// Must run before the title is touched, because write_three_topBarTitle is null until
		// findViewById fills it.
		init();
		if (trainListent != null && trainListent.getName() != null
				&& !trainListent.getName().equals("")) {
			write_three_topBarTitle.setTitleText(trainListent.getName());
			setDate();
		}
		// Enables the left button; its callback closes this screen, while the right callback does
		// nothing.
		write_three_topBarTitle.setLeft(true);
		write_three_topBarTitle
				.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

					@Override
					public void setRightBack() {

					}

					@Override
					public void setLeftBack() {
						finish();
					}
				});
		write_three_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(WriteThreeActivity.this,
								WriteFourActivity.class);
						// The same result list backs mAdapter, so row position N maps to element
						// N.
						intent.putExtra("WriteThree", trainListentSecondJson
								.getResult().get(position));
						startActivity(intent);
					}
				});
	}

	void init() {
		write_three_listview = (ListView) findViewById(R.id.write_three_listview);
		write_three_topBarTitle = (TopBarTitle) findViewById(R.id.write_three_topBarTitle);
	}

	void setDate() {
		// Without a connection no dialog is created and only a toast is shown, so the list stays
		// empty.
		if (NetCheck.isCheck(WriteThreeActivity.this)) {
			loadingDialog = new LoadingDialog(WriteThreeActivity.this);
			loadingDialog.setTitle("请稍候...");
			loadingDialog.show();
			RequestParams requestParams = new RequestParams();
			// The id of the entry received from the previous screen selects which children the
			// server returns.
			requestParams.addBodyParameter("parent_id", trainListent.getId());
			requestParams.addBodyParameter("type", "1");
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(requestParams, MusicBoxUrl.TRAINSECONDTHREE_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				// Both callbacks dismiss the loading dialog before they show data or a failure
				// toast.
				@Override
				public void callSuccessBack(String data) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					setDateAdapter(data);
				}

				@Override
				public void callFailureBack() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					ShowToast.showToast(WriteThreeActivity.this, "获取数据失败");
				}
			});
		} else {
			ShowToast.showToast(WriteThreeActivity.this, "网络连接失败");
		}
	}

	/**
	 * A null or empty response does nothing at all. A failed parse or an empty result list shows a
	 * "no data" toast and keeps whatever adapter was set before.
	 */
	void setDateAdapter(String json) {
		if (json != null && !json.equals("")) {
			trainListentSecondJson = JsonUtils.getTrainListentSecondJson(json);
			if (trainListentSecondJson != null
					&& !trainListentSecondJson.equals("")) {
				if (trainListentSecondJson.getResult() != null
						&& !trainListentSecondJson.getResult().equals("")
						&& trainListentSecondJson.getResult().size() > 0) {

					mAdapter = new CommonAdapter<TrainListent>(
							WriteThreeActivity.this,
							trainListentSecondJson.getResult(),
							R.layout.item_train_listent_list) {

						@Override
						public void convert(ViewHolder helper, TrainListent item) {
							// Each row shows the item's name after it passes through
							// TextUtil.stringFilter.
							helper.setText(
									R.id.item_train_listent_list_tv,
									TextUtil.stringFilter(item.getName()));
						}
					};
					write_three_listview.setAdapter(mAdapter);
				} else {
					ShowToast.showToast(WriteThreeActivity.this, "暂无数据");
				}
			} else {
				ShowToast.showToast(WriteThreeActivity.this, "暂无数据");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent records when this page is
		// visible.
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
