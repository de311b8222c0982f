/*
 * Inflates the fragment_sing_record layout and returns it as the fragment's view, keeping no other
 * state and doing nothing else.
 */
package com.fenlevo.musicbox.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlevo.musicbox.R;

public class RecordSingFragment extends Fragment {
	private View recordSingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		recordSingView = inflater.inflate(
				R.layout.fragment_sing_record, container, false);
		return recordSingView;
	}
}
