/*
 * Shows one numbered image page of a pager. newInstance stores the page number in the arguments,
 * and onActivityCreated reads it back to pick image y_1, y_2 or y_3. Only page 3 reacts to a tap,
 * which starts SplashActivity and finishes the host activity.
 */
package com.fenlevo.musicbox.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.SplashActivity;

/**
 * 自定义viewpager页面
 */
public class MyFragment extends Fragment {
	private ImageView imageView;
	private View view;

	/**
	 * 生成新页面
	 */
	public static MyFragment newInstance(int number) {
		MyFragment fragment = new MyFragment();
		Bundle bundle = new Bundle();
		// The number goes into the arguments, so it is kept if the system recreates the fragment.
		bundle.putInt("number", number);	
		fragment.setArguments(bundle);
		return fragment;
	}

	// 创建viewpager页面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated finds the image view inside it.
		view = inflater.inflate(R.layout.pager_item, null);
		return view;
	}

	/**
	 * 根据传递过来的序号设置图片
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageView = (ImageView) view.findViewById(R.id.imageview);
		// Numbers other than 1 to 3 match no case and leave whatever image the layout itself sets.
		switch (getArguments().getInt("number")) {
		case 1:
			imageView.setImageResource(R.drawable.y_1);
			break;

		case 2:
			imageView.setImageResource(R.drawable.y_2);
			break;
		case 3:
			// 点击进入软件
			imageView.setImageResource(R.drawable.y_3);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(view.getContext(), SplashActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
			break;
		}

	}
}
