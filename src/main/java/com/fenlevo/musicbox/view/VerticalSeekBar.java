/*
 * A vertical seek bar, made by running a horizontal SeekBar with width and height swapped and
 * drawing it rotated. Its own touch mapping puts 0 at the bottom and the maximum at the top.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Description  竖直方向的SeekBar，底部为0，顶部为最大值
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 宽高互换，按横向的SeekBar来处理
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so the view is tall while
		// the base class lays out a wide bar.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// 逆时针旋转90度
		c.rotate(-90);
		// After the -90 degree turn the drawing lies outside the view, and shifting by the height
		// brings it back inside the bounds.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The base class places the thumb when the size changes, so the next call reruns
		// onSizeChanged with the current size to move the thumb after every progress change.
		super.setProgress(progress);
		// 刷新滑块位置
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Maps the touch height to progress counted from the bottom: max 100, height 200 and y
			// 50 gives 100 - 25 = 75. Touches above or below the bar are clamped to max or 0.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			if (progress < 0) {
				progress = 0;
			}
			if (progress > getMax()) {
				progress = getMax();
			}
			setProgress(progress);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
