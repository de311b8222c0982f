/*
 * Shows a paid music-theory quiz one question per page in a ViewPager, starting from the category
 * passed in the "WriteThree" extra. Questions arrive in batches of up to 20: setDate posts the
 * batch number, setDateAdapter appends one WriteFourFragment per row and refreshes the shared
 * adapter, and every 20th page selected requests the next batch. Moving past the fifth question
 * checks the locally saved UserInfo and price. It offers login or payment, and a cancel or failed
 * payment sends the user back to the fifth page. A successful Alipay payment or a type-10
 * broadcast tagged "WriteFourActivity" sets the train-write flag and saves it, so later pages stay
 * open.
 */
package com.fenlevo.musicbox.activitys;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.MyViewPagerAdapter;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.TrainListent;
import com.fenlevo.musicbox.bean.TrainWriteTopicJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.fragments.MainFragment;
import com.fenlevo.musicbox.fragments.WriteFourFragment;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.sourceforge.simcpux.WXPay;

/**
 * 乐理课程中 题目填写四
 */
public class WriteFourActivity extends FragmentActivity implements View.OnClickListener {

	private TextView bottom_number;
	private TextView title_number_tv;
	private ImageView last_page;
	private ImageView next_page;
	/**
	 * One-based number of the selected question, updated only in onPageSelected; it stays 0 until
	 * the first page change.
	 */
	private  int page;
	private TopBarTitle write_four_topBarTitle;
	private TrainListent trainListent;
	private TrainWriteTopicJson trainWriteTopicJson;
	ViewPager write_four_vp;
	MyViewPagerAdapter adapter;
	/**
	 * Total question count reported by the server for the whole quiz, not the size of the loaded
	 * batch.
	 */
	private int sum;
	/**
	 * Number of the next batch to request; it starts at 1 and rises each time a page divisible by
	 * 20 is selected.
	 */
	private int group = 1;
	Animation tv_secret_show;
	/**
	 * Fragments from every loaded batch, kept in one list that the adapter was built on, so later
	 * batches append to the same pages.
	 */
	private ArrayList<WriteFourFragment> list = new ArrayList<WriteFourFragment>();
	private UserInfo userInfo;
	private String username;
	private String password;
	private PayDialog payDialog;
	/**
	 * Price of the quiz read from saved settings; 0 means no payment is asked for.
	 */
	private int price;
	private ExitDialog exitDialog;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_write_four);
		trainListent = (TrainListent) getIntent().getSerializableExtra("WriteThree");
		getUserInfo();
		init();
		setDate(group);
		if(null != trainListent){
			if(null != trainListent.getId()){
				if(!trainListent.getName().equals("")){
					write_four_topBarTitle.setTitleText(trainListent.getName());
				}
			}
		}
		write_four_topBarTitle.setLeft(true);
		write_four_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
			}
			@Override
			public void setLeftBack() {
				finish();
			}
		});
		// The receiver is shared with MainFragment, and WXPay.from is checked so a WeChat result
		// meant for another screen does not unlock this quiz.
		MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
			@Override
			public void setBack(int type) {
				switch (type) {
					case 10:
						if(WXPay.from.equals("WriteFourActivity")){
							userInfo.setIsTrainWrite(true);
							SaveTools.setUserInfo(WriteFourActivity.this,
									userInfo);
						}
						break;
				}
			}
		});
		write_four_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Indexes 0 to 4 are free; from index 5 on, a logged-in user who has not paid sees
				// the pay dialog when the price is positive, and a user with no id above 0 is
				// asked to log in.
				if(arg0 >= 5){
					if(null!=userInfo&&!userInfo.equals("")&&userInfo.getUserId()>0){
						if(price >0){
							if(!userInfo.getIsTrainWrite()){
								payDialogShow("乐理试卷",price+"", 0);
							}
						}
					}else{
						exitDialogShow();
					}
				}
				page = arg0+1;
				bottom_number.setText(page+"");
				title_number_tv.setText("第"+page+"题(共"+sum+"题)");
				
				// Fetches ahead: selecting index 19 gives page 20, so group goes from 1 to 2 and
				// batch 2 is requested while the user is still on page 20.
				if(page%20 == 0){
					group++;
					setDate(group);
				}
				if(page <= 1){
					last_page.setVisibility(View.INVISIBLE);
				}else{
					last_page.setVisibility(View.VISIBLE);
				}
				if(page >= sum){
					next_page.setVisibility(View.INVISIBLE);
				}else{
					next_page.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// This runs before the first batch has arrived, so sum is still 0 and 0 >= -1 hides
		// next_page; setDateAdapter sets both arrows again once the count is known.
		if(write_four_vp.getCurrentItem() <= 0){
			last_page.setVisibility(View.INVISIBLE);
		}else{
			last_page.setVisibility(View.VISIBLE);
		}
		if(write_four_vp.getCurrentItem() >= sum-1){
			next_page.setVisibility(View.INVISIBLE);
		}else{
			next_page.setVisibility(View.VISIBLE);
		}
	}
	
	void init(){
		title_number_tv = (TextView) findViewById(R.id.title_number_tv);
		
		write_four_topBarTitle = (TopBarTitle) findViewById(R.id.write_four_topBarTitle);
		write_four_vp = (ViewPager) findViewById(R.id.write_four_vp);
		
		bottom_number = (TextView) findViewById(R.id.bottom_number);
		last_page = (ImageView) findViewById(R.id.last_page);
		next_page = (ImageView) findViewById(R.id.next_page);
		
		last_page.setOnClickListener(this);
		next_page.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.last_page:
			// The pager move triggers onPageSelected, which updates page, the labels and the
			// arrows; the text set here still uses the old page number.
			if(page>1){
				title_number_tv.setText("第"+page+"题(共"+sum+"题)");
				write_four_vp.setCurrentItem(write_four_vp.getCurrentItem()-1);
			}
			if(page <= 1){
				last_page.setVisibility(View.INVISIBLE);
			}else{
				last_page.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.next_page:
			if(page<sum){
				title_number_tv.setText("第"+page+"题(共"+sum+"题)");
				write_four_vp.setCurrentItem(write_four_vp.getCurrentItem()+1);
			}
			if(page >= sum){
				next_page.setVisibility(View.INVISIBLE);
			}else{
				next_page.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * The request runs asynchronously and the result is handled in setDateAdapter; the type is
	 * fixed at "1", and page carries the batch number, not the question number.
	 */
	void setDate(int group){
		if(NetCheck.isCheck(this)){
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("parent_id",trainListent.getId());
			requestParams.addBodyParameter("type", "1");
			requestParams.addBodyParameter("page", group+"");
			System.out.println("@@@@    乐理试卷     group="+group);
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(requestParams, MusicBoxUrl.TRAINTOPIC_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
				@Override
				public void callSuccessBack(String json) {
					if(null != json && !json.equals("")){
						setDateAdapter(json);
					}
				}
				@Override
				public void callFailureBack() {
					ShowToast.showToast(WriteFourActivity.this, "获取数据失败");
				}
			});
		}else{
			ShowToast.showToast(this, "网络连接失败");
		}
	}
	
	void setDateAdapter(String json){
		if(null == json || json.equals("")){
			return;
		}
		trainWriteTopicJson = JsonUtils.getTrainWriteTopic(json);
		// Each batch resets sum from the server count, so the "of N" label always shows the full
		// quiz size.
		sum = Integer.parseInt(trainWriteTopicJson.getResult().getCount());
		bottom_number.setText((write_four_vp.getCurrentItem()+1)+"");
		title_number_tv.setText("第"+(write_four_vp.getCurrentItem()+1)+"题(共"+sum+"题)");
		// Uses the stored page, not the pager position: on the first load page is 0, so with a
		// count of 50 last_page is hidden and next_page is shown because 0 >= 49 is false.
		if(page <= 1){
			last_page.setVisibility(View.INVISIBLE);
		}else{
			last_page.setVisibility(View.VISIBLE);
		}
		if(page >= sum-1){
			next_page.setVisibility(View.INVISIBLE);
		}else{
			next_page.setVisibility(View.VISIBLE);
		}
		// Each fragment gets its index within this batch (0 to rows-1), not its position in the
		// whole quiz.
		for (int j = 0; j < trainWriteTopicJson.getResult().getRows().size(); j++) {
			list.add(WriteFourFragment.newInstance(j,trainWriteTopicJson.getResult().getRows().get(j)));
		}
		// The adapter is built only for the first batch; later batches have already been added to
		// the same list, so a change notice is enough.
		if(adapter == null){
			adapter = new MyViewPagerAdapter(getSupportFragmentManager(),list);
			write_four_vp.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/** 修改信息接口 */
	void modify(String key,String value){
		if(NetCheck.isCheck(WriteFourActivity.this)){
			// The loading dialog is created and shown only when none exists yet; later calls reuse
			// the dismissed instance without showing it again.
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(this);
				loadingDialog.show();
			}
			RequestParams requestParams = new RequestParams();
			if(username !=null && !username.equals("") && password!=null && !password.equals("")){
				requestParams.addBodyParameter("username",username);
				requestParams.addBodyParameter("password",password);
				requestParams.addBodyParameter(key,value);
				HttpxUtils httpxUtils = new HttpxUtils(this);
				httpxUtils.httpPost(requestParams, MusicBoxUrl.BUYWLS_URL);
				httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
					@Override
					public void callSuccessBack(String json) {
						if(null != loadingDialog){
							loadingDialog.dismiss();
						}
						ShowToast.showToast(WriteFourActivity.this,JsonUtils.getUserInfoJson(json).getMsg());
						if(JsonUtils.getUserInfoJson(json).getCode()==200){
							userInfo = JsonUtils.getUserInfoJson(json).getResult();
							SaveTools.setUserInfo(WriteFourActivity.this, userInfo);
						}
					}
					@Override
					public void callFailureBack() {
						if(null != loadingDialog){
							loadingDialog.dismiss();
						}
						// On a failed request the pager goes back to index 4, the last free
						// question.
						write_four_vp.setCurrentItem(4);
						ShowToast.showToast(WriteFourActivity.this, "服务器错误");
					}
				});
			}
		}else{
			ShowToast.showToast(WriteFourActivity.this, "网络状态未连接");
		}
	}
	
	/**
	 * Cancelling returns to index 4, and the dialog cannot be dismissed with back, so the user
	 * must choose to log in or step back.
	 */
	private void exitDialogShow(){
		exitDialog = new ExitDialog(WriteFourActivity.this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
			@Override
			public void setTrueBack() {
				Intent intent=new Intent(WriteFourActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			@Override
			public void setCancelBack() {
				write_four_vp.setCurrentItem(4);
			}
		});
		exitDialog.show();
		exitDialog.setTitleText("是否登录");
		exitDialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloading here means that on return from LoginActivity or a payment screen, the next
		// page check sees the new login and payment state.
		getUserInfo();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Any parse failure, including null or non-numeric text, gives 0, which turns the pay check
	 * off; "30" gives 30.
	 */
	private int getPrice(String price) {
		int value = 0;
		try {
			value = Integer.parseInt(price);
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}
	
	private void getUserInfo() {
		userInfo =  SaveTools.getUserInfo(WriteFourActivity.this);
		price = getPrice(SaveTools.getWLSPrice(WriteFourActivity.this,"TrainWrite"));
	}
	
	/**
	 * Callers pass type 0, so only the default branch runs; payMode 0 pays through Alipay and 1
	 * through WeChat.
	 */
	void payDialogShow(final String title, final String price, final int type){
		payDialog = new PayDialog(WriteFourActivity.this);
		payDialog.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {
			@Override
			public void setSureBack(int payMode) {
				switch (type) {
					default:
						switch (payMode) {
							case 0:
								ALiPay aLiPay = new ALiPay(WriteFourActivity.this);
								aLiPay.pay(userInfo.getUserId(), type+"","0", title, title, price);
								aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {
									
									@Override
									public void successCallBack() {
										userInfo.setIsTrainWrite(true);
										SaveTools.setUserInfo(WriteFourActivity.this,
												userInfo);
									}

									@Override
									public void failureCallBack() {
										// A failed Alipay payment or a cancel both return to index
										// 4, so paid questions are not shown.
										write_four_vp.setCurrentItem(4);
									}
								});
								break;
							case 1:
								// The WeChat result is not returned here; it comes back through
								// the type-10 broadcast handled in onCreate, which matches on the
								// "WriteFourActivity" tag.
								WXPay wxPay = new WXPay(WriteFourActivity.this, "WriteFourActivity");
								wxPay.getPrepayId(WriteFourActivity.this.userInfo.getUserId(), type+"","0", title, title, price);
								break;
						}
						break;
				}
			}
			@Override
			public void setCancleBack() {
				write_four_vp.setCurrentItem(4);
			}
		});
		payDialog.show();
		payDialog.setMessageText("亲，请支付"+price+"元，所有的"+title+"都是你的!");
		payDialog.setTitleText(title);
		payDialog.setPrice(price);
		payDialog.setCancelable(false);
	}
}
