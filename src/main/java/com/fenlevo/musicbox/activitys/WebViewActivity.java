/*
 * Shows a news or event item's web page and, for event items, a registration bar that leads to a
 * free sign-up request or a paid order. onCreate reads the item and the caller tag from the
 * intent, derives the order type from the caller, builds the views through init and loads the
 * page. A tap on the bar refreshes the login state, then branches by price to the pay dialog or
 * joinPartyHttp. Both paths share userId, type and the item id, which getOutTradeNo packs into one
 * order number, and every success path greys out the bar the same way.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.fragments.HomeFragment;
import com.fenlevo.musicbox.fragments.MainFragment;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.Share;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sourceforge.simcpux.WXPay;

/**
 * 网页显示页面
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	/**
	 * Item passed in the "NewsInfo" extra; its title, url, type, signin, price and id drive the
	 * whole page, and it may be null.
	 */
	private NewsInfo newsInfo;
	private TopBarTitle webview_topBarTitle;
	private WebView webview_wv;
	private TextView webview_reg_tv;//报名
	private LinearLayout webview_reg_ll;
	private ExitDialog exitDialog;// 登录提示对话框
	/**
	 * Caller tag from the intent; it picks the order type here and whether init shows the share
	 * button.
	 */
	private String from;
	
	private PayDialog payDialog;//支付对话框
	
	private UserInfo userInfo;
	/**
	 * Set only by getUserInfo, which runs again on every bar tap; this is the user id sent to both
	 * payment classes.
	 */
	private int userId;
	private boolean isLogin;//是否登录
	/**
	 * Either "1" or "2"; it is passed to both payment classes and embedded in the order number.
	 */
	private String type;
	private LoadingDialog loadingDialog;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		
		newsInfo = (NewsInfo) getIntent().getSerializableExtra("NewsInfo");
		from = getIntent().getStringExtra("from");//启动该页面
		
		// A null caller is mapped to "" so the switch cannot throw; it then falls to the default
		// and gets type "1".
		switch (from == null ? "" : from) {
		case "HomeFragment":
			type = "1";
			break;
		case "FindSchoolFragment_2":
			type = "2";
			break;
		default:
			type = "1";
			break;
		}
		
		// init must run first, because the block below and the listeners after it use the views it
		// looks up.
		init();
		
		if (newsInfo != null) {
			webview_topBarTitle.setTitleText(newsInfo.getTitle());
			// Only type "2" items show the bar. Signin 0 makes it tappable, signin 1 greys it, and
			// any other value keeps the layout's text with no click listener.
			if (newsInfo.getType() != null && newsInfo.getType().equals("2")) {
				
				if (webview_reg_ll.getVisibility() == View.GONE) {
					webview_reg_ll.setVisibility(View.VISIBLE);
				}
				
				if (newsInfo.getSignin() == 0) {// 可报名
					webview_reg_tv.setText(getResources().getString(
							R.string.registration_str_t));
					webview_reg_tv.setOnClickListener(this);
				} else if (newsInfo.getSignin() == 1) {// 已经报名
					webview_reg_tv.setText(getResources().getString(R.string.already_registration_str_t));
					webview_reg_tv.setBackgroundResource(
							R.drawable.text_onclick_gray);
				}

			} else {
				if (webview_reg_ll.getVisibility() == View.VISIBLE) {
					webview_reg_ll.setVisibility(View.GONE);
				}
			}

		}

		webview_topBarTitle
				.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
					@Override
					public void setRightBack() {
						// The share button is only visible when the caller was HomeFragment (see
						// init).
						Share.showShare(WebViewActivity.this,
								newsInfo.getTitle(), newsInfo.getUrl(),
								newsInfo.getImage());
					}
					@Override
					public void setLeftBack() {
						WebViewActivity.this.finish();
					}
				});

		if (newsInfo != null && newsInfo.getUrl() != null && !newsInfo.getUrl().equals("")) {
			// "?mobile=1" is always appended to the stored URL as it is.
			webview_wv.loadUrl(newsInfo.getUrl() + "?mobile=1");
		} else {
			ShowToast.showToast(this, "链接为空");
		}
		// File access is turned off while JavaScript is turned on, so loaded pages can run scripts
		// but cannot read local files.
		webview_wv.getSettings().setSavePassword(false);
		webview_wv.getSettings().setAllowFileAccess(false);
		webview_wv.getSettings().setAllowFileAccessFromFileURLs(false);
		webview_wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview_wv.getSettings().setJavaScriptEnabled(true);
		webview_wv.setWebChromeClient(new WebChromeClient() {

		});
		
		
		// The WeChat result does not come back through a callback. It arrives on the shared
		// receiver held by MainFragment, and code 10 updates this bar only when WXPay.from names
		// this activity, so payments started from other screens are ignored.
		if (MainFragment.myReceiver != null) {
			MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
				@Override
				public void setBack(int type) {
					switch (type) {
					case 10:// 微信支付成功
						if (WXPay.from.equals("WebViewActivity")) {
							webview_reg_tv.setText(getResources().getString(R.string.already_registration_str_t));
							webview_reg_tv.setBackgroundResource(R.drawable.text_onclick_gray);
						}
						break;
					}
				}
				
			});
		}
	}
	
	void init() {
		webview_topBarTitle = (TopBarTitle) findViewById(R.id.webview_topBarTitle);
		webview_topBarTitle.setLeft(true);
		if (from != null) {
			if (from.equals("HomeFragment")) {
				webview_topBarTitle.setRight(true);
			} else {
				webview_topBarTitle.setRight(false);
				webview_topBarTitle.setRightDrawable(null);
			}
		} else {
			webview_topBarTitle.setRight(false);
			webview_topBarTitle.setRightDrawable(null);
		}
		

		webview_wv = (WebView) findViewById(R.id.webview_wv);
		webview_reg_tv = (TextView) findViewById(R.id.webview_reg_tv);
		webview_reg_ll = (LinearLayout) findViewById(R.id.webview_reg_ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is resumed and paused together with the activity, and analytics sessions are
		// kept in step with it.
		webview_wv.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview_wv.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_reg_tv://立即报名
			
			// Login state is read again on each tap, so a login finished on another screen counts
			// without recreating this page.
			getUserInfo();
			if (isLogin) {
				if (newsInfo.getSignin() == 0) {
					try {
						// Example: a price of "0" or "0.00" goes straight to the free join, while
						// "9.9" opens the pay dialog. A price that cannot be parsed reaches the
						// catch and nothing happens.
						if (Double.parseDouble(newsInfo.getPrice()) > 0) {
							payDialogShow(newsInfo.getTitle(), newsInfo.getPrice(), newsInfo.getId());
						} else {
							joinPartyHttp(userInfo.getUserId(), type, newsInfo.getId());
						}
					} catch (Exception e) {
						// 价格无法解析时不做处理
					}
				} else if (newsInfo.getSignin() == 1) {
				}
			} else {
				exitDialogShow();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A stored user counts as logged in only when its id is above 0; in every other case isLogin
	 * is cleared.
	 */
	private void getUserInfo() {
		userInfo = SaveTools.getUserInfo(this);
		if (userInfo != null && !userInfo.equals("")) {
			if (userInfo.getUserId() > 0) {
				userId = userInfo.getUserId();
				isLogin = true;
			} else {
				userId = 0;
				isLogin = false;
			}
		} else {
			isLogin = false;
		}
	}
	
	void exitDialogShow() {
		exitDialog = new ExitDialog(this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
					@Override
					public void setTrueBack() {
						exitDialog.dismiss();

						// The flag is set before the login screen starts, and this page is then
						// finished, so the user does not come back to it afterwards.
						HomeFragment.isChannl = true;
						Intent intentLogin = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intentLogin);
						WebViewActivity.this.finish();
					}
					@Override
					public void setCancelBack() {
						exitDialog.dismiss();
					}
				});
		exitDialog.show();
		exitDialog.setTitleText("是否登录");
	}

	/**
	 * songId is the item id. payMode 0 uses ALiPay, whose success callback greys the bar directly;
	 * payMode 1 starts WXPay, whose outcome is handled by the receiver listener set in onCreate.
	 */
	void payDialogShow(String title, String price,String songId) {
		payDialog = new PayDialog(this);
		payDialog.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {
			@Override
			public void setSureBack(int payMode) {
				switch (payMode) {
				case 0:// 支付宝
					ALiPay aLiPay = new ALiPay(WebViewActivity.this);
					aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {
						@Override
						public void successCallBack() {
							ShowToast.showToast(WebViewActivity.this, "支付宝支付成功");
							webview_reg_tv.setText(getResources().getString(R.string.already_registration_str_t));
							webview_reg_tv.setBackgroundResource(R.drawable.text_onclick_gray);
						}
						@Override
						public void failureCallBack() {
							ShowToast.showToast(WebViewActivity.this, "支付宝支付失败");
						}
					});
					aLiPay.pay(userId, type, songId, title, title,price);
					break;
				case 1:// 微信
					WXPay wxPay = new WXPay(WebViewActivity.this,"WebViewActivity");
					// This only requests the prepay id; the toast shows right away, before any
					// payment result exists.
					wxPay.getPrepayId(userId, type, songId, title, title, price);
					ShowToast.showToast(WebViewActivity.this, "微信支付");
					break;
				}

			}

			@Override
			public void setCancleBack() {

			}
		});
		payDialog.show();
		payDialog.setTitleText(title);
		payDialog.setPrice(price);
	}
	
	private void joinPartyHttp(int user_id, String type, String shopId) {
		// One loading dialog is created lazily and reused across repeated taps.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(WebViewActivity.this);
		}
		loadingDialog.show();
		String url = MusicBoxUrl.PARTYJOIN_URL;
		RequestParams requestParams = new RequestParams();
		// The only body parameter is the generated order number, which carries the user, type and
		// item.
		requestParams.addBodyParameter("out_trade_no",getOutTradeNo(user_id, type, shopId));
		HttpxUtils httpxUtils = new HttpxUtils(WebViewActivity.this);
		httpxUtils.httpPost(requestParams, url);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			@Override
			public void callSuccessBack(String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (result != null && !result.equals("")) {
					OtherJson otherJson = JsonUtils.getOtherJson(result);
					if (otherJson != null) {
						ShowToast.showToast(WebViewActivity.this, otherJson.getMsg());
						// The server message is always toasted, but only code 200 marks the item
						// as registered.
						if (otherJson.getCode() == 200) {// 成功
							webview_reg_tv.setText(getResources().getString(R.string.already_registration_str_t));
							webview_reg_tv.setBackgroundResource(R.drawable.text_onclick_gray);
							
						}
					}
				} else {
					ShowToast.showToast(WebViewActivity.this, "服务器返回错误");
				}
			}

			@Override
			public void callFailureBack() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Each outcome dismisses the loading dialog before it shows a toast.
				ShowToast.showToast(WebViewActivity.this, "连接服务器失败");
			}
		});
	}
	
	// 生成商户订单号：0-月日时分秒-用户ID-类型-商品ID
		public String getOutTradeNo(int userId,String type,String shopId) {
			SimpleDateFormat format;
			// The timestamp has no year and is only second-resolution. For userId 42, type "2" and
			// shopId "7", the result is "0-" plus ten digits, then "-42-2-7".
			format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
			Date date = new Date();
			String key = format.format(date);
			StringBuffer sb = new StringBuffer();
			sb.append("0-" + key + "-" + userId + "-" + type + "-" + shopId);
			return sb.toString();
		}
}
