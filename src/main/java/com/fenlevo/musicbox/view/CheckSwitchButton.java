package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Description  开关按钮：点击切换开/关，开为红色底、滑块在右，关为灰色底、滑块在左
 */
public class CheckSwitchButton extends CompoundButton {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	/** 默认大小 dp */
	private static final int WIDTH_DP = 50, HEIGHT_DP = 28;

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setButtonDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
				resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = h / 2;
		// 底
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? Color.rgb(0xE6, 0x3B, 0x3B) : Color.rgb(0xDE, 0xDE, 0xDE));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块
		float pad = h / 14;
		float cx = isChecked() ? w - r : r;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - pad, mPaint);
	}
}
