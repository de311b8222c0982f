/*
 * Hosts the song-selection screen: a three-tab bar switches the recommended, local and record
 * fragments inside one container, a back arrow closes the screen, and the search field opens
 * SelectSingActivity. init builds or recovers the fragments and shows the recommended page first.
 * onClick then changes page by hiding the current fragment and showing or adding the chosen one,
 * with the slide direction picked by comparing tab indices. nextpage and nextfragment describe the
 * page on screen, and each tab click copies them into uppage and upfragment before overwriting
 * them.
 */
package com.fenlevo.musicbox.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.fragments.LocalSingFragment;
import com.fenlevo.musicbox.fragments.RecommendSingFragment;
import com.fenlevo.musicbox.fragments.RecordSingFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 选唱
 */
public class SelectActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Back arrow; a click finishes the activity.
	 */
	private ImageView select_back;
	// 左按钮
	private TextView sing_tab_left_tv;
	// 中按钮
	private TextView sing_tab_middle_tv;
	// 右按钮
	private TextView sing_tab_right_tv;
	// 搜索框
	private TextView select_et;
	// 首页fragment
	private RecommendSingFragment recommendSingFragment;
	// 歌单fragment
	private LocalSingFragment localSingFragment;
	// 录制fragment
	private RecordSingFragment recordSingFragment;
	// 上一个fragment
	private Fragment upfragment;
	// 下一个fragment
	private Fragment nextfragment;
	/**
	 * Tab indices are 0 for left, 1 for middle and 2 for right. nextpage is the page now shown and
	 * uppage the one shown before the last tab click.
	 */
	private int uppage = 0;
	private int nextpage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_sing_select);
		init();
	}

	void init() {
		select_back = (ImageView) findViewById(R.id.select_back_iv);
		sing_tab_left_tv = (TextView) findViewById(R.id.sing_tab_left_tv);
		sing_tab_middle_tv = (TextView) findViewById(R.id.sing_tab_middle_tv);
		sing_tab_right_tv = (TextView) findViewById(R.id.sing_tab_right_tv);
		select_et = (TextView) findViewById(R.id.select_et);
		select_back.setOnClickListener(this);
		sing_tab_left_tv.setOnClickListener(this);
		sing_tab_middle_tv.setOnClickListener(this);
		sing_tab_right_tv.setOnClickListener(this);
		select_et.setOnClickListener(this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 重建时页面已由系统恢复：按标签取回，只显示推荐页，不再另加一个
		recommendSingFragment = (RecommendSingFragment) fm.findFragmentByTag("select_recommend");
		localSingFragment = (LocalSingFragment) fm.findFragmentByTag("select_local");
		recordSingFragment = (RecordSingFragment) fm.findFragmentByTag("select_record");
		// Null entries are skipped, and on a first launch both entries are null since nothing has
		// been added yet.
		for (Fragment restored : new Fragment[] { localSingFragment, recordSingFragment }) {
			if (restored != null) {
				transaction.hide(restored);
			}
		}
		if (recommendSingFragment == null) {
			recommendSingFragment = new RecommendSingFragment();
			transaction.add(R.id.sing_content_fl, recommendSingFragment, "select_recommend");
		} else {
			transaction.show(recommendSingFragment);
		}
		// Records the visible page so the first tab click has a fragment to hide; nextpage already
		// starts at 0 to match.
		nextfragment = recommendSingFragment;
		transaction.commit();
		sing_tab_left_tv.setBackgroundResource(R.drawable.bg_sing_tab_left_red);
		sing_tab_left_tv.setTextColor(getResources().getColor(R.color.white));
		sing_tab_middle_tv
				.setBackgroundResource(R.drawable.bg_sing_tab_middle_white);
		sing_tab_right_tv
				.setBackgroundResource(R.drawable.bg_sing_tab_right_white);
	}

	@Override
	public void onClick(View v) {
		// Begun on every click but committed only by a tab branch that actually changes the page.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.select_back_iv:
			finish();
			break;
		// 搜索
		case R.id.select_et:
			Intent intent = new Intent(SelectActivity.this,
					SelectSingActivity.class);
			startActivity(intent);
			break;
		// 首页按钮
		case R.id.sing_tab_left_tv:
			// Shifts the current page into uppage before claiming index 0. Example: from the
			// middle tab, uppage becomes 1 and 1 > 0, so the recommended page slides in from the
			// left while the local page is hidden.
			uppage = nextpage;
			nextpage = 0;
			upfragment = nextfragment;
			// 设置左按钮的背景颜色，其他按钮改为初始颜色
			if (recommendSingFragment == null) {
				recommendSingFragment = new RecommendSingFragment();
			}
			nextfragment = recommendSingFragment;
			// Index 0 is the lowest, so only this check can hold. A click on the left tab while it
			// is already shown commits nothing and leaves the styling as it is.
			if (uppage > nextpage) {
				t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
				// Once added, a fragment is only hidden and shown from then on, so its view is
				// kept rather than rebuilt. The tag matches the lookup in init, so a recreated
				// activity finds the fragment again.
				if (recommendSingFragment.isAdded()) {
					t.hide(upfragment).show(recommendSingFragment).commit();
				} else {
					t.hide(upfragment).add(R.id.sing_content_fl, recommendSingFragment, "select_recommend").commit();
				}
				sing_tab_left_tv.setBackgroundResource(R.drawable.bg_sing_tab_left_red);
				sing_tab_left_tv.setTextColor(getResources().getColor(R.color.white));
				sing_tab_middle_tv.setBackgroundResource(R.drawable.bg_sing_tab_middle_white);
				sing_tab_middle_tv.setTextColor(getResources().getColor(R.color.red));
				sing_tab_right_tv.setBackgroundResource(R.drawable.bg_sing_tab_right_white);
				sing_tab_right_tv.setTextColor(getResources().getColor(R.color.red));
			}
			break;
		// 歌单按钮
		case R.id.sing_tab_middle_tv:
			uppage = nextpage;
			nextpage = 1;
			upfragment = nextfragment;
			// 设置中按钮的背景颜色，其他按钮改为初始颜色
			if (localSingFragment == null) {
				localSingFragment = new LocalSingFragment();
			}
			nextfragment = localSingFragment;
			// The middle page can be reached from either side: from index 0 it slides in from the
			// right, and from index 2 from the left. A click on the middle tab while it is shown
			// leaves here without committing.
			if (uppage > nextpage) {
				t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			} else if (uppage < nextpage) {
				t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				break;
			}
			if (localSingFragment.isAdded()) {
				t.hide(upfragment).show(localSingFragment).commit();
			} else {
				t.hide(upfragment).add(R.id.sing_content_fl, localSingFragment, "select_local").commit();
			}
			sing_tab_left_tv.setBackgroundResource(R.drawable.bg_sing_tab_left_white);
			sing_tab_left_tv.setTextColor(getResources().getColor(R.color.red));
			sing_tab_middle_tv.setBackgroundResource(R.drawable.bg_sing_tab_middle_red);
			sing_tab_middle_tv.setTextColor(getResources().getColor(R.color.white));
			sing_tab_right_tv.setBackgroundResource(R.drawable.bg_sing_tab_right_white);
			sing_tab_right_tv.setTextColor(getResources().getColor(R.color.red));
			break;
		// 录制按钮
		case R.id.sing_tab_right_tv:
			uppage = nextpage;
			nextpage = 2;
			upfragment = nextfragment;
			// 设置右按钮的背景颜色，其他按钮改为初始颜色
			if (recordSingFragment == null) {
				recordSingFragment = new RecordSingFragment();
			}
			nextfragment = recordSingFragment;
			// Index 2 is the highest, so only the right-entering slide applies, and a repeat click
			// on this tab does nothing.
			if (uppage < nextpage) {
				t.setCustomAnimations(R.anim.slide_in_right,
						R.anim.slide_out_left);
				if (recordSingFragment.isAdded()) {
					t.hide(upfragment).show(recordSingFragment).commit();
				} else {
					t.hide(upfragment)
							.add(R.id.sing_content_fl, recordSingFragment, "select_record").commit();
				}
				sing_tab_left_tv
						.setBackgroundResource(R.drawable.bg_sing_tab_left_white);
				sing_tab_left_tv.setTextColor(getResources().getColor(R.color.red));
				sing_tab_middle_tv
						.setBackgroundResource(R.drawable.bg_sing_tab_middle_white);
				sing_tab_middle_tv.setTextColor(getResources().getColor(R.color.red));
				sing_tab_right_tv
						.setBackgroundResource(R.drawable.bg_sing_tab_right_red);
				sing_tab_right_tv.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause so the analytics library sees when this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
