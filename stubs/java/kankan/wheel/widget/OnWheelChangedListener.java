package kankan.wheel.widget;

/**
 * kankan 滚轮控件的选中项改变监听（替身）
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
