/*
 * Hosts a bottom menu of five tabs (home, student, train, find, mine) and swaps the matching child
 * fragments in main_fl_content. onCreateView registers a shared static broadcast receiver. init
 * then binds the menu views, attaches a click listener to each tab and shows Home, reusing
 * fragments restored under their tags. Each tap goes through myOnClickListent, which records the
 * previous and new page index and fragment, hides the previous fragment and adds or shows the new
 * one. The slide direction comes from comparing the two indices. Tab fragments are hidden rather
 * than replaced, so each keeps its state while another is shown, and onDestroy unregisters the
 * receiver.
 */
package com.fenlevo.musicbox.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;

/**
 * 主页菜单
 */
public class MainFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView. init looks up every menu view inside it and onDestroy
	 * uses its context to unregister the receiver, so it must be set before either runs.
	 */
	private View mainView;
	/**
	 * Static, so one receiver object is shared by every MainFragment instance and survives view
	 * recreation; it is created only while still null.
	 */
	public static MyTrainReceiver myReceiver;
	private LinearLayout main_homepage_ll,main_student_ll,main_train_ll,main_mine_ll,main_find_ll;
	private ImageView main_homepage_iv,main_student_iv,main_train_iv,main_mine_iv,main_find_iv;
	private TextView main_homepage_tv,main_student_tv,main_train_tv,main_mine_tv,main_find_tv;
	/**
	 * Tab fragments are built on first tap or recovered by their main_* tag in init. Once added
	 * they stay in the container and are only hidden or shown.
	 */
	private HomeFragment homeFragment;
	private StudentFragment studentFragment;
	private TrainFragment trainFragment;
	private MineFragment mineFragment;
	private FindFragment findFragment;
	
	/**
	 * The fragment that a tap hides, that is, the one shown before the tap.
	 */
	private Fragment upfragment;//上一步
	/**
	 * The fragment shown now. init sets it to Home, and each tap moves it into upfragment before
	 * replacing it.
	 */
	private Fragment nextfragment;//下一步
	/**
	 * Tab indices follow this order: home 0, student 1, train 2, find 3, mine 4. Comparing uppage
	 * with nextpage picks the slide direction, and equal values mean the tapped tab is already
	 * shown.
	 */
	private int uppage=0;//上一步
	private int nextpage=0;//下一步

	/**
	 * Registers the receiver for the "com.fenlevo.musicbox" action on the view's context before the
	 * tabs are built; onDestroy removes it from the same context.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_main, container, false);
		// Only the first creation allocates the receiver; later views reuse the same static
		// object.
		if (myReceiver == null) {
			myReceiver = new MyTrainReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(MusicBoxUrl.ACTION);
		// Listens for MusicBoxUrl.ACTION broadcasts from here until onDestroy unregisters it.
		mainView.getContext().registerReceiver(myReceiver, filter);
		// Runs after inflation because init looks up its views inside mainView.
		init();
		return mainView;
	}

	/**
	 * Binds the menu views, wires click handling, commits the initial Home transaction and paints
	 * Home as selected; called from onCreateView.
	 */
	void init() {
		//初始化布局
		main_homepage_ll = (LinearLayout) mainView.findViewById(R.id.main_homepage_ll);
		main_homepage_iv = (ImageView) mainView.findViewById(R.id.main_homepage_iv);
		main_homepage_tv = (TextView) mainView.findViewById(R.id.main_homepage_tv);
		main_student_ll = (LinearLayout) mainView.findViewById(R.id.main_student_ll);
		main_student_iv = (ImageView) mainView.findViewById(R.id.main_student_iv);
		main_student_tv = (TextView) mainView.findViewById(R.id.main_student_tv);
		main_train_ll = (LinearLayout) mainView.findViewById(R.id.main_train_ll);
		main_train_iv = (ImageView) mainView.findViewById(R.id.main_train_iv);
		main_train_tv = (TextView) mainView.findViewById(R.id.main_train_tv);
		main_find_ll = (LinearLayout) mainView.findViewById(R.id.main_find_ll);
		main_find_iv = (ImageView) mainView.findViewById(R.id.main_find_iv);
		main_find_tv = (TextView) mainView.findViewById(R.id.main_find_tv);
		main_mine_ll = (LinearLayout) mainView.findViewById(R.id.main_mine_ll);
		main_mine_iv = (ImageView) mainView.findViewById(R.id.main_mine_iv);
		main_mine_tv = (TextView) mainView.findViewById(R.id.main_mine_tv);

		//给菜单添加点击事件
		main_homepage_ll.setOnClickListener(new myOnClickListent());
		// Each tab gets its own listener instance, but all of them share this fragment's fields
		// and branch on the clicked view id, so state left by one tap is seen by the next.
		main_mine_ll.setOnClickListener(new myOnClickListent());
		main_student_ll.setOnClickListener(new myOnClickListent());
		main_train_ll.setOnClickListener(new myOnClickListent());
		main_find_ll.setOnClickListener(new myOnClickListent());
		
		//默认显示首页
		FragmentManager fm = getFragmentManager();
		// On first creation Home is added without hiding anything because no tab fragment is in
		// main_fl_content yet.
		// Later taps hide the previous fragment rather than replacing it, so each tab fragment
		// keeps its state.
		FragmentTransaction transaction = fm.beginTransaction();
		// 重建时各页已由系统恢复：按标签取回，只显示首页，不再另加一个
		homeFragment = (HomeFragment) fm.findFragmentByTag("main_home");
		// These tags match the ones the click handler uses when adding fragments, so a lookup
		// after recreation finds those instances; a result is null for any tab never opened.
		studentFragment = (StudentFragment) fm.findFragmentByTag("main_student");
		trainFragment = (TrainFragment) fm.findFragmentByTag("main_train");
		findFragment = (FindFragment) fm.findFragmentByTag("main_find");
		mineFragment = (MineFragment) fm.findFragmentByTag("main_mine");
		// Null entries are tabs that were never opened and are skipped, so only existing non-Home
		// fragments get hidden.
		for (Fragment restored : new Fragment[] { studentFragment, trainFragment, findFragment, mineFragment }) {
			if (restored != null) {
				transaction.hide(restored);
			}
		}
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			// The new Home goes in under tag main_home, so a later recreation can find it again.
			transaction.add(R.id.main_fl_content, homeFragment, "main_home");
		} else {
			transaction.show(homeFragment);
		}
		// Home becomes the current fragment, so the first tap on another tab hides it.
		nextfragment=homeFragment;
		// commit schedules the transaction to run on the main thread rather than applying it
		// immediately.
		transaction.commit();
		
		//默认首页选中
		main_homepage_iv.setImageResource(R.drawable.main_home_icon_01);
		// An icon ending in _01 marks the selected tab and one ending in _02 marks the rest.
		main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
		main_student_iv.setImageResource(R.drawable.main_student_icon_02);
		main_train_iv.setImageResource(R.drawable.main_train_icon_02);
		main_find_iv.setImageResource(R.drawable.main_find_icon_02);
		
		// Labels follow the same rule as icons, red for the selected tab and grey_92 for the
		// others. Each click branch below repaints all five icons and labels in this pattern.
		main_homepage_tv.setTextColor(getResources().getColor(R.color.red));
		main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
		main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
		main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
		main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
	}

	/**
	 * 菜单选项点击事件
	 */
	private class myOnClickListent implements View.OnClickListener {
		/**
		 * Each branch saves the old index and fragment, sets the new index and creates the target
		 * fragment if needed. It then hides the old fragment, adds or shows the new one and
		 * repaints the menu. A tap on the tab already shown leaves uppage equal to nextpage, so no
		 * branch runs and nothing changes on screen.
		 */
		@Override
		public void onClick(View v) {
			// A fresh transaction is begun on every click but is committed only inside a branch
			// that actually switches tabs.
			FragmentTransaction t = getFragmentManager().beginTransaction();
			switch (v.getId()) {
			case R.id.main_homepage_ll:
				//首页
				uppage=nextpage;
				nextpage =0;
				upfragment = nextfragment;
				if(homeFragment==null){
					homeFragment=new HomeFragment();
				}
				nextfragment= homeFragment;
				// Home has the lowest index, so any move to it comes from a higher tab and only
				// this greater-than branch exists; tapping Home while on Home does nothing.
				if (uppage > nextpage) {
					//动画
					t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
					// isAdded tells whether the fragment is already in the manager. Adding the
					// same instance twice is rejected by the framework, so an existing one is only
					// shown.
					if(!homeFragment.isAdded()){
						//隐藏当前的fragment，add下一个到Activity中
						t.hide(upfragment).add(R.id.main_fl_content, homeFragment, "main_home").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(homeFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_01);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.red));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}
				
				break;
			case R.id.main_student_ll:
				//陪练
				uppage=nextpage;
				nextpage =1;
				upfragment = nextfragment;
				if(studentFragment==null){
					studentFragment=new StudentFragment();
				}
				nextfragment= studentFragment;
				// Example: on Train (2), tapping Student gives uppage 2 and nextpage 1. This
				// branch then slides Student in from the left and Train out to the right, while
				// coming from Home (0) takes the else-if below.
				if (uppage > nextpage) {
					t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!studentFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, studentFragment, "main_student").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(studentFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_01);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.red));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}else if(uppage < nextpage){
					// Moving to a higher index slides the new page in from the right and the old
					// one out to the left.
					t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!studentFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, studentFragment, "main_student").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(studentFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_01);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.red));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}
				break;
			case R.id.main_train_ll:
				//习练
				uppage=nextpage;
				// Train sits in the middle of the order, so both directions can occur, as with
				// Student.
				nextpage =2;
				upfragment = nextfragment;
				if(trainFragment==null){
					trainFragment=new TrainFragment();
				}
				nextfragment= trainFragment;		
				if (uppage > nextpage) {
					t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!trainFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, trainFragment, "main_train").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(trainFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_01);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.red));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}else if(uppage < nextpage){
					t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!trainFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, trainFragment, "main_train").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(trainFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_01);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.red));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}
				
				break;
			case R.id.main_find_ll:
				//发现
				uppage=nextpage;
				// Find is index 3, so reaching it from Mine (4) takes the leftward branch and
				// every other tab takes the rightward one.
				nextpage =3;
				upfragment = nextfragment;
				if(findFragment==null){
					findFragment=new FindFragment();
				}
				nextfragment= findFragment;
				if (uppage > nextpage) {
					t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!findFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, findFragment, "main_find").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(findFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_01);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.red));
				}else if(uppage < nextpage){
					t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!findFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, findFragment, "main_find").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(findFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_02);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_01);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.red));
				}
				
				break;
			case R.id.main_mine_ll:
				//我的
				uppage=nextpage;
				nextpage =4;
				upfragment = nextfragment;
				if(mineFragment==null){
					mineFragment=new MineFragment();
				}
				nextfragment= mineFragment;
				// Mine has the highest index, 4, so any move to it comes from a lower tab and only
				// the rightward branch exists.
				if (uppage < nextpage) {
					t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					//隐藏当前的fragment，add下一个到Activity中  
					if(!mineFragment.isAdded()){
						t.hide(upfragment).add(R.id.main_fl_content, mineFragment, "main_mine").commit();
					}else{
						//隐藏当前的fragment，显示下一个
						t.hide(upfragment).show(mineFragment).commit();
					}
					//设置界面菜单图标和文字颜色
					main_homepage_iv.setImageResource(R.drawable.main_home_icon_02);
					main_mine_iv.setImageResource(R.drawable.main_mine_icon_01);
					main_student_iv.setImageResource(R.drawable.main_student_icon_02);
					main_train_iv.setImageResource(R.drawable.main_train_icon_02);
					main_find_iv.setImageResource(R.drawable.main_find_icon_02);
					main_homepage_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_mine_tv.setTextColor(getResources().getColor(R.color.red));
					main_student_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_train_tv.setTextColor(getResources().getColor(R.color.grey_92));
					main_find_tv.setTextColor(getResources().getColor(R.color.grey_92));
				}
				break;

			// Only the five tab layouts are given this listener, so no other id arrives here.
			default:
				break;
			}
		}
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering, such as when the receiver is not registered on this
		// context, is caught and ignored so teardown continues.
		try {
			mainView.getContext().unregisterReceiver(myReceiver);
		} catch (Exception e) {
		}
	}
}
