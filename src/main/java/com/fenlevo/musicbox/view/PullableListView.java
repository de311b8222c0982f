/*
 * Reports whether the list is at its top or bottom edge, so a pull-to-refresh container can decide
 * to start a pull-down refresh or a pull-up load. An empty list allows both.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description  可下拉刷新、上拉加载的ListView
 */
public class PullableListView extends ListView implements Pullable {

	/** 是否允许下拉 */
	private boolean isPullDown = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only pull-down is gated by this flag; canPullUp ignores it.
	 */
	public void setIsPullDown(boolean isPullDown) {
		this.isPullDown = isPullDown;
	}

	@Override
	public boolean canPullDown() {
		if (!isPullDown) {
			return false;
		}
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		}
		// 滑到ListView的顶部了
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		}
		// Child views exist only for visible rows, so index turns an adapter position into a child
		// index: first visible 5 and last visible 9 gives child 4. That last row must also end
		// inside the measured height.
		if (getLastVisiblePosition() == (getCount() - 1)) {
			// 滑到底部了
			int index = getLastVisiblePosition() - getFirstVisiblePosition();
			return getChildAt(index) != null
					&& getChildAt(index).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
