/*
 * Shows a province list beside a paged news list for the chosen province, which is loaded from a
 * server. Picking a province, pulling down and pulling up each call setSchoolDate, with type 0, 1
 * or 2. It posts the province code and page number, and its callback replaces (types 0 and 1) or
 * appends (type 2) rows through setAdapterData and setMyAdapter. page and oldpage are shared
 * state: every caller except the first load sets oldpage before changing page, and each failure or
 * empty result copies oldpage back into page.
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

public class FindSchoolFragment_2 extends Fragment {
	private View findSchoolView_2;
	private CommonAdapter<NewsInfo> mAdapter;
	private PullToRefreshLayout mPullToRefreshLayout;

	private List<NewsInfo> school_2_InfoList = new ArrayList<NewsInfo>();

	private PullableListView find_school_2_plv;
	private int page = 1;
	/**
	 * Page to fall back to when a request fails or returns nothing; it is 0 until a province
	 * click, refresh or load-more assigns it.
	 */
	private int oldpage;
	private RelativeLayout loading_rl;
	private View loading_more_include;
	/**
	 * Sent to the server as the "code" body parameter, taken from the province list at the
	 * selected position.
	 */
	private int provinceCode;

	private ListView find_school_2_listview_1;
	/**
	 * Written on creation and on each province click with the chosen position; this class never
	 * reads it.
	 */
	public static int select;
	private ProvinceAdapter mProvinceAdapter;
	private ProvinceAndCode provinceAndCode;
	/**
	 * Index into the province list; it stays 0 unless init finds the application's provinceName.
	 */
	private int provinceItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		findSchoolView_2 = inflater.inflate(R.layout.fragment_find_school_2,
				container, false);
		// Must run first because it builds provinceAndCode and provinceItem, which the next
		// statement reads.
		init();
		provinceCode = provinceAndCode.getProvinceList().get(provinceItem)
				.getProvinceCode();
		mProvinceAdapter = new ProvinceAdapter(findSchoolView_2.getContext(),
				provinceAndCode.getProvinceList(), ProvinceAdapter.FINDSCHOOL_02);
		find_school_2_listview_1.setAdapter(mProvinceAdapter);
		find_school_2_listview_1.setSelection(provinceItem);
		select = provinceItem;

		find_school_2_listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select = position;
				provinceCode = provinceAndCode.getProvinceList().get(position)
						.getProvinceCode();
				// A new province restarts paging at page 1, and type 0 shows the full loading
				// overlay and replaces the list.
				oldpage = 1;
				page = 1;
				mProvinceAdapter.notifyDataSetChanged();
				setSchoolDate(0);
			}
		});

		find_school_2_plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(findSchoolView_2.getContext(),
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				// Only the title and url of the tapped row are copied into a fresh NewsInfo for
				// the web view, and "from" names this screen.
				NewsInfo newsInfo = new NewsInfo();
				newsInfo.setTitle(school_2_InfoList.get(position).getTitle());
				newsInfo.setUrl(school_2_InfoList.get(position).getUrl());
				bundle.putSerializable("NewsInfo", newsInfo);
				bundle.putString("from", "FindSchoolFragment_2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The first load uses type 0, so it shows the overlay and touches neither pull animation.
		setSchoolDate(0);
		return findSchoolView_2;
	}

	void init() {
		mPullToRefreshLayout = (PullToRefreshLayout) findSchoolView_2
				.findViewById(R.id.find_school_2_refresh_view);
		mPullToRefreshLayout.setPullDownUp(true, true);
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh reloads page 1 and, as type 1, replaces the list.
				oldpage = 1;
				page = 1;
				setSchoolDate(1);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Example: on page 3, oldpage becomes 3 and page 4 is requested; if that fails or
				// is empty, page goes back to 3 so the next pull asks for 4 again.
				oldpage = page;
				page++;
				setSchoolDate(2);
			}
		});
		loading_more_include = findSchoolView_2
				.findViewById(R.id.loading_more_include);
		find_school_2_listview_1 = (ListView) findSchoolView_2
				.findViewById(R.id.find_school_2_listview_1);

		find_school_2_plv = (PullableListView) findSchoolView_2
				.findViewById(R.id.find_school_2_plv);
		find_school_2_plv.setIsPullDown(true);
		loading_rl = (RelativeLayout) findSchoolView_2
				.findViewById(R.id.loading_rl);
		provinceAndCode = new ProvinceAndCode(findSchoolView_2.getContext());
		provinceAndCode.setDate();
		// With no stored provinceName, the first province is selected.
		if(((MusicApplication) getActivity().getApplication()).provinceName!=null){
			provinceItem = provinceAndCode.provinceGetItem(((MusicApplication) getActivity()
							.getApplication()).provinceName);
		}
	}

	private void setSucceed(int type) {
		// Type 0 has no case here, so loads from the first screen or a province click leave the
		// pull layout alone.
		switch (type) {
		case 1:
			if (mPullToRefreshLayout != null) {
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		case 2:
			if (mPullToRefreshLayout != null) {
				mPullToRefreshLayout
						.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		}
	}

	private void setFaile(int type) {
		switch (type) {
		case 1:
			if (mPullToRefreshLayout != null) {
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			break;
		case 2:
			if (mPullToRefreshLayout != null) {
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			break;
		}
	}

	void setAdapterData(List<NewsInfo> newsList, int state) {
		// States 0 and 1 swap the field to the server's list, while 2 appends to the current list
		// in place.
		switch (state) {
		case 0:
			school_2_InfoList = (ArrayList<NewsInfo>) newsList;
			setMyAdapter();
			break;
		case 1:
			school_2_InfoList = (ArrayList<NewsInfo>) newsList;
			setMyAdapter();
			break;
		case 2:
			school_2_InfoList.addAll(newsList);// B怼到A中
			setMyAdapter();
			break;
		}
	}

	private void setSchoolDate(final int type) {
		// When offline no request is sent: page is rolled back and the pull animation ends as
		// failed.
		if (NetCheck.isCheck(findSchoolView_2.getContext())) {
			switch (type) {
			case 0:
				// Only type 0 shows the centre overlay; pulls show their own indicator.
				if (loading_rl.getVisibility() == View.GONE) {
					loading_rl.setVisibility(View.VISIBLE);
				}
				break;
			}

			RequestParams requestParams = new RequestParams();
			// Both values go as strings in the POST body.
			requestParams.addBodyParameter("code", provinceCode + "");
			requestParams.addBodyParameter("page", page + "");

			System.out.println("@@@@    provinceCode=" + provinceCode + "    page="+ page);

			HttpxUtils httpxUtils = new HttpxUtils(findSchoolView_2.getContext());

			httpxUtils.httpPost(requestParams,
					MusicBoxUrl.SCHOOL_2_URL);

			httpxUtils
					.setHttpCallBack(new HttpxUtils.HttpCallBack() {

						@Override
						public void callSuccessBack(String json) {
							// The overlay is hidden for every response, whether or not it is
							// usable.
							if (loading_rl.getVisibility() != View.GONE) {
								loading_rl.setVisibility(View.GONE);
							}

							// An empty body is treated as a failure: page rolls back and the pull
							// ends as FAIL.
							if (json == null || json.equals("")) {
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include
											.setVisibility(View.GONE);
								}
								page = oldpage;
								ShowToast.showToast(findSchoolView_2
										.getContext(), "服务器返回为空");

								setFaile(type);
								return;
							}

							// A parse that yields null takes the same failure path as an empty
							// body.
							NewsJson newsJson = JsonUtils.getNewsList(json);

							if (newsJson == null || newsJson.equals("")) {
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include
											.setVisibility(View.GONE);
								}
								page = oldpage;
								ShowToast.showToast(findSchoolView_2
										.getContext(), "服务器返回为空");

								setFaile(type);
								return;
							}

							// Code 200 reports success to the pull layout before the list is
							// checked, so an empty page still ends the animation as succeeded.
							if (newsJson.getCode() == 200) {

								setSucceed(type);

								if (newsJson.getResult() != null
										&& !newsJson.getResult().equals("")) {

									// Runs even for an empty result, so for types 0 and 1 an empty
									// page clears the visible list.
									setAdapterData(newsJson.getResult(), type);

									// Empty result: page rolls back and a toast that depends on
									// the type is shown, with one message for load-more and
									// another for the first load or a refresh.
									if (newsJson.getResult().size() <= 0) {
										page = oldpage;

										if (type == 2) {
											ShowToast.showToast(
													findSchoolView_2
															.getContext(),
													"已经到底了");
										} else if (type == 0) {
											ShowToast.showToast(
													findSchoolView_2
															.getContext(),
													"暂无数据");
										} else if (type == 1) {
											ShowToast.showToast(
													findSchoolView_2
															.getContext(),
													"暂无数据");
										}
									}

								} else {
									// A null result keeps the success already reported and shows a
									// toast without calling setFaile.
									if (loading_more_include.getVisibility() != View.GONE) {
										loading_more_include
												.setVisibility(View.GONE);
									}
									page = oldpage;
									ShowToast.showToast(
											findSchoolView_2.getContext(),
											"暂无数据");
								}

							} else {
								// Any code other than 200 follows the failure path.
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include
											.setVisibility(View.GONE);
								}
								page = oldpage;
								ShowToast.showToast(findSchoolView_2
										.getContext(), "服务器返回为空");

								setFaile(type);
							}

						}

						@Override
						public void callFailureBack() {
							// Transport failure: both indicators are hidden, page is restored and
							// the pull ends as FAIL.
							if (loading_rl.getVisibility() != View.GONE) {
								loading_rl.setVisibility(View.GONE);
							}

							if (loading_more_include.getVisibility() != View.GONE) {
								System.out
										.println("@@@@    Include   "
												+ (loading_more_include.getVisibility() == View.GONE));
								loading_more_include.setVisibility(View.GONE);
							}

							page = oldpage;

							setFaile(type);

							ShowToast.showToast(findSchoolView_2.getContext(), "服务器错误");
						}
					});

		} else {
			page = oldpage;
			setFaile(type);
			ShowToast.showToast(findSchoolView_2.getContext(), "当前网络不可用");
		}
	}

	/**
	 * The first call builds the adapter and attaches it. Later calls pass the current list to
	 * setDatas, because states 0 and 1 replace the field's reference.
	 */
	void setMyAdapter() {
		if (mAdapter != null) {
			mAdapter.setDatas(school_2_InfoList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommonAdapter<NewsInfo>(findSchoolView_2
					.getContext(), school_2_InfoList,
					R.layout.item_student_list_02) {
				@Override
				public void convert(ViewHolder helper, NewsInfo item) {
					helper.setText(R.id.item_student_list_02_title_tv,
							item.getTitle());
					helper.setText(R.id.item_student_list_02_time_tv,
							item.getRemark());
					// Each bound row makes its own loader, which draws a round 90 by 90 image from
					// the item's image value.
					XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(
							mContext, XutilsImageLoader.ROUND, 90, 90);
					xutilsImageLoader.display(
							(ImageView) helper
									.getView(R.id.item_student_list_02_iv),
							item.getImage());
				}
			};
			find_school_2_plv.setAdapter(mAdapter);
		}
	}
}
