/*
 * Shows a province list beside a paged, pull-to-refresh list of teachers fetched from a server for
 * the chosen province. onCreateView calls init to find the views and resolve the starting
 * province, then requests page 1. A province tap, a pull-down refresh or a pull-up load-more each
 * reset or advance the page and call setTeacherDate with a type code. That request posts the
 * province code and page; its callback hands the results to setAdapterData, which replaces or
 * extends teacher_InfoList before setMyAdapter redraws. The fields page and oldpage are shared by
 * all these paths, and oldpage is the page to fall back to when a request fails or returns
 * nothing.
 */
package com.fenlevo.musicbox.fragments;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.adapter.ProvinceAdapter;
import com.fenlevo.musicbox.base.MusicApplication;
import com.fenlevo.musicbox.bean.Teacher;
import com.fenlevo.musicbox.bean.TeacherJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ProvinceAndCode;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FindTeacherFragment extends Fragment {
	private View findTearcherView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView find_teacher_listview_01;
	private PullableListView find_teacher_plv;

	/**
	 * Holds the teachers currently shown; it is replaced on first load and refresh, and appended
	 * to on load-more.
	 */
	private List<Teacher> teacher_InfoList = new ArrayList<Teacher>();
	private CommonAdapter<Teacher> mAdapter;
	
	private ProvinceAdapter mProvinceAdapter;
	
	private ProvinceAndCode provinceAndCode;
	
	/**
	 * Page number sent with the next request; starts at 1.
	 */
	private int page = 1;
	/**
	 * Page to restore if the current request fails or returns no teachers, so a failed load-more
	 * retries the same page next time.
	 */
	private int oldpage;
	private View loading_more_include;
	private RelativeLayout loading_rl;
	// 记录下省份的位置
	private int provinceItem = 0;
	private int provinceCode;
	
	/**
	 * Public static index of the selected province, written whenever the selection changes, so
	 * code outside this fragment can read it.
	 */
	public static int select = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		findTearcherView = inflater.inflate(R.layout.fragment_find_teacher,
				container, false);
		
		// init must run first: it creates provinceAndCode and may move provinceItem to the
		// application's saved province, and the next line reads both.
		init();
		provinceCode = provinceAndCode.getProvinceList().get(provinceItem)
				.getProvinceCode();
		
		mProvinceAdapter = new ProvinceAdapter(findTearcherView.getContext(),
				provinceAndCode.getProvinceList(),ProvinceAdapter.FINDTEACHER);
		find_teacher_listview_01.setAdapter(mProvinceAdapter);
		// Scrolls the province list to the starting province, and select records it as the
		// selected one.
		find_teacher_listview_01.setSelection(provinceItem);
		select=provinceItem;
		find_teacher_listview_01
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						select=position;
						provinceCode = provinceAndCode.getProvinceList().get(
								position).getProvinceCode();
						// A new province starts at page 1 with page 1 as its fallback, and type 0
						// replaces the whole teacher list rather than appending to it.
						oldpage = 1;
						page = 1;
						// Redraws the province rows after select has changed.
						mProvinceAdapter.notifyDataSetChanged();
						setTeacherDate(0);
					}
				});
		setTeacherDate(0);
		return findTearcherView;
	}

	void init() {
		mPullToRefreshLayout = (PullToRefreshLayout) findTearcherView
				.findViewById(R.id.find_teacher_refresh_view);
		// Turns on both pull-down refresh and pull-up load-more for the layout.
		mPullToRefreshLayout.setPullDownUp(true, true);
		mPullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						oldpage = 1;
						page = 1;
						setTeacherDate(1);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// Advances the page while remembering the previous one. For example, at
						// page 3 this sends page 4, and if that fails or is empty, page returns to
						// 3.
						oldpage = page;
						page = page + 1;
						setTeacherDate(2);
					}
				});
		loading_more_include = findTearcherView
				.findViewById(R.id.loading_more_include);
		find_teacher_listview_01 = (ListView) findTearcherView
				.findViewById(R.id.find_teacher_listview_01);
		find_teacher_plv = (PullableListView) findTearcherView
				.findViewById(R.id.find_teacher_plv);
		find_teacher_plv.setIsPullDown(true);
		loading_rl = (RelativeLayout) findTearcherView
				.findViewById(R.id.loading_rl);
		provinceAndCode = new ProvinceAndCode(findTearcherView.getContext());
		provinceAndCode.setDate();
		// The province is looked up by name only when the application holds one; otherwise
		// provinceItem stays 0 and the first province is used.
		if (((MusicApplication) getActivity().getApplication()).provinceName != null)
			provinceItem = provinceAndCode
					.provinceGetItem(((MusicApplication) getActivity()
							.getApplication()).provinceName);
	}

	/**
	 * Ends the pull gesture that started the request with a success state: type 1 closes the
	 * refresh header, type 2 closes the load-more footer, and type 0 has no gesture to close.
	 */
	private void setSucceed(int type) {
		switch (type) {
		case 0:

			break;
		case 1:
			if (mPullToRefreshLayout != null)
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 2:
			if (mPullToRefreshLayout != null)
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		default:
			break;
		}
	}

	/**
	 * Same mapping as setSucceed, but reports failure to the layout.
	 */
	private void setFaile(int type) {
		switch (type) {
		case 0:

			break;
		case 1:
			if (mPullToRefreshLayout != null)
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			break;
		case 2:
			if (mPullToRefreshLayout != null)
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			break;
		default:
			break;
		}
	}

	/**
	 * Types 0 and 1 make the fetched list itself the displayed list, dropping earlier pages. Type
	 * 2 adds the fetched items after the current ones, so an empty page leaves the list unchanged.
	 */
	void setAdapterData(List<Teacher> teachers, int state) {
		switch (state) {
		case 0:
			teacher_InfoList = (ArrayList<Teacher>) teachers;
			setMyAdapter();
			break;
		case 1:
			teacher_InfoList = (ArrayList<Teacher>) teachers;
			setMyAdapter();
			break;
		case 2:
			teacher_InfoList.addAll(teachers);
			setMyAdapter();
			break;
		default:
			break;
		}
	}

	 /**
	 * 改变老师列表
	 * @param type 0:第一次进来   1：刷新   2：加载更多
	 */
	private void setTeacherDate(final int type) {
		// Without a network connection no request is made; the page rolls back and any pending
		// pull gesture is ended as failed.
		if (NetCheck.isCheck(findTearcherView.getContext())) {
			switch (type) {
			case 0:
				// The full-screen loading view is shown only for type 0, since refresh and
				// load-more already show their own pull indicators.
				if (loading_rl.getVisibility() == View.GONE)
					loading_rl.setVisibility(View.VISIBLE);
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}
			RequestParams requestParams = new RequestParams();
			// The province code and page go out as POST body fields, both as strings.
			requestParams.addBodyParameter("code", provinceCode + "");
			requestParams.addBodyParameter("page", page + "");
			System.out.println("@@@@    code=" + provinceCode
					+ "    page=" + page);
			/** ******获取网页内容****** */
			HttpxUtils httpxUtils = new HttpxUtils(findTearcherView.getContext());
			httpxUtils.httpPost(requestParams, MusicBoxUrl.TECHERS_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					if (loading_rl.getVisibility() != View.GONE)
						loading_rl.setVisibility(View.GONE);
					if (json != null && !json.equals("")) {
						TeacherJson teacherJson = JsonUtils
								.getTeacherJson(json);
						if (teacherJson != null && !teacherJson.equals("")) {
							if (teacherJson.getCode() == 200) {
								// 底部操作
								setSucceed(type);

								if (teacherJson.getResult() != null && !teacherJson.getResult().equals("")) {
									setAdapterData(teacherJson.getResult(), type);
									// An empty result still counts as success and has already been
									// applied, so for types 0 and 1 the list is now cleared. The
									// page steps back so the next load-more asks for the same page
									// again.
									if(teacherJson.getResult().size()<=0){
										page=oldpage;
										if(type==2)ShowToast.showToast(findTearcherView.getContext(), "已经到底了");
										else if(type==0)ShowToast.showToast(findTearcherView.getContext(), "暂无数据");
										else if(type==1)ShowToast.showToast(findTearcherView.getContext(), "暂无数据");
									}
								} else {
									if (loading_more_include.getVisibility() != View.GONE)
										loading_more_include
												.setVisibility(View.GONE);
									page = oldpage;
									ShowToast
											.showToast(
													findTearcherView.getContext(),
													"暂无数据");
								}

							} else {
								// A response code other than 200 is handled like an empty
								// response: hide the load-more view, roll back the page, tell the
								// user and end the gesture as failed.
								if (loading_more_include.getVisibility() != View.GONE)
									loading_more_include
											.setVisibility(View.GONE);
								page = oldpage;
								ShowToast.showToast(
										findTearcherView.getContext(), "服务器返回为空");
								setFaile(type);
							}

						} else {
							if (loading_more_include.getVisibility() != View.GONE)
								loading_more_include
										.setVisibility(View.GONE);
							page = oldpage;
							ShowToast.showToast(findTearcherView.getContext(),
									"服务器返回为空");
							setFaile(type);
						}

					} else {
						if (loading_more_include.getVisibility() != View.GONE)
							loading_more_include
									.setVisibility(View.GONE);
						page = oldpage;
						ShowToast.showToast(findTearcherView.getContext(),
								"服务器返回为空");
						setFaile(type);
					}
				}

				/** 获取接口失败后的处理 */
				@Override
				public void callFailureBack() {
					// On transport failure, hide both loading views, roll back the page, end the
					// gesture as failed and tell the user.
					if (loading_rl.getVisibility() != View.GONE)
						loading_rl.setVisibility(View.GONE);
					if (loading_more_include.getVisibility() != View.GONE){
						System.out.println("@@@@    Include   "+(loading_more_include.getVisibility() == View.GONE));
						loading_more_include.setVisibility(View.GONE);
					}
					page = oldpage;
					setFaile(type);
					ShowToast.showToast(findTearcherView.getContext(), "服务器错误");
				}
			});
		} else {
			page = oldpage;
			setFaile(type);
			ShowToast.showToast(findTearcherView.getContext(), "当前网络不可用");
		}
	}

	void setMyAdapter() {
		// The adapter is created once and attached to find_teacher_plv; later calls only swap in
		// the current list and redraw.
		if (mAdapter != null) {
			mAdapter.setDatas(teacher_InfoList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommonAdapter<Teacher>(findTearcherView.getContext(),
					teacher_InfoList, R.layout.item_find_teacher_list_02) {

				@Override
				public void convert(ViewHolder helper,final  Teacher item) {
					helper.setText(R.id.find_teacher_name_tv, item.getName());
					helper.setText(R.id.find_teacher_position_tv,
							item.getTitle());
					LinearLayout linearLayout = (LinearLayout) helper
							.getView(R.id.find_teacher_bg_ll);
					LinearLayout find_teacher_head_bg_ll = (LinearLayout) helper
							.getView(R.id.find_teacher_head_bg_ll);
					// The sex value picks matching backgrounds for the card and the head area; any
					// value other than "0", "1" or "2" sets no background here.
					switch (item.getSex()) {
					case "0":
						linearLayout
								.setBackgroundResource(R.drawable.find_teacher_bg);
						find_teacher_head_bg_ll
								.setBackgroundResource(R.drawable.find_teacher_bg);
						break;
					case "1":
						linearLayout
								.setBackgroundResource(R.drawable.bg_find_man);
						find_teacher_head_bg_ll
								.setBackgroundResource(R.drawable.find_teacher_man_bg);
						break;
					case "2":
						linearLayout
								.setBackgroundResource(R.drawable.bg_find_women);
						find_teacher_head_bg_ll
								.setBackgroundResource(R.drawable.find_teacher_women_bg);
						break;

					default:
						break;
					}

					helper.setText(R.id.find_teacher_major_tv,
							item.getProfessional());

					helper.setText(R.id.find_teacher_school_tv,
							item.getCollege());
					helper.setText(R.id.find_teacher_price_tv, item.getCharge());
					helper.setText(R.id.find_teacher_tel_tv,
							item.getConsulting());

					ImageView find_teacher_tel_iv = (ImageView) helper.getView(R.id.find_teacher_tel_iv);
					find_teacher_tel_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// ACTION_DIAL opens the dialer with the item's consulting number
							// filled in; it does not place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getConsulting()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							findTearcherView.getContext().startActivity(intent);
						}
					});
				}

			};
			find_teacher_plv.setAdapter(mAdapter);
		}
	}

}
