/*
 * Lets the user pick up to three MajorSchool entries from a list fetched from the server, shown as
 * tappable tags in a FlowLayout. onCreate binds the views and then posts to url. On success the
 * response is parsed into listMajorUrl and one tag is inflated per entry, highlighted when its id
 * is already in listMajor. Taps add or remove entries in listMajor by id. Confirm hands listMajor
 * to the listener, and cancel refills it from the snapshot taken at construction.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.MajorSchool;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.ShowToast;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Used for inflating tags, reading screen size and showing toasts.
	 */
	private Context context;

	private FlowLayout dialog_flowlay;
	private TextView flowlayout_cancel_tv;
	private TextView flowlayout_sure_tv;
	private TextView dialog_flowlay_title_tv;
	private RelativeLayout dialog_flowlay_rl;
	
	private FlowLayoutOnClickListent flowLayoutOnClickListent;
	/**
	 * Current selection, shared by reference with the caller and compared by id, not by object
	 * identity.
	 */
	private List<MajorSchool> listMajor;
	/**
	 * Full option list from the server; null until the request succeeds.
	 */
	private List<MajorSchool> listMajorUrl;
	/**
	 * Snapshot of the selection at construction, used only to restore listMajor on cancel.
	 */
	private List<MajorSchool> listMajorOld;
	
	private String url;

	/**
	 * The list is kept by reference and edited in place by tag taps, so the caller's list changes
	 * as the user taps, before confirm is pressed; cancel puts it back as it was.
	 */
	public FlowLayoutDialog(Context context, List<MajorSchool> list,String url) {
		super(context);
		this.context = context;
		this.listMajor = list;
		// A separate list holding the same elements, so later edits to listMajor do not alter this
		// snapshot.
		this.listMajorOld = new ArrayList<MajorSchool>(list);
		this.url=url;
	}

	/**
	 * Sets only the theme and context; listMajor, listMajorOld and url stay null.
	 */
	public FlowLayoutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_flowlayout);
		init();
		// Runs after init so that dialog_flowlay is bound before the callback adds tags to it.
		getMojorList(url);
	}

	void init() {
		dialog_flowlay_rl = (RelativeLayout) findViewById(R.id.dialog_flowlay_rl);
		// Width is the screen width less a tenth and height equals the screen width, e.g. 1080 px
		// wide gives 972 x 1080.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				Screen.Width(context) - Screen.Width(context) / 10,
				Screen.Width(context));
		dialog_flowlay_rl.setLayoutParams(params);
		dialog_flowlay = (FlowLayout) findViewById(R.id.dialog_flowlay);
		flowlayout_cancel_tv = (TextView) findViewById(R.id.flowlayout_cancel_tv);
		flowlayout_sure_tv = (TextView) findViewById(R.id.flowlayout_sure_tv);
		dialog_flowlay_title_tv = (TextView) findViewById(R.id.dialog_flowlay_title_tv);
		flowlayout_cancel_tv.setOnClickListener(this);
		flowlayout_sure_tv.setOnClickListener(this);
	}

	void setDateDialogFlowLayout() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// One tag per server entry, in server order.
		for (final MajorSchool majorSchool : listMajorUrl) {
			
			TextView userInfo_mojor_item_tv = (TextView) mInflater.inflate(
					R.layout.item_userinfo_mojor_fl_tv, dialog_flowlay, false);
			userInfo_mojor_item_tv.setText(majorSchool.getName());
			
			// The bg_2 background marks a selected tag, and the plain one an unselected tag.
			if(isContains(majorSchool.getId())){
				
				userInfo_mojor_item_tv.setBackgroundResource(R.drawable.item_userinfo_fl_tv_bg_2);
			}else{
				userInfo_mojor_item_tv.setBackgroundResource(R.drawable.item_userinfo_fl_tv_bg);
			}
			
			dialog_flowlay.addView(userInfo_mojor_item_tv);

			userInfo_mojor_item_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					// Membership is checked against listMajor at tap time, so the tag reflects
					// taps made earlier on this or any other tag.
					if(isContains(majorSchool.getId())){
						System.out.println("@@@@  2  Contain");
						// Removing by the index found through the id also removes a
						// caller-supplied object that has the same id but is a different instance.
						int position = getPosition(majorSchool.getId());
						if(position>=0){
							
							listMajor.remove(position);
						}
						v.setBackgroundResource(R.drawable.item_userinfo_fl_tv_bg);
						
					}else{
						System.out.println("@@@@  2  None");
						// Caps the selection at three, e.g. with three selected a fourth tap shows
						// a toast and leaves both the list and the background unchanged.
						if(listMajor.size()<3){
							
							listMajor.add(majorSchool);
							v.setBackgroundResource(R.drawable.item_userinfo_fl_tv_bg_2);
							
						}else{
							
							ShowToast.showToast(context, "最多只能选三个奥");
						}
					}

				}
			});
		}
		
		System.out.println("@@@@    dialog_flowlay.getHeight()="+dialog_flowlay.getHeight());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flowlayout_cancel_tv:
			// Restores in place rather than reassigning the field, so the caller's list reference
			// sees the original contents again.
			listMajor.clear();
			listMajor.addAll(listMajorOld);
			flowLayoutOnClickListent.setCancelBack();
			dismiss();
			break;
		case R.id.flowlayout_sure_tv:
			// Passes the same list object the caller supplied, now holding the edited selection.
			flowLayoutOnClickListent.setSureBack(listMajor);
			dismiss();
			break;
		}
	}

	public void setTitleText(String title) {
		if (title != null) {
			dialog_flowlay_title_tv.setText(title);
		}
	}

	void getMojorList(String url) {

		// Sends no parameters; only the url selects what is returned.
		RequestParams params = new RequestParams();
		HttpxUtils httpUtils = new HttpxUtils(context);
		httpUtils.httpPost(params, url);
		httpUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

			@Override
			public void callSuccessBack(String result) {

				// A null or empty body shows a toast and adds no tags.
				if (result != null && !(result.equals(""))) {

					listMajorUrl = JsonUtils.getMajorSchool(result)
							.getResult();
					setDateDialogFlowLayout();

				} else {
					ShowToast.showToast(context, "暂无数据");
				}
			}

			@Override
			public void callFailureBack() {

				ShowToast.showToast(context, "服务器错误");
			}
		});

	}

	public void setFlowLayoutOnClickListent(
			FlowLayoutOnClickListent flowLayoutOnClickListent) {
		// A null listener is ignored and the previous one is kept.
		if (flowLayoutOnClickListent != null) {
			this.flowLayoutOnClickListent = flowLayoutOnClickListent;
		}
	}

	public static abstract interface FlowLayoutOnClickListent {

		public abstract void setSureBack(List<MajorSchool> majors);

		public abstract void setCancelBack();
	}
	
	
	
	/**
	 * Linear scan comparing ids with equals; an empty selection gives false.
	 */
	boolean isContains(String id){
		boolean isContain=false;
		for(MajorSchool m:listMajor){
			
			if(m.getId().equals(id)){
				isContain=true;
				break;
			}
		}
		
		return isContain;
	}
	
	/**
	 * Returns the index of the first entry with a matching id, or -1 if none matches.
	 */
	int getPosition(String id){
		
		int position=-1;
		for(int i=0;i<listMajor.size();i++){
			if(listMajor.get(i).getId().equals(id)){
				position=i;
				break;
			}
		}
		
		return position;
	}
	
	

}
