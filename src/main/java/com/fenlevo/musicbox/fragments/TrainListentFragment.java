/*
 * Shows the listening exercises from the cached training home JSON as a list, and opens
 * ListentSecondActivity with the tapped entry. It builds the list when its view is created, and
 * again whenever the shared training receiver reports type 1, which TrainFragment sends after
 * caching fresh data.
 */
package com.fenlevo.musicbox.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.ListentSecondActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.TrainHomeJson;
import com.fenlevo.musicbox.bean.TrainListent;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ViewHolder;

public class TrainListentFragment extends Fragment {
	private View listentView;
	private ListView train_listent_listview;
	
	private CommonAdapter<TrainListent> mAdapter;
	private TrainHomeJson trainHomeJson;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listentView= inflater.inflate(R.layout.fragment_train_listent, container, false);
		// The receiver is a static field on MainFragment that the write page also registers on; it
		// is created here if it does not exist yet.
		if(MainFragment.myReceiver==null){
			MainFragment.myReceiver = new MyTrainReceiver();
		}
		MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
			
			@Override
			public void setBack(int type) {
				System.out.println("@@@@    listentView    myReceiver");
				switch (type) {
				case 1:
					// Only type 1 (new data cached) triggers a rebuild; any other type keeps the
					// current list.
					setDate();
					break;

				default:
					break;
				}
			}
		});
		init();
		setDate();
		train_listent_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items exist only after setDate has set an adapter, and that same step set
				// trainHomeJson, so trainHomeJson is non-null here.
				Intent intent = new Intent(listentView.getContext(), ListentSecondActivity.class);
				// position indexes the same sound list that the adapter was built from.
				intent.putExtra("TrainListent", trainHomeJson.getResult().getSound().get(position));
				startActivity(intent);
			}
		});
		return listentView;
	}
	
	void init(){
		train_listent_listview = (ListView)listentView.findViewById(R.id.train_listent_listview);
	}
	
	void setDate(){
		String listentjson = SaveTools.getJson(listentView.getContext(), MusicBoxUrl.TRAINHOME_SAVE);
		// With no cached JSON, the list gets no adapter and shows nothing.
		if(listentjson!=null&&!listentjson.equals("")){
			trainHomeJson = JsonUtils.getTrainHome(listentjson);
			// Each reload builds a new adapter from the parsed sound list and replaces the old
			// one.
			mAdapter = new CommonAdapter<TrainListent>(listentView.getContext(), trainHomeJson.getResult().getSound(), 
					R.layout.item_train_listent_list) {
				
				@Override
				public void convert(ViewHolder helper, TrainListent item) {
					helper.setText(R.id.item_train_listent_list_tv, item.getName());
					helper.setLeftDrawable(R.id.item_train_listent_list_tv, TrainListentFragment.this.getResources().getDrawable(R.drawable.train_music_listent_ic));
				}
			};
			train_listent_listview.setAdapter(mAdapter);
		}
	}
}
