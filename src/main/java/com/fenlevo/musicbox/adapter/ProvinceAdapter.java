/*
 * Lists province names, one row per element, and highlights the row whose index equals the static
 * select field of one of four fragments. The type constant given to the constructor decides which
 * fragment is read. getView sets a white background on the selected row and a grey one on every
 * other row. Highlights therefore change only when the list redraws after select has changed.
 */
package com.fenlevo.musicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.Province;
import com.fenlevo.musicbox.fragments.FindSchoolFragment_1;
import com.fenlevo.musicbox.fragments.FindSchoolFragment_2;
import com.fenlevo.musicbox.fragments.FindTeacherFragment;
import com.fenlevo.musicbox.fragments.StudentFragment;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Province> provinces = new ArrayList<Province>();
	private Context context;
	private int type;// 在布局中标注背景颜色（选中，未选中）
	/**
	 * Each value picks the fragment whose select is compared in getView. A type outside 1 to 4
	 * matches no case, so no background colour is set on any row.
	 */
	public static final int STUDENTFRAGMENT = 1;
	public static final int FINDSCHOOL_01 = 2;
	public static final int FINDTEACHER = 3;
	public static final int FINDSCHOOL_02 = 4;

	public ProvinceAdapter(Context context, List<Province> provinces, int type) {
		this.context = context;
		this.provinces = provinces;
		inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		// A new row is inflated on every call instead of reusing convertView, so every row gets
		// its background set fresh.
		convertView = inflater.inflate(R.layout.item_student_list_01, null);
		TextView tv = (TextView) convertView.findViewById(R.id.item_student_list_01_tv);
		tv.setText(provinces.get(position).getProvinceName());
		// For example, with type FINDTEACHER and FindTeacherFragment.select equal to 2, row 2
		// turns white and rows 0, 1, 3 and after turn grey.
		switch (type) {
		case STUDENTFRAGMENT:
			if (position == StudentFragment.select) {
				tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundColor(context.getResources().getColor(R.color.grey_F1));
			}
			break;
		case FINDSCHOOL_01:
			if (position == FindSchoolFragment_1.select) {
				tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundColor(context.getResources().getColor(R.color.grey_F1));
			}
			break;
		case FINDTEACHER:
			if (position == FindTeacherFragment.select) {
				tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundColor(context.getResources().getColor(R.color.grey_F1));
			}
			break;
		case FINDSCHOOL_02:
			if (position == FindSchoolFragment_2.select) {
				tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundColor(context.getResources().getColor(R.color.grey_F1));
			}
			break;
		}

		return convertView;
	}

}
