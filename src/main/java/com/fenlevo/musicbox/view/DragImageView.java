package com.fenlevo.musicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Description  可拖动、双指缩放的图片；轻点仍然触发点击事件
 */
public class DragImageView extends ImageView {

	private Context mActivity;
	/** 可拖动范围：屏幕宽高 */
	private int screen_W, screen_H;

	private static final float MAX_SCALE = 3f, MIN_SCALE = 1f;
	/** 移动超过这个距离就不算点击 */
	private static final int CLICK_SLOP = 10;

	private float downX, downY, lastX, lastY;
	private float startDistance, startScale;
	private boolean isZoom, isMoved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Context mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			isZoom = false;
			isMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				isZoom = true;
				isMoved = true;
				startDistance = distance(event);
				startScale = getScaleX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoom && event.getPointerCount() >= 2) {
				// 双指缩放
				float d = distance(event);
				if (startDistance > 10f) {
					float scale = startScale * d / startDistance;
					scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
					setScaleX(scale);
					setScaleY(scale);
					setTranslation(getTranslationX(), getTranslationY());
				}
			} else if (!isZoom) {
				// 单指拖动
				float x = event.getRawX(), y = event.getRawY();
				if (Math.abs(x - downX) > CLICK_SLOP || Math.abs(y - downY) > CLICK_SLOP) {
					isMoved = true;
				}
				setTranslation(getTranslationX() + x - lastX, getTranslationY() + y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			if (!isMoved) {
				performClick();
			}
			break;
		}
		return true;
	}

	/**
	 * 移动图片，放大后超出屏幕的部分才可以拖动
	 */
	private void setTranslation(float tx, float ty) {
		int sw = screen_W > 0 ? screen_W : getWidth();
		int sh = screen_H > 0 ? screen_H : getHeight();
		float maxX = Math.max(0, (getWidth() * getScaleX() - sw) / 2);
		float maxY = Math.max(0, (getHeight() * getScaleY() - sh) / 2);
		setTranslationX(Math.max(-maxX, Math.min(maxX, tx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, ty)));
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
