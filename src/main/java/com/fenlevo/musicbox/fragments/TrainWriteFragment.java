/*
 * Shows the writing exercises from the cached training home JSON as an image grid, and opens
 * WriteSecondActivity with the tapped item. It fills the grid when its view is created, and again
 * when the shared receiver reports type 1 after TrainFragment has cached fresh home data.
 */
package com.fenlevo.musicbox.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.WriteSecondActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.TrainHomeJson;
import com.fenlevo.musicbox.bean.TrainWrite;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;

public class TrainWriteFragment extends Fragment {
	private View writeView;
	private GridView train_wtite_gridview;
	
	private CommonAdapter<TrainWrite> mAdapter;
	private TrainHomeJson trainHomeJson;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		writeView= inflater.inflate(R.layout.fragment_train_write, container, false);
		
		//初始化宫格布局View
		init();
		
		// Registers on MainFragment's static receiver, the same object the listen page registers
		// on, so that a type 1 broadcast rebuilds this grid.
		MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
			
			@Override
			public void setBack(int type) {
				switch (type) {
				case 1:
					setDate();
					break;

				default:
					break;
				}
			}
		});
		
		//宫格布局Item监听
		setDate();
		train_wtite_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(writeView.getContext(), WriteSecondActivity.class);
				// position indexes the music list the grid adapter was built from.
				intent.putExtra("TrainWrite", trainHomeJson.getResult().getMusic().get(position));
				startActivity(intent);
			}
		});
		return writeView;
	}
	
	void init(){
		train_wtite_gridview = (GridView)writeView.findViewById(R.id.train_wtite_gridview);
	}
	
	void setDate(){
		
		String writejson = SaveTools.getJson(writeView.getContext(), MusicBoxUrl.TRAINHOME_SAVE);
		// With no cached JSON, or a null or empty music list, the grid gets no adapter and stays
		// empty.
		if(writejson!=null&&!writejson.equals("")){
			trainHomeJson = JsonUtils.getTrainHome(writejson);
			if(trainHomeJson.getResult().getMusic()!=null&&!trainHomeJson.getResult().getMusic().equals("")){
				if(trainHomeJson.getResult().getMusic().size()>0){
					mAdapter = new CommonAdapter<TrainWrite>(writeView.getContext(), trainHomeJson.getResult().getMusic(), 
							R.layout.item_train_write_grid) {
						
						@Override
						public void convert(ViewHolder helper, TrainWrite item) {
							helper.setText(R.id.item_train_write_grid_tv, item.getName());
							
							if(item.getImage()!=null&&!item.getImage().equals("")){
								ImageView imageView = (ImageView)helper.getView(R.id.item_train_write_grid_iv);
								// Makes the image a square whose side is half the screen width
								// minus 20, in the units Screen.Width returns; for a width of 1080
								// that is 540 - 20 = 520.
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Screen.Width(writeView.getContext())/2-20, Screen.Width(writeView.getContext())/2-20);
								imageView.setLayoutParams(lp);
								
								// A new loader is made for each bound cell, and train_write_01 is
								// shown if loading the image fails.
								XutilsImageLoader imageLoader = new XutilsImageLoader(writeView.getContext(), XutilsImageLoader.NORMAL, 0, 0);
								imageLoader.setFailedImage(R.drawable.train_write_01);
								imageLoader.display(imageView, item.getImage());
							}else{
								// For an item with no image URL, resource 0 leaves the ImageView
								// without a picture.
								helper.setImageResource(R.id.item_train_write_grid_iv, 0);
							}
						}
					};
					
					train_wtite_gridview.setAdapter(mAdapter);
				}
			}
		}
	}
	
	/**
	 * These lifecycle overrides only call the superclass and add no behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
