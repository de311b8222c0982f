/*
 * Shows the sing training page with two tiles: one opens SingSecondActivity and the other opens
 * SelectActivity. It holds no data; each click just starts the chosen activity.
 */
package com.fenlevo.musicbox.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.SelectActivity;
import com.fenlevo.musicbox.activitys.SingSecondActivity;

public class TrainSingFragment extends Fragment {
	private View singView;
	private RelativeLayout train_music_sing_sound_rl;
	private RelativeLayout train_music_sing_sing_rl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		singView= inflater.inflate(R.layout.fragment_train_sing, container, false);
		init();
		return singView;
	}
	
	void init(){
		train_music_sing_sound_rl = (RelativeLayout)singView.findViewById(R.id.train_music_sing_sound_rl);
		train_music_sing_sing_rl = (RelativeLayout)singView.findViewById(R.id.train_music_sing_sing_rl);
		
		// Both tiles use the same handler class, which picks the activity by the clicked view's
		// id.
		train_music_sing_sound_rl.setOnClickListener(new MyOnClick());
		train_music_sing_sing_rl.setOnClickListener(new MyOnClick());
	}
	
	class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.train_music_sing_sound_rl:
				Intent intent = new Intent(singView.getContext(), SingSecondActivity.class);
			    startActivity(intent);
				break;
			case R.id.train_music_sing_sing_rl:
				Intent selectIntent = new Intent(singView.getContext(), SelectActivity.class);
				startActivity(selectIntent);
				break;
			}
		}
	}
}
