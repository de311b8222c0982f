package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * kankan 滚轮控件的数组适配器（替身）：每项显示 toString() 的文字
 */
public class ArrayWheelAdapter<T> {

	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}
}
