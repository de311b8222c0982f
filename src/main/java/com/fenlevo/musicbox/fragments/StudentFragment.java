/*
 * Shows a list of provinces beside a pull-to-refresh list of news items for the chosen province,
 * and opens a tapped item in WebViewActivity. onCreateView calls init to find the views and pick
 * the starting province, then requests page 1. Choosing a province, pulling down or pulling up
 * calls setSchoolDate with type 0, 1 or 2. setSchoolDate posts the province code and page, and on
 * success hands the result to setAdapterData, which replaces or appends the list and rebinds it
 * through setMyAdapter. page and oldpage are shared state: callers set oldpage before changing
 * page, and each failure or empty result copies oldpage back into page.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.adapter.ProvinceAdapter;
import com.fenlevo.musicbox.base.MusicApplication;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.NewsJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ProvinceAndCode;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends Fragment{
	// 请求网络页面数字
	private int page = 1;
	private View studentView;
	private ListView   student_listview_01;//省份
	private PullableListView   student_listview_02;//内容
	private List<NewsInfo> studentInfoList = new ArrayList<NewsInfo>();//招生资讯数据源
	private RelativeLayout loading_rl;//数据加载中
	private View loading_more_include;//加载更多提示
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * ListView适配器
	 */
	private CommonAdapter<NewsInfo> mAdapter;
	private ProvinceAdapter mProvinceAdapter;
	private ProvinceAndCode provinceAndCode;//省级名称与对应Code
	//省级CODE
	private int provinceCode;
	/**
	 * Public and static, so every instance of this fragment shares it and other classes can read
	 * it; it holds the index of the province last chosen.
	 */
	public static int select = 0;
	// 请求前的页码，请求失败或无数据时恢复
	private int oldpage;
	/**
	 * Stays 0, the first province, unless init finds a provinceName on the application object.
	 */
	private int provinceItem=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		studentView = inflater.inflate(R.layout.fragment_student, container, false);
		init();
		// Must run after init, which creates provinceAndCode and may change provinceItem; before
		// that provinceAndCode is null.
		provinceCode=provinceAndCode.getProvinceList().get(provinceItem).getProvinceCode();
		mProvinceAdapter = new ProvinceAdapter(studentView.getContext(), provinceAndCode.getProvinceList(), ProvinceAdapter.STUDENTFRAGMENT);
		student_listview_01.setAdapter(mProvinceAdapter);
		student_listview_01.setSelection(provinceItem);
		select=provinceItem;
		student_listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Both page and oldpage go back to 1, so the new province starts at its first
				// page, and a failed request also leaves page at 1.
				select=position;
				provinceCode=provinceAndCode.getProvinceList().get(position).getProvinceCode();
				oldpage = 1;
				page = 1;
				mProvinceAdapter.notifyDataSetChanged();
				// Type 0 shows the full loading overlay instead of finishing a pull indicator,
				// because no pull gesture started this request.
				setSchoolDate(0);

			}
		});
		student_listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				Intent intent = new Intent(studentView.getContext(), WebViewActivity.class);
				Bundle mBundle = new Bundle();
				// The tapped item is taken from studentInfoList by position and passed as a
				// Serializable extra under the key NewsInfo.
				mBundle.putSerializable("NewsInfo", studentInfoList.get(position));
				intent.putExtras(mBundle);
				startActivity(intent);




			}
		});
		// The first load uses type 0, so only the loading overlay shows and nothing is appended.
		setSchoolDate(0);
		return studentView;
	}
	
	void init() {
		student_listview_01 = (ListView) studentView.findViewById(R.id.student_listview_01);
		loading_more_include = studentView.findViewById(R.id.loading_more_include);
		student_listview_02 = (PullableListView) studentView.findViewById(R.id.student_plv);
		student_listview_02.setIsPullDown(true);
		loading_rl = (RelativeLayout) studentView.findViewById(R.id.loading_rl);
		mPullToRefreshLayout = (PullToRefreshLayout)studentView.findViewById(R.id.sutdent_refresh_view);
		// 设置上、下拉刷新
		mPullToRefreshLayout.setPullDownUp(true, true);
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				oldpage = 1;
				page = 1;
				setSchoolDate(1);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				oldpage = page;
				page++;
				setSchoolDate(2);
			}
		});
		provinceAndCode = new ProvinceAndCode(studentView.getContext());
		provinceAndCode.setDate();
		// If provinceName is null, provinceItem keeps its default of 0.
		if(((MusicApplication)getActivity().getApplication()).provinceName!=null)
		{
			provinceItem = provinceAndCode.provinceGetItem((((MusicApplication)getActivity().getApplication()).provinceName));
		}

	}


	// 请求成功
	private void setSucceed(int state) {
		// State 0 has no pull indicator to close, so it falls to default and does nothing.
		switch (state) {
			case 1:
				if (mPullToRefreshLayout != null) {
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);// 成功
				}
				break;
			case 2:
				if (mPullToRefreshLayout != null) {
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);// 成功
				}
				break;
			default:
				break;
		}
	}

	// 请求失败
	private void setFaile(int state) {
		// Mirrors setSucceed but reports FAIL, so the pull indicator still closes after an error.
		switch (state) {
			case 1:
				if (mPullToRefreshLayout != null) {
					mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);// 失败
				}
				break;
			case 2:
				if (mPullToRefreshLayout != null) {
					mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);// 失败
				}
				break;
			default:
				break;
		}
	}
	
	// 填充数据
	void setAdapterData(List<NewsInfo> newsList, int state) {
		// Cases 0 and 1 swap in the returned list object itself, so a later case 2 appends into
		// that same list.
		switch (state) {
			case 0:
				studentInfoList = (ArrayList<NewsInfo>) newsList;
				setMyAdapter();
				break;
			case 1:
				studentInfoList = (ArrayList<NewsInfo>) newsList;
				setMyAdapter();
				break;
			case 2:
				studentInfoList.addAll(newsList);
				setMyAdapter();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	// 招生资讯数据
	private void setSchoolDate(final int type) {
		// Without a network no request is sent; page is restored and any open pull indicator is
		// closed as failed.
		if (NetCheck.isCheck(studentView.getContext())) {
			switch (type) {
				case 0:
					if (loading_rl.getVisibility() == View.GONE) {
						loading_rl.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
			RequestParams params = new RequestParams();
			// Both values are sent as strings in the POST body; page is the one already changed by
			// the caller.
			params.addBodyParameter("code", provinceCode + "");
			params.addBodyParameter("page", page + "");
			HttpxUtils httpx = new HttpxUtils(studentView.getContext());
			httpx.httpPost(params, MusicBoxUrl.STUDENT_URL);
			httpx.setHttpCallBack(new HttpxUtils.HttpCallBack() {
						@Override
						public void callSuccessBack(String json) {
							if (loading_rl.getVisibility() != View.GONE) {
								loading_rl.setVisibility(View.GONE);
							}
							if (json != null && !json.equals("")) {
								NewsJson newsJson = JsonUtils.getNewsList(json);
								if (newsJson != null && !newsJson.equals("")) {
									// Only code 200 counts as success; any other code restores
									// page and closes the indicator as failed.
									if (newsJson.getCode() == 200) {
										// 请求成功
										setSucceed(type);
										if (newsJson.getResult() != null && !newsJson.getResult().equals("")) {
											// setAdapterData runs even for an empty result, so an
											// empty refresh clears the shown list, while an empty
											// load-more appends nothing.
											setAdapterData(newsJson.getResult(), type);
											if (newsJson.getResult().size() <= 0) {
												// For example, a pull-up from page 2 to 3 that
												// returns zero items keeps the list, sets page back
												// to 2 and shows the end-of-list toast.
												page = oldpage;
												if (type == 2) {
													ShowToast.showToast(studentView.getContext(), "已经到底了");
												} else if (type == 0) {
													ShowToast.showToast(studentView.getContext(), "暂无数据");
												} else if (type == 1) {
													// 刷新
													ShowToast.showToast(studentView.getContext(), "暂无数据");
												}
											}
										} else {
											// With a null result, setSucceed has already closed
											// the indicator as successful, but page is still
											// restored.
											if (loading_more_include.getVisibility() != View.GONE) {
												loading_more_include.setVisibility(View.GONE);
											}
											page = oldpage;
											ShowToast.showToast(studentView.getContext(), "暂无数据");
										}
									} else {
										if (loading_more_include.getVisibility() != View.GONE) {
											loading_more_include.setVisibility(View.GONE);
										}
										page = oldpage;
										ShowToast.showToast(studentView.getContext(), "服务器返回为空");
										setFaile(type);
									}
								} else {
									if (loading_more_include.getVisibility() != View.GONE) {
										loading_more_include.setVisibility(View.GONE);
									}
									page = oldpage;
									ShowToast.showToast(studentView.getContext(), "服务器返回为空");
									setFaile(type);
								}
							} else {
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include.setVisibility(View.GONE);
								}
								page = oldpage;
								ShowToast.showToast(studentView.getContext(), "服务器返回为空");
								setFaile(type);
							}
						}

						@Override
						public void callFailureBack() {
							// Any transport failure hides both loading views before restoring
							// page, so neither overlay stays on screen.
							if (loading_rl.getVisibility() != View.GONE) {
								loading_rl.setVisibility(View.GONE);
							}
							if (loading_more_include.getVisibility() != View.GONE) {
								System.out.println("@@@@    Include   "
										+ (loading_more_include.getVisibility() == View.GONE));
								loading_more_include.setVisibility(View.GONE);
							}
							page = oldpage;
							setFaile(type);
							ShowToast.showToast(studentView.getContext(), "服务器错误");
						}
					}

			);
		} else {
			page = oldpage;
			setFaile(type);
			ShowToast.showToast(studentView.getContext(), "当前网络不可用");
		}
	}

	
	// 设置适配器数据
	void setMyAdapter() {
		// setDatas is called again because cases 0 and 1 of setAdapterData replace the list object
		// the adapter was built with.
		if (mAdapter != null) {
			mAdapter.setDatas(studentInfoList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommonAdapter<NewsInfo>(studentView.getContext(), studentInfoList,
					R.layout.item_student_list_02) {
				@Override
				public void convert(ViewHolder helper, NewsInfo item) {
					helper.setText(R.id.item_student_list_02_title_tv, item.getTitle());
					System.out.println("@@@@@    说明     " + item.getRemark());
					helper.setText(R.id.item_student_list_02_time_tv, item.getRemark());
					// Each bind creates a new loader that draws the item's image round at 90 by
					// 90.
					XutilsImageLoader xUtilsImageLoader = new XutilsImageLoader(mContext, XutilsImageLoader.ROUND, 90, 90);
					xUtilsImageLoader.display((ImageView) helper.getView(R.id.item_student_list_02_iv), item.getImage());
				}
			};
			// The adapter is attached only the first time; later calls reuse it through the branch
			// above.
			student_listview_02.setAdapter(mAdapter);
		}
	}
	
}
