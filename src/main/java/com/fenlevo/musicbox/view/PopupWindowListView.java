/*
 * Shows a pop-up window, inflated from popupwindow_listview, whose replay text view closes the
 * window and reports the tap through OnItemOnClickListener. The constructor configures an inner
 * PopupWindow for focus and touch, sets its size and background, and then inflates the content
 * before initUI looks up the replay view inside it. show and showPopUp place that same window
 * against an anchor view. A separate list of PopupItem objects is kept with a dirty flag and read
 * back by position. backgroundAlpha changes the transparency of the hosting activity's window.
 */
package com.fenlevo.musicbox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

import java.util.ArrayList;

public class PopupWindowListView {
	protected final int LIST_PADDING = 10;

	private Rect mRect = new Rect();

	private final int[] mLocation = new int[2];

	private int popupGravity = Gravity.NO_GRAVITY;
	private int isshow = -1;

	private boolean mIsDirty;

	private int mScreenWidth;

	private int mScreenHeight;

	private ArrayList<PopupItem> mActionItems = new ArrayList<PopupItem>();

	private OnItemOnClickListener mItemOnClickListener;
	private TextView popupwindow_replay_tv;

	private Context mContext;
	private PopupWindow popupWindow;

	/**
	 * Uses WRAP_CONTENT for both width and height, so the popup sizes itself to its inflated
	 * layout.
	 */
	public PopupWindowListView(Context context) {
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public PopupWindowListView(Context context, int with, int height) {
		mContext = context;
		popupWindow = new PopupWindow();
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		mScreenWidth = Screen.Width(mContext);
		mScreenHeight = Screen.Height(mContext);
		popupWindow.setWidth(with);
		popupWindow.setHeight(height);
		// An empty background drawable is set alongside outside touchable, which is the usual way
		// to let a tap outside the window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_listview, null);
		popupWindow.setContentView(view);
		// Must follow setContentView, because initUI finds the replay view inside the content
		// view.
		initUI();
	}

	private void initUI() {
		popupwindow_replay_tv = (TextView) popupWindow.getContentView()
				.findViewById(R.id.popupwindow_replay_tv);
		popupwindow_replay_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The window is dismissed before the listener runs, and setItemOnClickListener
				// must have been called first because this line has no null check.
				mItemOnClickListener.onAgainClick();
			}
		});
	}

	public void show(View anchor, float x, float y) {
		anchor.getLocationOnScreen(mLocation);
		// Records the anchor's bounds in screen coordinates, e.g. an anchor at (100, 400) sized
		// 50x20 gives the rect (100, 400, 150, 420).
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());

		System.out.println("@@@@    mScreenWidth=" + mScreenWidth);

		// With BOTTOM|LEFT gravity, x is measured from the left edge and y upward from the bottom
		// edge of the screen.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT,
				(int) x, (int) y);
	}


	public void showPopUp(View view) {
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// NO_GRAVITY makes the coordinates the popup's top-left, so an anchor at y=600 with height
		// 80 puts the popup's top at 520.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] - view.getHeight());
	}

	private void populateActions() {
		// Only clears the dirty flag.
		mIsDirty = false;
	}

	public void addAction(PopupItem item) {
		// Null items are ignored, and duplicates are kept.
		if (item != null) {
			mActionItems.add(item);
			mIsDirty = true;
		}
	}

	public void setItem(int i) {
		this.isshow = i;
	}

	public void cleanAction() {
		// Marks the list dirty only when something was actually removed.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public PopupItem getAction(int position) {
		// Out-of-range positions give null instead of throwing, e.g. position 3 in a three-item
		// list.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(PopupItem item, int position);

		void onAgainClick();

		void onGiveUpClick();
	}

	/**
	 * @param bgAlpha
	 *            1表示不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// mContext must be an Activity, or the cast throws ClassCastException; 0.5, for example,
		// makes the whole window half transparent.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}
}
