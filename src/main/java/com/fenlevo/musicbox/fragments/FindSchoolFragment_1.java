/*
 * Shows a province list beside a pull-to-refresh list of news items for the selected province, and
 * opens a tapped item in WebViewActivity. setSchoolDate posts the province code and page number to
 * SCHOOL_1_URL and parses the reply. A type argument threads through the request and the
 * callbacks: 0 for the first load or a province change, 1 for pull-down refresh, 2 for load-more.
 * The type decides whether the loading view appears, whether rows are replaced or appended, and
 * which pull state is ended. page is advanced before a request and restored from oldpage when the
 * request fails or returns nothing.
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
import com.fenlevo.musicbox.bean.Province;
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

public class FindSchoolFragment_1 extends Fragment {

    private View findSchoolView_01;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView find_school_01_listview_01;
    private PullableListView find_school_01_plv;
    private View loading_more_include;

    private RelativeLayout loading_rl;
    private ProvinceAndCode provinceAndCode;
    private CommonAdapter<NewsInfo> mAdapter;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Current rows. They are replaced on a fresh load and appended to on load-more, and the same
     * list object is handed to the adapter.
     */
    private List<NewsInfo> school_1_InfoList = new ArrayList<NewsInfo>();
    /**
     * Page number sent with the next request.
     */
    private int page = 1;
    /**
     * Value page returns to after a failed or empty request. It starts at 0, so a failed first
     * load leaves page at 0 and the next load-more asks for page 1 again.
     */
    private int oldpage;
    /**
     * Code of the selected province, sent as the "code" parameter.
     */
    private int provinceCode;
    /**
     * Index of the starting province, taken from the application's provinceName when one is set.
     */
    private int provinceItem = 0;
    /**
     * Position of the highlighted province, kept static so other classes can read it.
     */
    public static int select;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findSchoolView_01 = inflater.inflate(R.layout.fragment_find_school_1, container, false);
        // init has to run first because it builds provinceAndCode and picks provinceItem, and both
        // are read just below.
        init();

        provinceCode = provinceAndCode.getProvinceList().get(provinceItem).getProvinceCode();

        mProvinceAdapter = new ProvinceAdapter(findSchoolView_01.getContext(), provinceAndCode.getProvinceList(), ProvinceAdapter.FINDSCHOOL_01);
        find_school_01_listview_01.setAdapter(mProvinceAdapter);
        find_school_01_listview_01.setSelection(provinceItem);
        select = provinceItem;
        find_school_01_listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a province starts again at page 1 and reloads as type 0, which replaces
                // the rows. notifyDataSetChanged lets the list redraw with the new select value.
                select = position;
                provinceCode = provinceAndCode.getProvinceList().get(position).getProvinceCode();
                oldpage = 1;
                page = 1;
                mProvinceAdapter.notifyDataSetChanged();
                setSchoolDate(0);
            }
        });
        find_school_01_plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the title and URL of the tapped row are copied into a fresh NewsInfo for
                // WebViewActivity.
                Intent intent = new Intent(findSchoolView_01.getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();

                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setTitle(school_1_InfoList.get(position).getTitle());
                newsInfo.setUrl(school_1_InfoList.get(position).getUrl());
                bundle.putSerializable("NewsInfo", newsInfo);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Initial load for the starting province.
        setSchoolDate(0);
        return findSchoolView_01;

    }

    void init() {

        mPullToRefreshLayout = (PullToRefreshLayout) findSchoolView_01.findViewById(R.id.find_school_01_refresh_view);
        mPullToRefreshLayout.setPullDownUp(true, true);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down starts again at page 1 as type 1, so the rows are replaced.
                oldpage = 1;
                page = 1;
                setSchoolDate(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: on page 3, oldpage becomes 3 and page becomes 4. If page 4 fails or
                // comes back empty, page returns to 3.
                oldpage = page;
                page++;
                setSchoolDate(2);

            }
        });

        loading_more_include = findSchoolView_01.findViewById(R.id.loading_more_include);

        find_school_01_listview_01 = (ListView) findSchoolView_01.findViewById(R.id.find_school_01_listview_01);
        find_school_01_plv = (PullableListView) findSchoolView_01.findViewById(R.id.find_school_01_plv);
        find_school_01_plv.setIsPullDown(true);

        loading_rl = (RelativeLayout) findSchoolView_01.findViewById(R.id.loading_rl);

        // The province table is filled before the lookup below uses it.
        provinceAndCode = new ProvinceAndCode(findSchoolView_01.getContext());
        provinceAndCode.setDate();
        // With no provinceName in the application, the first province (index 0) stays selected.
        if (((MusicApplication) getActivity().getApplication()).provinceName != null) {
            provinceItem = provinceAndCode.provinceGetItem(((MusicApplication) getActivity().getApplication()).provinceName);
        }

    }

    /**
     * Type 1 ends a pull-down refresh and type 2 ends a load-more. Type 0 has no pull gesture to
     * end, so it does nothing here.
     */
    private void setSucceed(int type) {
        switch (type) {
            case 1:
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                break;
            case 2:
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                break;
        }
    }

    /**
     * Uses the same type mapping as setSucceed but reports the pull state as failed.
     */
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

    /**
     * States 0 and 1 replace the rows with the new list, which must be an ArrayList for the cast
     * to succeed. State 2 appends. An empty result therefore clears the rows on 0 or 1 and leaves
     * them unchanged on 2.
     */
    void setAdapterData(List<NewsInfo> newsList, int state) {
        switch (state) {

            case 0:
                school_1_InfoList = (ArrayList<NewsInfo>) newsList;
                setMyAdapter();
                break;
            case 1:
                school_1_InfoList = (ArrayList<NewsInfo>) newsList;
                setMyAdapter();
                break;
            case 2:
                school_1_InfoList.addAll(newsList);
                setMyAdapter();
                break;
        }
    }

    private void setSchoolDate(final int type) {
        if (NetCheck.isCheck(findSchoolView_01.getContext())) {

            switch (type) {
                // Only type 0 shows the full loading view.
                case 0:
                    if (loading_rl.getVisibility() == View.GONE) {
                        loading_rl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            RequestParams requestParams = new RequestParams();
            // The request body carries the province code and the page number as strings.
            requestParams.addBodyParameter("code", provinceCode + "");
            requestParams.addBodyParameter("page", page + "");
            HttpxUtils httpxUtils = new HttpxUtils(findSchoolView_01.getContext());
            httpxUtils.httpPost(requestParams, MusicBoxUrl.SCHOOL_1_URL);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String json) {
                    // The loading view is hidden on every reply before parsing starts.
                    if (loading_rl.getVisibility() != View.GONE) {
                        loading_rl.setVisibility(View.GONE);
                    }
                    if (json != null && !json.equals("")) {

                        NewsJson newsJson = JsonUtils.getNewsList(json);
                        if (newsJson != null && !newsJson.equals("")) {
                            // Only code 200 counts as success, and the pull state is marked
                            // succeeded before the rows change.
                            if (newsJson.getCode() == 200) {

                                setSucceed(type);

                                if (newsJson.getResult() != null && !newsJson.getResult().equals("")) {

                                    // Rows are applied even when the result is empty. page is then
                                    // rolled back so the same page is requested next time, and the
                                    // toast reports the end of the list for load-more and no data
                                    // otherwise.
                                    setAdapterData(newsJson.getResult(), type);
                                    if (newsJson.getResult().size() <= 0) {
                                        page = oldpage;
                                        if (type == 2) {
                                            ShowToast.showToast(findSchoolView_01.getContext(), "已经到底了");
                                        } else if (type == 0) {
                                            ShowToast.showToast(findSchoolView_01.getContext(), "暂无数据");
                                        } else if (type == 1) {
                                            ShowToast.showToast(findSchoolView_01.getContext(), "暂无数据");
                                        }
                                    }

                                } else {
                                    // setSucceed has already ended the pull state on this path, so
                                    // only page is rolled back and a no-data toast is shown.
                                    if (loading_more_include.getVisibility() != View.GONE) {
                                        loading_more_include.setVisibility(View.GONE);
                                    }
                                    page = oldpage;
                                    ShowToast.showToast(findSchoolView_01.getContext(), "暂无数据");
                                }

                            } else {

                                // Any code other than 200 is treated as a failure: page is rolled
                                // back and the pull state is ended as failed.
                                if (loading_more_include.getVisibility() != View.GONE) {
                                    loading_more_include.setVisibility(View.GONE);
                                }
                                page = oldpage;
                                ShowToast.showToast(findSchoolView_01.getContext(), "服务器返回为空");
                                setFaile(type);

                            }

                        } else {

                            if (loading_more_include.getVisibility() != View.GONE) {
                                loading_more_include.setVisibility(View.GONE);
                            }
                            page = oldpage;
                            ShowToast.showToast(findSchoolView_01.getContext(), "服务器返回为空");
                            setFaile(type);

                        }
                    } else {

                        // An empty or null reply body is handled like a failed status code.
                        if (loading_more_include.getVisibility() != View.GONE) {
                            loading_more_include.setVisibility(View.GONE);
                        }
                        page = oldpage;
                        ShowToast.showToast(findSchoolView_01.getContext(), "服务器返回为空");
                        setFaile(type);


                    }
                }

                @Override
                public void callFailureBack() {

                    // A failed request clears both loading views, restores page and ends the pull
                    // state as failed.
                    if (loading_rl.getVisibility() != View.GONE) {
                        loading_rl.setVisibility(View.GONE);
                    }
                    if (loading_more_include.getVisibility() != View.GONE) {
                        System.out.println("@@@@    Include   " + (loading_more_include.getVisibility() == View.GONE));
                        loading_more_include.setVisibility(View.GONE);
                    }
                    page = oldpage;
                    setFaile(type);
                    ShowToast.showToast(findSchoolView_01.getContext(), "服务器错误");

                }
            });
        } else {
            // Without a network no request is sent, and page is restored to oldpage.
            page = oldpage;
            // end a running pull-to-refresh / load-more
            setFaile(type);
            ShowToast.showToast(findSchoolView_01.getContext(), "当前网络不可用");
        }
    }

    void setMyAdapter() {
        // Later calls pass the list again through setDatas because setAdapterData may have put a
        // new list object in place.
        if (mAdapter != null) {
            mAdapter.setDatas(school_1_InfoList);
            mAdapter.notifyDataSetChanged();
        } else {
            // The first call creates the adapter and attaches it to the pull list.
            mAdapter = new CommonAdapter<NewsInfo>(findSchoolView_01.getContext(), school_1_InfoList, R.layout.item_student_list_02) {
                @Override
                public void convert(ViewHolder helper, NewsInfo item) {

                    helper.setText(R.id.item_student_list_02_title_tv, item.getTitle());
                    // The item's remark is shown in the time field.
                    helper.setText(R.id.item_student_list_02_time_tv, item.getRemark());

                    // A loader is created for each bound row, and the image is drawn with the
                    // ROUND option.
                    XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(mContext, XutilsImageLoader.ROUND, 90, 90);
                    xutilsImageLoader.display((ImageView) helper.getView(R.id.item_student_list_02_iv), item.getImage());
                }
            };
            find_school_01_plv.setAdapter(mAdapter);
        }
    }
}
