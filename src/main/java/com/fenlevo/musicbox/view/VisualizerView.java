/*
 * Draws a bar spectrum. updateVisualizer stores the latest FFT bytes and requests a redraw. onDraw
 * turns them into BARS bars, each smoothed against its previous height kept in mHeights.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description  音波柱状图：按Visualizer采到的FFT数据画竖条
 */
public class VisualizerView extends View {

	/** 柱子个数 */
	private static final int BARS = 32;
	private byte[] mBytes;
	private float[] mHeights = new float[BARS];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VisualizerView(Context context) {
		super(context);
		mPaint.setColor(Color.argb(0x99, 0xE6, 0x3B, 0x3B));
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.argb(0x99, 0xE6, 0x3B, 0x3B));
	}

	/**
	 * 更新FFT数据并重画，可在任何线程调用
	 */
	public void updateVisualizer(byte[] fft) {
		mBytes = fft;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Copied to a local so an update from another thread cannot swap the array during this
		// draw.
		byte[] bytes = mBytes;
		if (bytes == null || bytes.length < 4) {
			return;
		}
		int n = bytes.length / 2; // 复数个数，第0个为直流分量
		// Bins after the first are split evenly across the bars: 1024 bytes give n 512 and 15 bins
		// per bar, so bar 0 reads bins 1 to 15. Leftover high bins are not drawn.
		int perBar = Math.max(1, (n - 1) / BARS);
		float barWidth = getWidth() / (float) BARS;
		float h = getHeight();
		for (int i = 0; i < BARS; i++) {
			// 每根柱子取若干个频点中最大的幅值
			float max = 0;
			for (int k = 1 + i * perBar; k < 1 + (i + 1) * perBar && 2 * k + 1 < bytes.length; k++) {
				float re = bytes[2 * k], im = bytes[2 * k + 1];
				max = Math.max(max, (float) Math.hypot(re, im));
			}
			// 幅值取对数，最大约 20*log10(128*1.42)=45
			float db = max > 1 ? (float) (20 * Math.log10(max)) : 0;
			// Heights scale in decibels against the bar height: a peak of 10 gives 20 dB, which is
			// 20/45 of the height. A bar jumps up at once, but when falling it moves only a fifth
			// of the way to its target per frame.
			float target = Math.min(1f, db / 45f) * h;
			// 下落慢一点
			mHeights[i] = target > mHeights[i] ? target : mHeights[i] * 0.8f + target * 0.2f;
			float left = i * barWidth;
			canvas.drawRect(left + 1, h - mHeights[i], left + barWidth - 1, h, mPaint);
		}
	}
}
