/*
 * Builds a title bar from styled attributes: a left button, a right button and a single-line
 * centered title, all created in code and placed in a RelativeLayout. The constructor reads every
 * attribute from one TypedArray, using button() for the two side buttons, and only then recycles
 * it. The left button always starts hidden until setLeft(true). The right button hides itself when
 * it has neither text nor drawable. Clicks on either button go to one optional listener, which is
 * checked at click time, so it may be set after construction.
 */
package com.fenlevo.musicbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;

/**
 * Description  标题栏：左边返回按钮，中间标题，右边按钮，样式由自定义属性设置
 */
public class TopBarTitle extends RelativeLayout {

	private TextView leftTv, titleTv, rightTv;
	private TopBarSetOnClickListent topBarSetOnClickListent;

	public TopBarTitle(Context context) {
		this(context, null);
	}

	public TopBarTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Horizontal padding of the side buttons: 12 dp in pixels, e.g. 36 px at density 3.
		int pad = (int) (12 * density);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBarTitle);
		// 左边按钮
		leftTv = button(context, ta, R.styleable.TopBarTitle_leftTextColor, R.styleable.TopBarTitle_leftTextSize,
				R.styleable.TopBarTitle_leftText, R.styleable.TopBarTitle_leftBackground, pad, density);
		Drawable leftDrawable = ta.getDrawable(R.styleable.TopBarTitle_leftTextDrawable);
		// The back icon is used only when the attributes give neither a left drawable nor left
		// text.
		if (leftDrawable == null && TextUtils.isEmpty(leftTv.getText())) {
			// 没有设置时用默认的返回图标
			leftDrawable = getResources().getDrawable(R.drawable.title_back);
		}
		leftTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		// 返回按钮默认隐藏，由setLeft(true)显示
		leftTv.setVisibility(View.GONE);

		// 右边按钮
		rightTv = button(context, ta, R.styleable.TopBarTitle_rightTextColor, R.styleable.TopBarTitle_rightTextSize,
				R.styleable.TopBarTitle_rightText, R.styleable.TopBarTitle_rightBackground, pad, density);
		Drawable rightDrawable = ta.getDrawable(R.styleable.TopBarTitle_rightTextDrawable);
		rightTv.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
		// 右边按钮有内容才显示
		if (rightDrawable == null && TextUtils.isEmpty(rightTv.getText())) {
			// A later setRightDrawable does not make the button visible again; setRight(true) is
			// needed for that.
			rightTv.setVisibility(View.GONE);
		}

		// 标题
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setTextColor(ta.getColor(R.styleable.TopBarTitle_titleTextColor, Color.WHITE));
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ta.getDimension(R.styleable.TopBarTitle_titleTextSize, 18 * density));
		titleTv.setText(ta.getString(R.styleable.TopBarTitle_titleText));
		Drawable titleBg = ta.getDrawable(R.styleable.TopBarTitle_titleBackground);
		if (titleBg != null) {
			titleTv.setBackgroundDrawable(titleBg);
		}
		// All attribute reads, including those inside button(), must happen before this recycle.
		ta.recycle();

		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);
		addView(leftTv, leftParams);

		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		addView(rightTv, rightParams);

		// 标题居中，两边留出按钮的位置
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_IN_PARENT);
		// 60 dp on each side keeps a long title from running under the side buttons; the title
		// ellipsizes at the end instead.
		titleParams.leftMargin = titleParams.rightMargin = (int) (60 * density);
		addView(titleTv, titleParams);

		leftTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarSetOnClickListent != null) {
					topBarSetOnClickListent.setLeftBack();
				}
			}
		});
		rightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarSetOnClickListent != null) {
					topBarSetOnClickListent.setRightBack();
				}
			}
		});
	}

	public void setTitleText(String title) {
		titleTv.setText(title);
	}

	/**
	 * 显示/隐藏左边按钮
	 */
	public void setLeft(boolean isShow) {
		// GONE rather than INVISIBLE, so a hidden button takes no space.
		leftTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示/隐藏右边按钮
	 */
	public void setRight(boolean isShow) {
		rightTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setRightDrawable(Drawable drawable) {
		rightTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setTopBarSetOnClickListent(TopBarSetOnClickListent topBarSetOnClickListent) {
		this.topBarSetOnClickListent = topBarSetOnClickListent;
	}

	public interface TopBarSetOnClickListent {
		public void setLeftBack();

		public void setRightBack();
	}

	/** 左右按钮：按属性设置文字、颜色、大小和背景 */
	private static TextView button(Context context, TypedArray ta, int color, int size, int text, int background,
			int pad, float density) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(pad, 0, pad, 0);
		tv.setTextColor(ta.getColor(color, Color.WHITE));
		// The default text size is 15 dp, converted to pixels like the title size. The text color
		// defaults to white.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(size, 15 * density));
		tv.setText(ta.getString(text));
		Drawable bg = ta.getDrawable(background);
		if (bg != null) {
			tv.setBackgroundDrawable(bg);
		}
		return tv;
	}
}
