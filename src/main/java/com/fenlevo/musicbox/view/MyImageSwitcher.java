/*
 * ImageSwitcher that turns horizontal swipes into previous/next callbacks. On ACTION_DOWN it
 * records the x and re-arms the lock. While armed, each ACTION_MOVE compares the finger's
 * displacement with 30 px. A right swipe past 30 px calls setPreBack and a left one calls
 * setNextBack, then the lock is disarmed. So each gesture fires at most one callback, and after
 * firing the move events are intercepted from the children.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;

import java.net.URI;

public class MyImageSwitcher extends ImageSwitcher {

	/**
	 * X coordinate of the last ACTION_DOWN, the origin for swipe distance.
	 */
	private float x;
	private OnMoveClick onMoveClick;
	/**
	 * True while the current gesture has not yet fired a callback.
	 */
	private boolean lock = true;

	public void setImageURI(URI parseURI) {

	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageSwitcher(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) // 获取事件类型
		{
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();// 获取手指按下时的坐标

			lock = true;
			System.out.println("@@@@     x=" + x);
			// false：继续向子控件传递此事件;
			// ture：不再继续向子控件传递此事件
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_MOVE:
			System.out.println("@@@@   1   move    lock=" + lock);
			if (lock) {
				// E.g. down at 100 and move to 140 gives 40, which calls setPreBack; moving to 120
				// gives 20 and fires nothing.
				float dltx = ev.getX() - x; // 获取手指滑动的距离
				System.out.println("@@@@     dltax=" + dltx + "    event.getX()="
						+ (x + dltx) + "    x=" + x);
				if (dltx > 30) // 如果手指右滑且移动距离大于30
				{
					onMoveClick.setPreBack();
					lock = false;
				} else if (dltx < -30) // 如果手指左滑且移动距离大于30
				{

					onMoveClick.setNextBack();
					lock = false;

				}
			}
			// false：继续向子控件传递此事件;
			// ture：不再继续向子控件传递此事件
			return !lock;

		default:

			break;

		}
		// Up, cancel and other actions use the default interception.
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnMoveClick(OnMoveClick onMoveClick) {
		// A null listener is ignored and the previous one is kept.
		if (onMoveClick != null) {
			this.onMoveClick = onMoveClick;
		}
	}

	public static abstract interface OnMoveClick {

		public abstract void setPreBack();

		public abstract void setNextBack();

	}
}
