/*
 * Checks that MyImageSwitcher turns horizontal swipes into OnMoveClick callbacks, even when the
 * touch lands on a clickable child. The switcher is measured and laid out at 300 by 300, so
 * touches at y 150 fall on the image.
 */
package com.fenlevo.musicbox.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyImageSwitcherTest {

	@Test
	public void aSwipeOverAClickableImageCallsNextThenPrevious() {
		MyImageSwitcher switcher = new MyImageSwitcher(RuntimeEnvironment.getApplication());
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		// A clickable child would take the touch for itself, so this checks that the switcher
		// still sees the swipe.
		image.setClickable(true);
		switcher.addView(image);
		switcher.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		switcher.layout(0, 0, 300, 300);
		final StringBuilder calls = new StringBuilder();
		switcher.setOnMoveClick(new MyImageSwitcher.OnMoveClick() {
			public void setPreBack() {
				calls.append("pre ");
			}

			public void setNextBack() {
				calls.append("next ");
			}
		});
		// 向左滑一次、再向右滑一次：先动一点，再滑过30像素
		for (float[] xs : new float[][] { { 200, 195, 100, 90 }, { 100, 105, 200, 210 } }) {
			// Each swipe is DOWN, a 5 px MOVE, a large MOVE, then UP 110 px from the start. Left
			// (200 to 90) must give next, and right (100 to 210) must give pre.
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int i = 0; i < actions.length; i++) {
				// Event times go up by 10 ms, and both swipes use down time 0.
				switcher.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 150, 0));
			}
		}
		// Order matters: the left swipe must call setNextBack before the right swipe calls
		// setPreBack.
		assertEquals("next pre ", calls.toString());
	}
}
