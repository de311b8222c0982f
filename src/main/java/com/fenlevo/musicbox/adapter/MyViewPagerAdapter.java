/*
 * Supplies a ViewPager with fragments taken from a list. getCount returns the list size, and
 * getItem casts the element at the requested position to Fragment.
 */
package com.fenlevo.musicbox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter{
	
	 /**
	  * Elements must be Fragment instances for the cast in getItem. The one-argument constructor
	  * leaves the list null, so a list has to be supplied before the pager asks for a count.
	  */
	 List<?> pagerItemList;
	
	public MyViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MyViewPagerAdapter(FragmentManager fm,List<?> pagerItemList) {
		super(fm);
		this.pagerItemList = pagerItemList;
	}

	@Override
	public int getCount() {
		return pagerItemList.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		System.out.println("@@@@   viewpage     position   "+position);
		// A position past the end of the list falls back to the first element.
		if (position<pagerItemList.size()) {
			fragment = (Fragment) pagerItemList.get(position);
		}else {
			fragment = (Fragment) pagerItemList.get(0);
		}
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
}
