/*
 * Dialog with a wheel of years from 1960 up to the year before the current one. Public fields
 * track the selected index and year as the wheel turns. onCreate builds the year list and wires up
 * the wheel and the two buttons. Every button click goes to one BirthDayDialgoListener, which can
 * read those fields.
 */
package com.fenlevo.musicbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Description 生日选择
 */
@SuppressLint("NewApi")
public class BirthDayDialgo extends BaseDialog implements View.OnClickListener,
		OnWheelChangedListener {
	private WheelView mViewyear;
	public int yearItem;
	public int yearlast ;
	TextView birthday_cancel_iv;
	TextView birthday_title_ll;
	TextView birthday_true_iv;
	public String editdialog_edit = null;
	/**
	 * Static, so all instances share it and each onCreate rebuilds it.
	 */
	public static Integer[] years ;
	BirthDayDialgoListener birthDayDialgoListener;
	public int getyearItem() {
		return yearItem;
	}
	public void setyearItem(int yearItem) {
		this.yearItem = yearItem;
	}
	public int getyearlast() {
		return yearlast;
	}
	public void setyearlast(int yearlast) {
		this.yearlast = yearlast;
	}
	public BirthDayDialgo(Context context) {
		super(context);
	}

	public void setBirthDayDialgoListener(
			BirthDayDialgoListener birthDayDialgoListener) {
		if (birthDayDialgoListener != null) {
			this.birthDayDialgoListener = birthDayDialgoListener;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birthday_select);
		Time t = new Time();
		t.setToNow();
		int newyear=t.year; 
		// One entry per year from 1960; index i holds 1960 + i, so index 3 is 1963.
		int size = (newyear - 1960);
         years = new Integer[size];
         for(int i = 0;i<size;i++)
         {
        	 years[i]=1960+i;
         }
		mViewyear = (WheelView) findViewById(R.id.dialog_wv_birthday);
		birthday_cancel_iv = (TextView) findViewById(R.id.birthday_cancel_iv);
		birthday_true_iv = (TextView) findViewById(R.id.birthday_true_iv);
		birthday_title_ll = (TextView) findViewById(R.id.birthday_title_ll);
		// Title width is three quarters of the screen width, e.g. 1080 - 270 = 810 pixels.
		birthday_title_ll.setLayoutParams(new LinearLayout.LayoutParams(Screen.Width(
				context) - Screen.Width(context) / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
		birthday_cancel_iv.setOnClickListener(this);
		birthday_true_iv.setOnClickListener(this);
		mViewyear.addChangingListener(this);
		mViewyear.setViewAdapter(new ArrayWheelAdapter<Integer>(context, years));
		mViewyear.setVisibleItems(7);

		// Seeded from the wheel's start position so the fields hold a valid year even if the user
		// never scrolls.
		yearlast =years[mViewyear.getCurrentItem()] ;
		yearItem = mViewyear.getCurrentItem();
	}

	/**
	 * 指定到年
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		// mViewyear is assigned in onCreate, so call this after the dialog has been created.
		mViewyear.setCurrentItem(index);

	}

	/**
	 * 指定到中位数
	 */
	public void setCurrentItem() {
		// Picks the middle index, e.g. five years give index 2; an empty list leaves the wheel
		// where it is.
		if (years.length > 0) {
			mViewyear.setCurrentItem(years.length/2);
		}

	}

	public void setTitleText(String title) {
		if (title != null) {
			birthday_title_ll.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons route here, and the listener gets the clicked view to tell them apart.
		birthDayDialgoListener.onClick(v);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewyear) {
		
				// Reads the wheel's current item rather than newValue.
				yearlast =years[mViewyear.getCurrentItem()] ;
				yearItem = mViewyear.getCurrentItem();
			
		}
	}

	public interface BirthDayDialgoListener {
		public void onClick(View v);
	}
}
