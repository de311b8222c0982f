/*
 * Tells a pull container whether the scroll view is at the top or at the bottom. The top counts
 * only while pull-down is enabled. Every scroll change is also passed, after the framework handles
 * it, to one optional listener.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Description  可下拉刷新、上拉加载的ScrollView，滚动时回调滚动位置
 */
public class PullableScrollView extends ScrollView implements Pullable {

	/** 是否允许下拉 */
	private boolean isPullDown = true;
	private ScrollViewListener scrollViewListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIsPullDown(boolean isPullDown) {
		this.isPullDown = isPullDown;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean canPullDown() {
		return isPullDown && getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		if (getChildCount() == 0) {
			return true;
		}
		// Bottom means the scroll has reached the first child's height minus the view's height.
		// For example, 1500 px of content in a 1000 px view is at the bottom at scrollY 500.
		// Content shorter than the view makes this always true.
		return getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
	}

	public interface ScrollViewListener {
		void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
