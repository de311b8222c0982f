/*
 * Shows a paged list of songs fetched from the server for the stored user, and opens a playback
 * screen for a tapped song. onCreate reads the user from SaveTools, wires the views in init, then
 * requests page 1. Each pull-up increments page and requests the next page. Every response appends
 * to listSong, which backs the adapter, and page is reset to oldpage whenever a request fails or
 * returns nothing. The on-disk music helpers at the end work only on file names and touch no list
 * state.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.bean.SongJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHeight;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableScrollView;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale") public class BuyedSecondActivity extends Activity{
	private TopBarTitle buyed_second_topBarTitle;

	private PullToRefreshLayout buyed_second_refresh_view;
	private PullableScrollView buyed_second_slv;
	private ListView buyed_second_lv;
	
	/**
	 * Backs the adapter and is passed whole to the playback screen. The cast to ArrayList in the
	 * click handler holds because this field is created as an ArrayList and never reassigned.
	 */
	private List<Song> listSong=new ArrayList<Song>();
	private CommonAdapter<Song> mAdapter;

	private UserInfo userInfo;
	private View loading_more_include;
	
	/**
	 * page is the page number sent with the next request, starting at 1. oldpage keeps the value
	 * from before a load-more increment so failures can restore it.
	 */
	private int page=1;	private int oldpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_buyed_second);
		// Read before setSongDate runs, because the request body uses this user's id.
		userInfo= SaveTools.getUserInfo(BuyedSecondActivity.this);
		init();	
		
		// true marks the initial load, which no pull started, so the callbacks skip
		// loadmoreFinish.
		setSongDate(true);
	}
	
	 void init(){
		 buyed_second_topBarTitle=(TopBarTitle) findViewById(R.id.buyed_second_topBarTitle);
		 buyed_second_topBarTitle.setTitleText("歌曲伴奏");
		 buyed_second_topBarTitle.setLeft(true);
		 buyed_second_topBarTitle.setRight(false);
		 buyed_second_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			
			@Override
			public void setRightBack() {
				
			}
			
			@Override
			public void setLeftBack() {
				BuyedSecondActivity.this.finish();
			}
		});
		
		buyed_second_refresh_view= (PullToRefreshLayout) findViewById(R.id.buyed_second_refresh_view);
		buyed_second_refresh_view.setPullDownUp(false, true);
		buyed_second_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Example: with page 2, oldpage becomes 2 and page becomes 3; if page 3 comes back
				// empty, the callback sets page back to 2.
				oldpage=page; page++;
				setSongDate(false);
			}
		});
		
		buyed_second_slv=(PullableScrollView) findViewById(R.id.buyed_second_slv);
		buyed_second_slv.setIsPullDown(false);
		
		buyed_second_lv=(ListView) findViewById(R.id.buyed_second_lv);
		loading_more_include=findViewById(R.id.loading_more_include);
		
		buyed_second_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(BuyedSecondActivity.this,RecordPlayActivity.class);
				
				Bundle bundle=new Bundle();
				// position indexes listSong directly, because setMyAdapter builds the adapter over
				// this same list.
				bundle.putParcelable("Song", listSong.get(position));
				bundle.putParcelableArrayList("listSong", (ArrayList<? extends Parcelable>) listSong);
				bundle.putInt("position", position);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	 }

		/****
		 * 布置歌曲页面
		 * @param isFirst
		 */
		private void setSongDate(boolean isFirst){
			// Every failure path hides the loading footer where needed, sets page back to oldpage
			// and, for load-more calls only, reports FAIL to the refresh layout so its loading
			// state ends. The no-network branch does the same without sending a request.
			if (NetCheck.isCheck(BuyedSecondActivity.this)) {
				RequestParams params=new RequestParams();
				params.addBodyParameter("user_id", userInfo.getUserId()+"");
				params.addBodyParameter("page", page+"");
				
				HttpxUtils requestData=new HttpxUtils(BuyedSecondActivity.this);
				requestData.httpPost(params, MusicBoxUrl.LISTSONGBUY_URL);
				requestData.setHttpCallBack(new HttpxUtils.HttpCallBack() {
					@Override
					public void callSuccessBack(String json) {
						
						// An empty body and a body that parses to nothing take the same path: hide
						// the footer, restore page, report failure.
						if (json==null||json.equals("")) {
							if (loading_more_include.getVisibility()!=View.GONE) {
								loading_more_include.setVisibility(View.GONE);
							}
							page=oldpage;
							if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
							return;
						}
						SongJson publicJson=JsonUtils.getListSong(json);
						if (publicJson==null||publicJson.equals("")) {
							if (loading_more_include.getVisibility()!=View.GONE) {
								loading_more_include.setVisibility(View.GONE);
							}
							page=oldpage;
							if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
							return;
						}
						if (publicJson.getCode()==200) {
							// Success is reported before the result is checked, so an empty last
							// page ends the pull normally and shows only the end-of-list toast.
							if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							if (publicJson.getResult()==null||publicJson.getResult().equals("")||publicJson.getResult().size()<=0) {
								if (loading_more_include.getVisibility()!=View.GONE) {
									loading_more_include.setVisibility(View.GONE);
								}
								page=oldpage;
								ShowToast.showToast(BuyedSecondActivity.this, "已经到底了");
								return;
							}
							// Appends rather than replaces, so the list grows page by page;
							// setMyAdapter then refreshes the view.
							listSong.addAll(publicJson.getResult());
							setMyAdapter();
							
							// Compares the total list size, not this page's count. With 8 songs
							// after page 1 the footer is hidden; with 20 it is shown.
							if (listSong.size()<10) {
								if (loading_more_include.getVisibility()!=View.GONE) {
									loading_more_include.setVisibility(View.GONE);
								}
							}else if (loading_more_include.getVisibility()==View.GONE) {
								loading_more_include.setVisibility(View.VISIBLE);
							}
							
						}else {

							if (loading_more_include.getVisibility()!=View.GONE) {
								loading_more_include.setVisibility(View.GONE);
							}
							page=oldpage;
							if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					}
					
					@Override
					public void callFailureBack() {

						if (loading_more_include.getVisibility()!=View.GONE) {
							System.out.println("@@@@    Include   "+(loading_more_include.getVisibility()==View.GONE));
							loading_more_include.setVisibility(View.GONE);
						}
						page=oldpage;
						if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
						ShowToast.showToast(BuyedSecondActivity.this, "服务器错误");
					}
				});
				
			}else {
				page=oldpage;
				if (!isFirst) buyed_second_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
				ShowToast.showToast(BuyedSecondActivity.this, "当前网络不可用");
			}
			
		}


	/** 第一次创建适配器，之后只刷新，并重新计算列表高度 */
	void setMyAdapter() {
		// The adapter is created once over listSong; later calls only notify it after listSong has
		// grown.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<Song>(this, listSong, R.layout.item_train_select_list) {
				@Override
				public void convert(ViewHolder helper, Song item) {
					// Each row shows the song's name and its remark.
					helper.setText(R.id.item_recommend_sing_name_tv, item.getName());
					helper.setText(R.id.item_recommend_sing_desc_tv, item.getRemark());
				}
			};
			buyed_second_lv.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Runs on both branches so the list view's height is recomputed after every append.
		ViewHeight.setListViewHeightBasedOnChildren(buyed_second_lv);
	}
	
	/***
	 * 获取音乐文件名
	 * @return
	 * @throws IOException 
	 */
	@SuppressLint("DefaultLocale") private List<String> getPathFromSD() throws IOException {
		// Lists the music files in MusicBox/Music on external storage, creating that folder if it
		// is missing. Names are returned with the folder prefix cut off, so
		// .../MusicBox/Music/a.mp3 becomes a.mp3.
		List<String> musicList = new ArrayList<String>();
		String musicPath=Environment.getExternalStorageDirectory().toString()+"/MusicBox/Music";
		File musicDir=new File(musicPath);
		if (musicDir.exists()!=true) musicDir.mkdir();
		File[] files = musicDir.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				if (checkIsMusicFile(file.getPath())) {
					musicList.add(file.getPath().replace(musicPath+"/", ""));
				}
			}
			return musicList;
		} else
		return musicList;
	}

	/**
	 * 检查扩展名，得到音乐格式的文件
	 * 
	 * @param fName 文件名
	 * @return
	 */
	@SuppressLint("DefaultLocale") 
	private boolean checkIsMusicFile(String fName) {
		boolean isMusicFile = false;

		// 获取扩展名
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();

		// The extension is the text after the last dot, lower-cased, so A.MP3 gives mp3 and
		// matches. With no dot, lastIndexOf gives -1 and the whole path string is compared
		// instead.
		if (FileEnd.equals("mp3") || FileEnd.equals("wav") || FileEnd.equals("flac") || FileEnd.equals("wma") || FileEnd.equals("ogg")) {
			isMusicFile = true;
		} else {
			isMusicFile = false;
		}
		return isMusicFile;
	}
	
	/****
	 * Umeng 统计
	 */
	public void onResume() {
		// Forwards resume and pause to MobclickAgent so analytics sessions follow this screen's
		// lifecycle.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
