/*
 * Shows a self-advancing banner of hot news items in a ViewPager, with a row of dots under it.
 * Building the view inflates the layout and at once posts a request. A successful reply replaces
 * the item list, and initUI then rebuilds one image and one dot per item, sets the adapter and
 * starts the timer. The shared Handler reruns slideRunnable every TIME_INTERVAL ms until the view
 * detaches. The page-change listener keeps the highlighted dot in step with the page, whether the
 * timer or a swipe moved it.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.NewsJson;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  首页轮播图：加载热点资讯，图片每隔几秒自动切换，下面的圆点标出当前页，点击打开资讯网页
 */
public class SlideShowView extends FrameLayout {

	/** 自动切换间隔 毫秒 */
	private static final int TIME_INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private List<NewsInfo> newsInfoList = new ArrayList<NewsInfo>();
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private List<View> dotViewsList = new ArrayList<View>();

	private Handler handler = new Handler();
	/**
	 * Reschedules itself on every run, even with one or no images, so the loop lasts until
	 * removeCallbacks. The modulo wraps the last page back to the first: with 3 images, page 2
	 * goes to 0.
	 */
	private Runnable slideRunnable = new Runnable() {
		@Override
		public void run() {
			if (imageViewsList.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViewsList.size());
			}
			handler.postDelayed(this, TIME_INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// The request is sent from the constructor, so each new instance fetches once. The views
		// must be looked up before it, because the reply handler builds into them.
		getNewsDate();
	}

	/**
	 * 请求热点资讯
	 */
	private void getNewsDate() {
		HttpxUtils httpxUtils = new HttpxUtils(getContext());
		httpxUtils.httpPost(new RequestParams(), MusicBoxUrl.HOTNEWS_URL);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

			@Override
			public void callSuccessBack(String json) {
				if (json == null || json.equals("")) {
					return;
				}
				NewsJson newsJson = JsonUtils.getNewsList(json);
				// Only a reply with code 200 and a non-empty result replaces the list. Any other
				// reply, or a failure, leaves the banner as it was.
				if (newsJson != null && newsJson.getCode() == 200 && newsJson.getResult() != null
						&& newsJson.getResult().size() > 0) {
					newsInfoList = newsJson.getResult();
					initUI();
				}
			}

			@Override
			public void callFailureBack() {
			}
		});
	}

	private void initUI() {
		// Clearing the lists and dot views first makes a repeated reply rebuild the banner instead
		// of appending to it.
		imageViewsList.clear();
		dotViewsList.clear();
		dotLayout.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Dots are 8 dp square with half that as margin on each side, e.g. 16 px with 8 px margins
		// at density 2.
		int dotSize = (int) (8 * density);
		for (int i = 0; i < newsInfoList.size(); i++) {
			// Declared final so each click listener keeps the item of its own page.
			final NewsInfo newsInfo = newsInfoList.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			new XutilsImageLoader(getContext(), XutilsImageLoader.NORMAL).display(imageView, newsInfo.getImage());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 与首页列表相同，打开资讯网页
					Intent intent = new Intent(getContext(), WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("NewsInfo", newsInfo);
					bundle.putString("from", "HomeFragment");
					intent.putExtras(bundle);
					getContext().startActivity(intent);
				}
			});
			imageViewsList.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.leftMargin = params.rightMargin = dotSize / 2;
			dotLayout.addView(dot, params);
			dotViewsList.add(dot);
		}
		viewPager.setAdapter(new SlidePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDots(position);
			}
		});
		viewPager.setCurrentItem(0);
		setDots(0);
		// 开始轮播
		handler.removeCallbacks(slideRunnable);
		handler.postDelayed(slideRunnable, TIME_INTERVAL);
	}

	/**
	 * 当前页的圆点为白色，其余为半透明
	 */
	private void setDots(int position) {
		for (int i = 0; i < dotViewsList.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			dotViewsList.get(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer; only initUI posts it again.
		handler.removeCallbacks(slideRunnable);
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Hands out the stored ImageView for each position instead of creating one, so pager
			// pages and imageViewsList stay index-aligned.
			ImageView imageView = imageViewsList.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
