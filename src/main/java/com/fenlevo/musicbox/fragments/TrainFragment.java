/*
 * Hosts the four training pages (write, listen, sing and bought) in one container and switches
 * between them from a row of four tab labels. When the view is created it sets up the tabs and
 * restores or adds the write page. If the network check passes, it also issues two requests: one
 * for the training home JSON and one for the WLS prices. The home JSON is cached through SaveTools
 * and announced by a broadcast so the child pages can reload it. The click handler keeps the
 * current and previous tab index and fragment in shared fields, and these decide the slide
 * direction and which page is hidden or shown.
 */
package com.fenlevo.musicbox.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.PriceWLSJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.lidroid.xutils.http.RequestParams;

public class TrainFragment extends Fragment {
	private View tabView;

	private TextView train_music_write_tv;
	private TextView train_music_listen_tv;
	private TextView train_music_sing_tv;
	private TextView train_buyed_tv;

	/**
	 * Index of the previously shown and the currently shown tab: 0 is write, 1 listen, 2 sing and
	 * 3 bought. Both start at 0 because init shows the write page first.
	 */
	private int uppage = 0;
	private int nextpage = 0;
	/**
	 * Fragments that match uppage and nextpage; the click handler hides upfragment and shows or
	 * adds nextfragment.
	 */
	private Fragment upfragment;
	private Fragment nextfragment;
	/**
	 * Each page is recovered by tag in init after recreation, or created lazily by init or the
	 * click handler on first use.
	 */
	private TrainWriteFragment trainWriteFragment;
	private TrainListentFragment trainListentFragment;
	private TrainSingFragment trainSingFragment;
	private TrainBuyedFragment trainBuyedFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tabView = inflater.inflate(R.layout.fragment_train, container, false);
		// init runs before the network check, so the tabs and the first page are set up whether or
		// not a request is made.
		init();
		//网络判断
		if(NetCheck.isCheck(tabView.getContext())){
			RequestParams params = new RequestParams();
			HttpxUtils httpUtils = new HttpxUtils(tabView.getContext());
			httpUtils.httpPost(params, MusicBoxUrl.TRAIN_HOME_URL);
			httpUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				
				@Override
				public void callSuccessBack(String json) {
					// The raw home JSON is cached under TRAINHOME_SAVE; the write and listen pages
					// read it back from there in their setDate.
					SaveTools.setJson(tabView.getContext(), MusicBoxUrl.TRAINHOME_SAVE, json);
					Intent intent = new Intent();
					intent.setAction(MusicBoxUrl.ACTION);
					// Type 1 tells listeners that fresh data is cached, and the failure path sends
					// type 0; the write and listen pages rebuild only on 1.
					intent.putExtra("type", 1);
					tabView.getContext().sendBroadcast(intent);
				}
				
				@Override
				public void callFailureBack() {
					ShowToast.showToast(tabView.getContext(), "获取数据失败");
					Intent intent = new Intent();
					intent.setAction(MusicBoxUrl.ACTION);
					intent.putExtra("type", 0);
					tabView.getContext().sendBroadcast(intent);
				}
			});
			//获取WLS商品价格
			RequestParams paramsWLS = new RequestParams();
			HttpxUtils httpUtilsWLS = new HttpxUtils(tabView.getContext());
			httpUtilsWLS.httpPost(paramsWLS, MusicBoxUrl.PRICEWLS_URL);
			httpUtilsWLS.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				
				@Override
				public void callSuccessBack(String json) {
					if(json!=null && !json.equals("")){
						PriceWLSJson priceWLSJson = JsonUtils.getPriceWLSPrice(json);
						if(priceWLSJson!=null&&!priceWLSJson.equals("")){
							// Prices are stored only when the response is non-empty, parses, and
							// reports code 200; any other reply writes nothing.
							if(priceWLSJson.getCode()==200){
								SaveTools.setWLSPrice(tabView.getContext(), 
										priceWLSJson.getResult().getTrainWrite(), 
										priceWLSJson.getResult().getTrainListent(), 
										priceWLSJson.getResult().getTrainSound());
							}
						}
					}
				}
				// A failed price request is silent, with no toast and no broadcast.
				@Override
				public void callFailureBack() {
					
				}
			});
		}else{
			// Offline, no request is made, and the pages show only whatever JSON an earlier
			// successful load cached.
			ShowToast.showToast(tabView.getContext(), "网络连接失败");
		}
		
		return tabView;
	}

	void init() {
		train_music_write_tv = (TextView) tabView
				.findViewById(R.id.train_music_write_tv);
		train_music_listen_tv = (TextView) tabView
				.findViewById(R.id.train_music_listen_tv);
		train_music_sing_tv = (TextView) tabView
				.findViewById(R.id.train_music_sing_tv);
		train_buyed_tv = (TextView) tabView.findViewById(R.id.train_buyed_tv);

		// Each label gets its own MyOnClick instance, but the handler has no fields; all tab state
		// lives in this fragment's fields.
		train_music_write_tv.setOnClickListener(new MyOnClick());
		train_music_listen_tv.setOnClickListener(new MyOnClick());
		train_music_sing_tv.setOnClickListener(new MyOnClick());
		train_buyed_tv.setOnClickListener(new MyOnClick());
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 重建时各页已由系统恢复：按标签取回，只显示乐理，不再另加一个
		trainWriteFragment = (TrainWriteFragment) fm.findFragmentByTag("train_write");
		trainListentFragment = (TrainListentFragment) fm.findFragmentByTag("train_listent");
		trainSingFragment = (TrainSingFragment) fm.findFragmentByTag("train_sing");
		trainBuyedFragment = (TrainBuyedFragment) fm.findFragmentByTag("train_buyed");
		for (Fragment restored : new Fragment[] { trainListentFragment, trainSingFragment, trainBuyedFragment }) {
			if (restored != null) {
				transaction.hide(restored);
			}
		}
		// The tag train_write must match the tag the click handler uses when adding the page, or a
		// later lookup by tag would miss it.
		if (trainWriteFragment == null) {
			trainWriteFragment = new TrainWriteFragment();
			transaction.add(R.id.train_content, trainWriteFragment, "train_write");
		} else {
			transaction.show(trainWriteFragment);
		}
		// Seeds the click handler's current fragment so that it agrees with nextpage being 0.
		nextfragment = trainWriteFragment;
		transaction.commit();
		
		// The write tab is highlighted red and the rest greyed out, to match the page just shown.
		train_music_write_tv.setTextColor(tabView.getResources().getColor(R.color.red));
		train_music_listen_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
		train_music_sing_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
		train_buyed_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
	}
	
	/**
	 * Links the bought page's item callback to the tab labels: type 0, 1 or 2 simulates a click on
	 * write, listen or sing, so the switch runs through MyOnClick with its animation and colours;
	 * any other type is ignored. It is called only when the click handler creates a new bought
	 * page.
	 */
	void setBuyOnClick(){
		trainBuyedFragment.setBuyItemOnClick(new TrainBuyedFragment.BuyItemOnClick() {
			
			@Override
			public void setBack(int type) {
				switch (type) {
				case 0:
					train_music_write_tv.performClick();
					break;
				case 1:
					train_music_listen_tv.performClick();
					break;
				case 2:
					train_music_sing_tv.performClick();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Tab switch handler. Each case first moves the current index and fragment into the previous
	 * slots, then picks the slide direction by comparing the old and new index. A move to a lower
	 * index slides in from the left, and a move to a higher one slides in from the right. Clicking
	 * the tab that is already shown leaves the two indexes equal and exits without committing.
	 */
	class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One transaction per click; it is committed only when the page actually changes.
			FragmentTransaction t = getFragmentManager().beginTransaction();
			switch (v.getId()) {
			case R.id.train_music_write_tv:
				uppage = nextpage;
				nextpage = 0;
				upfragment = nextfragment;
				if (trainWriteFragment == null) {
					trainWriteFragment = new TrainWriteFragment();
				}
				nextfragment = trainWriteFragment;
				// Write is index 0, so the only real change is arriving from a higher tab; for
				// example from sing, uppage 2 > nextpage 0, the page slides in from the left.
				if (uppage > nextpage) {
					t.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right);
					if (!trainWriteFragment.isAdded()) {
						// 隐藏当前的fragment，add下一个到Activity中
						t.hide(upfragment)
								.add(R.id.train_content, trainWriteFragment, "train_write")
								.commit();
					} else {
						// 隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(trainWriteFragment).commit();
					}
					train_music_write_tv.setTextColor(tabView.getResources().getColor(R.color.red));
					train_music_listen_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
					train_music_sing_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
					train_buyed_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				}
				break;
			case R.id.train_music_listen_tv:
				uppage = nextpage;
				nextpage = 1;
				upfragment = nextfragment;
				if (trainListentFragment == null) {
					trainListentFragment = new TrainListentFragment();
				}
				nextfragment = trainListentFragment;
				// Example: from sing (2) to listen (1) slides in from the left, and from write (0)
				// it slides in from the right. A repeated click on listen gives 1 == 1 and breaks.
				if (uppage > nextpage) {
					// The animations are set before hide and add/show, since custom animations
					// apply only to operations queued after them.
					t.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right);
				} else if (uppage < nextpage) {
					t.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					break;
				}
				// The first visit adds the page under its tag; later visits only show it again, so
				// it stays added with its view.
				if (!trainListentFragment.isAdded()) {
					// 隐藏当前的fragment，add下一个到Activity中
					t.hide(upfragment)
							.add(R.id.train_content, trainListentFragment, "train_listent")
							.commit();
				} else {
					// 隐藏当前的fragment，显示下一个
					t.hide(upfragment).show(trainListentFragment).commit();
				}
				train_music_write_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_music_listen_tv.setTextColor(tabView.getResources().getColor(R.color.red));
				train_music_sing_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_buyed_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				break;
			case R.id.train_music_sing_tv:
				uppage = nextpage;
				nextpage = 2;
				upfragment = nextfragment;
				if (trainSingFragment == null) {
					trainSingFragment = new TrainSingFragment();
				}
				nextfragment = trainSingFragment;
				// Same rule as listen: from bought (3) the page slides in from the left, and from
				// write or listen it slides in from the right.
				if (uppage > nextpage) {
					t.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right);
				} else if (uppage < nextpage) {
					t.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					break;
				}
				if (!trainSingFragment.isAdded()) {
					// 隐藏当前的fragment，add下一个到Activity中
					t.hide(upfragment)
							.add(R.id.train_content, trainSingFragment, "train_sing")
							.commit();
				} else {
					// 隐藏当前的fragment，显示下一个
					t.hide(upfragment).show(trainSingFragment).commit();
				}
				train_music_write_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_music_listen_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_music_sing_tv.setTextColor(tabView.getResources().getColor(R.color.red));
				train_buyed_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				break;
			case R.id.train_buyed_tv:
				uppage = nextpage;
				nextpage = 3;
				upfragment = nextfragment;
				// setBuyOnClick needs the bought page instance, so it runs right after that
				// instance is created.
				if (trainBuyedFragment == null) {
					trainBuyedFragment = new TrainBuyedFragment();
					setBuyOnClick();
				}
				nextfragment = trainBuyedFragment;
				// Bought is the highest index, 3, so any change here is a move to the right; a
				// repeated click, with 3 == 3, breaks.
				if (uppage < nextpage) {
					t.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					break;
				}
				if (!trainBuyedFragment.isAdded()) {
					// 隐藏当前的fragment，add下一个到Activity中
					t.hide(upfragment)
							.add(R.id.train_content, trainBuyedFragment, "train_buyed")
							.commit();
				} else {
					// 隐藏当前的fragment，显示下一个
					t.hide(upfragment).show(trainBuyedFragment).commit();
				}
				train_music_write_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_music_listen_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_music_sing_tv.setTextColor(tabView.getResources().getColor(R.color.grey_33));
				train_buyed_tv.setTextColor(tabView.getResources().getColor(R.color.red));
				break;
			}
		}
	}
}
