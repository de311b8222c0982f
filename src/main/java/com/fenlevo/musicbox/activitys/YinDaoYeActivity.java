/*
 * Hosts a three-page swipe guide. On creation it first stores isFirst=false in the "Splash"
 * preferences, so the guide counts as seen as soon as it opens. It then fills the ViewPager with
 * MyFragment pages through MyViewPagerAdapter. The page listener only logs the selected position.
 */
package com.fenlevo.musicbox.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.MyViewPagerAdapter;
import com.fenlevo.musicbox.fragments.MyFragment;

import java.util.ArrayList;

public class YinDaoYeActivity extends FragmentActivity {
	
	MyViewPagerAdapter adapter ;
	ViewPager         pager_yindao ;
	Animation         tv_secret_show;
	ImageView 		yindaoye_circle_01 , 
					yindaoye_circle_02 ,
					yindaoye_circle_03 ,
					yindaoye_circle_04 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yindaoye);
		saveNotFirst();
		init();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ArrayList<MyFragment> list = new ArrayList<MyFragment>();
		// j runs from 0 to 2 and passes 1, 2 and 3 to newInstance. Pager position 0 therefore
		// shows page 1, and position 2 shows page 3.
		for(int j=0;j<3;j++){
			list.add(MyFragment.newInstance(j+1));
		}
		adapter = new MyViewPagerAdapter(getSupportFragmentManager(), list);
		pager_yindao.setAdapter(adapter);
		// Only onPageSelected has a body, and it just prints the position, so swiping changes no
		// state here.
		pager_yindao.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				System.out.println("@@@@    position="+position);
			}
		});
		
	}
	
	void init(){
		pager_yindao = (ViewPager) findViewById(R.id.pager_yindao);
	}
	
	void saveNotFirst(){
		// MODE_PRIVATE keeps this preference file readable only by this app.
		SharedPreferences sp = getSharedPreferences("Splash", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isFirst",false );
		// commit writes synchronously, so the flag is stored before the pager is built.
		edit.commit();	//提交数据  
	}
}
