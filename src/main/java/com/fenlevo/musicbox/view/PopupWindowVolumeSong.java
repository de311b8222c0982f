/*
 * Shows a pop-up window holding a vertical seek bar, inflated from popupwindow_volume_song, and
 * forwards every progress change to a SeekBarChannelListener. The constructor stores the starting
 * volume and configures the window before inflating the layout. initUI then sets the bar's
 * starting value and attaches the listener. show places the window near an anchor, and
 * setSeekBarProgress and setSeekBarMax adjust the bar after construction. An action list with a
 * dirty flag is kept alongside but is not shown by the bar.
 */
package com.fenlevo.musicbox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

import java.util.ArrayList;

public class PopupWindowVolumeSong extends PopupWindow {

	private VerticalSeekBar verticalSeekBar;
	private SeekBarChannelListener seekBarChannelListener;

	public void setSeekBarChannelListener(
			SeekBarChannelListener seekBarChannelListener) {
		this.seekBarChannelListener = seekBarChannelListener;
	}

	public interface SeekBarChannelListener {
		void channelCallBack(int volume);
	}

	protected final int LIST_PADDING = 10;

	private Rect mRect = new Rect();

	private final int[] mLocation = new int[2];

	private int popupGravity = Gravity.BOTTOM;
	private int isshow = -1;

	private boolean mIsDirty;

	private int mScreenWidth;

	private int mScreenHeight;

	private ArrayList<PopupItem> mActionItems = new ArrayList<PopupItem>();

	private Context mContext;

	private int volume;

	public PopupWindowVolumeSong(Context context, int volume) {
		// WRAP_CONTENT for both dimensions lets the seek bar layout decide the size.
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				volume);

	}

	public PopupWindowVolumeSong(Context context, int with, int height,
			int volume) {
		mContext = context;
		// Must be stored before initUI, which reads it as the bar's starting progress.
		this.volume = volume;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = Screen.Width(mContext);
		mScreenHeight = Screen.Height(mContext);
		setWidth(with);
		setHeight(height);
		// An empty background is set so that outside touches can dismiss the window.
		setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_volume_song, null);
		setContentView(view);
		initUI();
	}

	private void initUI() {
		verticalSeekBar = (VerticalSeekBar) getContentView().findViewById(
				R.id.popup_sing_seekbar);
		// This runs before the change listener is attached, so the starting value is not sent to
		// channelCallBack.
		verticalSeekBar.setProgress(volume);
		verticalSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// fromUser is ignored, so every reported change is forwarded, and
						// setSeekBarChannelListener must be called before any change because there
						// is no null check.
						seekBarChannelListener.channelCallBack(progress);
					}
				});
	}

	public void show(View anchor, float x, float y) {
		anchor.getLocationOnScreen(mLocation);
		if (mIsDirty) {
			// Only resets the dirty flag before showing.
			populateActions();
		}

		System.out.println("@@@@    view.getWidth()/2="
				+ anchor.getWidth() / 2);

		int[] t = new int[3];
		anchor.getLocationOnScreen(t);

		// The x offset is shifted right by a quarter of the anchor width, e.g. x=200 with a
		// 120-wide anchor gives 230, while the offset from the bottom edge is fixed at 80 whatever
		// y is.
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT,
				(int) x + anchor.getWidth() / 4, 80);
	}

	private void populateActions() {
		mIsDirty = false;
	}

	public void addAction(PopupItem item) {
		// Null items are skipped, and each non-null add marks the list dirty.
		if (item != null) {
			mActionItems.add(item);
			mIsDirty = true;
		}
	}

	public void setItem(int i) {
		this.isshow = i;
	}

	public void cleanAction() {
		// Clearing an already empty list leaves the dirty flag untouched.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public PopupItem getAction(int position) {
		// Returns null for negative or too-large positions instead of throwing.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	/**
	 * @param bgAlpha
	 *            1表示不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Requires mContext to be an Activity; the alpha applies to that activity's whole window.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * 设置进入时进度
	 * 
	 * @param progress
	 */
	public void setSeekBarProgress(int progress) {
		if (verticalSeekBar != null) {
			verticalSeekBar.setProgress(progress);
		}
	}
	/**
	 * 设置seekbar最大值
	 * @param max
	 */
	public void setSeekBarMax(int max) {
		if (verticalSeekBar != null) {
			verticalSeekBar.setMax(max);
		}
	}
}
