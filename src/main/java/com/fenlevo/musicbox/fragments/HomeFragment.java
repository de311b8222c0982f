/*
 * Shows a pageable news list under a slideshow banner, fetching pages by HTTP POST and opening a
 * tapped item in WebViewActivity. onCreateView reads the saved user, wires the views in init and
 * requests page 1; pull-down then asks for a fresh page 1 and pull-up for the next page, both
 * through setNewsDate. Each good response either replaces or extends newsInfoList, which
 * setMyAdapter binds once and afterwards only refreshes. The page and oldpage fields are shared by
 * all paths: any failure or empty result puts page back to oldpage. Every request ends by telling
 * the pull layout whether it succeeded, and onResume reloads page 1 when isChannl is set.
 */
package com.fenlevo.musicbox.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.NewsJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHeight;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableScrollView;
import com.fenlevo.musicbox.view.SlideShowView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	private View homeView;
	private PullableScrollView home_refresh_psv;
	private SlideShowView home_slideshowView;
	private TextView home_list_title_tv;
	private ListView home_listview;
	private CommonAdapter<NewsInfo> mAdapter;
	private List<NewsInfo> newsInfoList = new ArrayList<NewsInfo>();
	private PullToRefreshLayout mPullToRefreshLayout;
	private UserInfo userInfo;
	
	/**
	 * Static, so it is shared by every instance; onResume reloads page 1 when it is true and then
	 * clears it.
	 */
	public static boolean isChannl = false; 
	private LoadingDialog loadingDialog;
	
	/**
	 * page is the page being requested and oldpage the one to fall back to. For example, with page
	 * 3 shown, a pull-up sets oldpage 3 and page 4; an empty result puts page back to 3, so the
	 * next pull-up asks for 4 again.
	 */
	private int page = 1;
	private int oldpage ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		homeView = inflater.inflate(R.layout.fragment_home, container,false);
		setUserInfo();
		init();
		setNewsDate(true);
		return homeView;
	}

	void init() {
		
		mPullToRefreshLayout = (PullToRefreshLayout) homeView.findViewById(R.id.home_refresh_view);
		mPullToRefreshLayout.setPullDownUp(true, true);
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				/* 从第一页重新加载，失败时回到已加载的页 */
				oldpage = page;
				page = 1;
				setNewsDate(true);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				oldpage = page;
				page++;
				setNewsDate(false);
			
			}
		});
		
		
		home_refresh_psv = (PullableScrollView) homeView.findViewById(R.id.home_refresh_psv);
		home_refresh_psv.setIsPullDown(true);
		home_slideshowView = (SlideShowView) homeView.findViewById(R.id.home_slideshowView);
		/* 图片高度为屏幕宽度的15/24 */
		LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(Screen.Width(homeView.getContext()), Screen.Width(homeView.getContext())*15/24);
		// On a 1080-pixel-wide screen this gives 1080 by 675, with integer division dropping any
		// fraction.
		home_slideshowView.setLayoutParams(rLayoutParams);

		home_list_title_tv = (TextView) homeView.findViewById(R.id.home_list_title_tv);
		home_list_title_tv.setPadding(15, 15, 15, 15);
		home_listview = (ListView) homeView.findViewById(R.id.home_listview);
		home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(homeView.getContext(),WebViewActivity.class);					
				Bundle bundle = new Bundle();
				System.out.println("@@@@    NewsInfo.Singin="+newsInfoList.get(position).getSignin());
				// Position indexes newsInfoList directly, so the list must stay in the same order
				// as the adapter's rows.
				bundle.putSerializable("NewsInfo", newsInfoList.get(position));
				bundle.putString("from", "HomeFragment");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		home_listview.setFocusable(false);
	}
	
	/**
	 * isFirst true means a page-1 load that replaces the list and finishes a refresh; false means
	 * a load-more that appends and finishes a load-more.
	 */
	private void setNewsDate(final boolean isFirst){
		if (NetCheck.isCheck(homeView.getContext())) {
			// loadingDialog is never set back to null, so the dialog appears at most once per
			// fragment, on the first load; later loads rely on the pull layout's own indicator.
			if (isFirst && loadingDialog == null) {
				loadingDialog = new LoadingDialog(homeView.getContext());
				loadingDialog.show();
			}
			RequestParams requestParams = new RequestParams();
			// user_id is sent only when a saved user has a positive id; otherwise just the page
			// number goes out.
			if (userInfo != null && userInfo.getUserId() > 0) {
				requestParams.addBodyParameter("user_id",String.valueOf(userInfo.getUserId()));
			}
			requestParams.addBodyParameter("page", ""+page);
			HttpxUtils httpxUtils = new HttpxUtils(homeView.getContext());
			httpxUtils.httpPost(requestParams, MusicBoxUrl.NEWSLIST_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					
					if (json == null || json.equals("")) {
						page = oldpage;
						if(!isFirst){
							// FAIL is passed on every failure path and SUCCEED only on a 200 response.
							mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}else{
							mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}
						return;
					}
					NewsJson newsJson = JsonUtils.getNewsList(json);
					if(newsJson == null || newsJson.equals("")){
						page = oldpage;
						if(!isFirst){
							mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}else{
							mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}
						return ;
					}
					
					if (newsJson.getCode() == 200) {
						// Success is reported to the layout before the result is checked, so an
						// empty page still ends the gesture as succeeded.
						if(!isFirst){
							mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}else{
							mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						// An empty result means there are no more pages; the list is left as it
						// was and the toast says the end has been reached.
						if (newsJson.getResult() == null || newsJson.getResult().equals("") || newsJson.getResult().size()<=0) {
							page = oldpage;
							ShowToast.showToast(homeView.getContext(), "已经到底了");
							return;
						}
						
						// Removing the list from itself clears it, so a refresh replaces the rows
						// while a load-more appends to them. The same list object is changed in
						// place rather than swapped for a new one.
						if(isFirst)
							newsInfoList.removeAll(newsInfoList);
						newsInfoList.addAll(newsJson.getResult());
						setMyAdapter(newsInfoList);					
						
						
					}else{
						page = oldpage;
						if(!isFirst){
							mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}else{
							mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}
					}
				}

				@Override
				public void callFailureBack() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					page = oldpage;
					if(!isFirst){
						mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}else{
						mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}
				
			});			
		}else {
			page = oldpage;
			if(!isFirst){
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}else{
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			ShowToast.showToast(homeView.getContext(), "当前网络不可用");
		}
	}
	
	
	/**
	 * The adapter is built only on the first call; later calls just notify it of changes. The list
	 * height is recalculated after both.
	 */
	void setMyAdapter(List<NewsInfo> newsInfos){
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<NewsInfo>(homeView.getContext(), newsInfos, R.layout.item_home_list) {
					@Override
					public void convert(ViewHolder helper, NewsInfo item) {
						System.out.println("@@@@    mAdapter    Singin="+item.getSignin());
						// Every branch sets the same title, so the type value does not change the
						// row's text.
						if (item.getType().equals("1")) {
							helper.setText(R.id.item_home_list_title_tv, item.getTitle());							
						}else if(item.getType().equals("2")){
							helper.setText(R.id.item_home_list_title_tv, item.getTitle());							
						}else{
							helper.setText(R.id.item_home_list_title_tv, item.getTitle());
						}
						
						// The time text is only set when an update time is present; otherwise that
						// view is left untouched.
						if (item.getUpdated() != null && !item.getUpdated().equals("") ) {
							helper.setText(R.id.item_home_list_time_tv, item.getUpdated());
						}
						ImageView mask = (ImageView)helper.getView(R.id.item_home_list_iv_mask);

						// The mask is shown only when video equals 1 and hidden for every other
						// value.
						if (item.getVideo() == 1) {
							mask.setVisibility(View.VISIBLE);
						}else {
							mask.setVisibility(View.GONE);
						}
						
						// A new loader is made for each row bind, with the ROUND option and 90 by
						// 90.
						XutilsImageLoader imageLoader = new XutilsImageLoader(homeView.getContext(), XutilsImageLoader.ROUND, 90, 90);
						imageLoader.display((ImageView)helper.getView(R.id.item_home_list_iv_01), item.getImage());
						
					}
				};
			home_listview.setAdapter(mAdapter);
			ViewHeight.ListViewHeight(home_listview);
		}else {
			mAdapter.notifyDataSetChanged();
			ViewHeight.ListViewHeight(home_listview);
		}
	}

	private void setUserInfo() {
		userInfo = SaveTools.getUserInfo(homeView.getContext());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The saved user is read again on every resume, so the next request uses the current
		// user_id.
		setUserInfo();
		if (isChannl) {
			page = 1;
			setNewsDate(true);
		}
		isChannl = false;
	}
	
}
