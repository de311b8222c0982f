/*
 * Drives a user's "mine" tab. It reads the saved user from SaveTools to fill in the name,
 * identity, avatar and exit label, and sends each row tap to an activity; most taps need a saved
 * phone number, and without one they show a login prompt dialog. A header image runs a loop of
 * four animations (fade in, scale, narrow, fade out), and each fade-out end moves to the next
 * image, either from server backgrounds gathered in bitmapList or from five bundled drawables. On
 * creation, two POST requests fetch the about-page address and the background list; onResume
 * refreshes the text and fetches backgrounds again only while the static isChannlBG flag is
 * raised. Logging out clears stored login data, resets isImageBG and flags HomeFragment to reload
 * its channels.
 */
package com.fenlevo.musicbox.fragments;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.AdviceActivity;
import com.fenlevo.musicbox.activitys.BGActivity;
import com.fenlevo.musicbox.activitys.JoinPartyActivity;
import com.fenlevo.musicbox.activitys.LoginActivity;
import com.fenlevo.musicbox.activitys.ModifyPwdActivity;
import com.fenlevo.musicbox.activitys.ModifyTelActivity;
import com.fenlevo.musicbox.activitys.RemindActivity;
import com.fenlevo.musicbox.activitys.SysMessageActivity;
import com.fenlevo.musicbox.activitys.UserInfoActivity;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.bean.ImageUrl;
import com.fenlevo.musicbox.bean.ImageUrlJson;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.TextJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.BitmapUtil;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JPushUtil;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ExitDialog;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的
 */
public class MineFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; every context lookup goes through it, so each method
	 * assumes onCreateView has already run.
	 */
	private View mineView;
	private ImageView mine_title_iv, mine_userhead;
	private TextView mine_username_tv, mine_ider_tv, mine_userinfo_tv,
			mine_modifypwd_tv, mine_modifytel_tv, mine_sysmessage_tv,
			mine_setting_tv, mine_advice_tv, mine_aboutus_tv,
			mine_version_tv, mine_exit_tv, mine_joinparty_tv;
	private UserInfo userInfo;
	private ExitDialog exitDialog;
	private int position;
	/**
	 * Index into bitmapList of the header image currently shown; the fade-out handler advances it
	 * and wraps it to 0 once it reaches the size of either list.
	 */
	private int imagePosition;
	/**
	 * Fallback header images. The bundled cycle compares the displayed drawable against these
	 * exact instances, so the view must be given these objects, not fresh copies.
	 */
	private Drawable mPicture_1, mPicture_2, mPicture_3, mPicture_4, mPicture_5;
	private Animation mFadeOut, mFadeIn, mFadeInScale,
			mFadeInNarrow;
	private XutilsImageLoader xutilsImageLoader;
	/**
	 * Replaced on each successful background fetch and passed to BGActivity as a Serializable
	 * extra; it stays null until a fetch with code 200 arrives.
	 */
	private List<ImageUrl> imageUrlList;// 背景图片
	private List<Drawable> bitmapList = new ArrayList<Drawable>();
	/**
	 * Static, so it is shared by every instance; true after a fetch returns a non-null list, and
	 * it picks which branch the fade-out handler uses.
	 */
	public static boolean isImageBG = false;// 是否图片更换
	/**
	 * When true at onResume, backgrounds are fetched once more and the flag is cleared, so each
	 * raise causes exactly one refresh.
	 */
	public static boolean isChannlBG = false;// 是否换频道
	private ImageUrlJson imageUrlJson;
	/**
	 * Null until getAboutUse's callback runs; the about tap passes whatever value it holds at that
	 * moment.
	 */
	private String aboutUrl;// 关于我们地址

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The order below matters: init binds the views and creates xutilsImageLoader, which
		// mineSetText needs for the avatar, and initAnim inside init loads the animations that
		// setListener wires up.
		mineView = inflater.inflate(R.layout.fragment_mine, container, false);
		init();
		mineSetText();
		getAboutUse();
		getImageUrl();
		setListener();
		return mineView;
	}

	/**
	 * Binds every view and sizes the header to 3/5 of the screen width, so a 1080 px wide screen
	 * gives a 648 px tall header; then it loads the pictures and animations and attaches one
	 * MyOnClick per view, which dispatches on the view id.
	 */
	void init() {
		// 控件实例
		mine_title_iv = (ImageView) mineView.findViewById(R.id.mine_title_iv);
		mine_userhead = (ImageView) mineView.findViewById(R.id.mine_userhead);
		mine_username_tv = (TextView) mineView
				.findViewById(R.id.mine_username_tv);
		mine_ider_tv = (TextView) mineView.findViewById(R.id.mine_ider_tv);
		mine_userinfo_tv = (TextView) mineView
				.findViewById(R.id.mine_userinfo_tv);
		mine_modifypwd_tv = (TextView) mineView
				.findViewById(R.id.mine_modifypwd_tv);
		mine_modifytel_tv = (TextView) mineView
				.findViewById(R.id.mine_modifytel_tv);
		mine_sysmessage_tv = (TextView) mineView
				.findViewById(R.id.mine_sysmessage_tv);
		mine_setting_tv = (TextView) mineView
				.findViewById(R.id.mine_setting_tv);
		mine_advice_tv = (TextView) mineView.findViewById(R.id.mine_advice_tv);
		mine_aboutus_tv = (TextView) mineView
				.findViewById(R.id.mine_aboutus_tv);
		mine_version_tv = (TextView) mineView
				.findViewById(R.id.mine_version_tv);
		mine_exit_tv = (TextView) mineView.findViewById(R.id.mine_exit_tv);
		mine_joinparty_tv = (TextView) mineView
				.findViewById(R.id.mine_joinparty_tv);
		// 设置背景高度
		mine_title_iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				Screen.Width(mineView.getContext()) * 3 / 5));
		initPicture();
		initAnim();
		// Circle-mode loader used only for the avatar in mineSetText.
		xutilsImageLoader = new XutilsImageLoader(mineView.getContext(), XutilsImageLoader.CIRCLE, 0, 0);
		// 添加监听器
		mine_userhead.setOnClickListener(new MyOnClick());// 用户头像
		mine_username_tv.setOnClickListener(new MyOnClick());// 用户名
		mine_ider_tv.setOnClickListener(new MyOnClick());// 用户身份
		mine_userinfo_tv.setOnClickListener(new MyOnClick());// 个人信息
		mine_modifypwd_tv.setOnClickListener(new MyOnClick());// 修改密码
		mine_modifytel_tv.setOnClickListener(new MyOnClick());// 修改手机号
		mine_sysmessage_tv.setOnClickListener(new MyOnClick());// 系统消息
		mine_setting_tv.setOnClickListener(new MyOnClick());// 设置
		mine_advice_tv.setOnClickListener(new MyOnClick());// 意见反馈
		mine_aboutus_tv.setOnClickListener(new MyOnClick());// 关于我们
		mine_version_tv.setOnClickListener(new MyOnClick());// 版本更新
		mine_exit_tv.setOnClickListener(new MyOnClick());// 退出
		mine_joinparty_tv.setOnClickListener(new MyOnClick());// 加入党组织
		// The header tap also goes through MyOnClick, where it opens the background chooser.
		mine_title_iv.setOnClickListener(new MyOnClick());
	
	}

	// 初始化动画
	private void initAnim() {
		// Each animation is loaded once and reused; setListener links them into a loop.
		mFadeIn = AnimationUtils.loadAnimation(mineView.getContext(),
				R.anim.guide_welcome_fade_in);
		mFadeInScale = AnimationUtils.loadAnimation(mineView.getContext(),
				R.anim.guide_welcome_fade_in_scale);
		mFadeInNarrow = AnimationUtils.loadAnimation(mineView.getContext(),
				R.anim.guide_welcome_fade_in_narrow);
		mFadeOut = AnimationUtils.loadAnimation(mineView.getContext(),
				R.anim.guide_welcome_fade_out);
	}

	// 初始化背景图资源
	private void initPicture() {
		mPicture_1 = getResources().getDrawable(R.drawable.iv_mine_head_bg_1);
		mPicture_2 = getResources().getDrawable(R.drawable.iv_mine_head_bg_2);
		mPicture_3 = getResources().getDrawable(R.drawable.iv_mine_head_bg_3);
		mPicture_4 = getResources().getDrawable(R.drawable.iv_mine_head_bg_4);
		mPicture_5 = getResources().getDrawable(R.drawable.mine_title_bg);
	}

	@Override
	public void onResume() {
		// Reads the stored user again on every resume, so changes made in other activities show up
		// when the user comes back.
		super.onResume();
		mineSetText();
		if (isChannlBG) {
			getImageUrl();
			isChannlBG = false;
		}
	}

	/** 设置界面中的值 */
	void mineSetText() {
		// A user counts as logged in here only when a saved UserInfo exists with an id above 0.
		userInfo = SaveTools.getUserInfo(mineView.getContext());
		if (userInfo != null && userInfo.getUserId() > 0) {
			// A null or empty display name shows the "未设置" placeholder instead.
			if (userInfo.getUserNameFalse() != null
					&& !userInfo.getUserNameFalse().equals("")) {
				mine_username_tv.setText(userInfo.getUserNameFalse());
			} else {
				mine_username_tv.setText("未设置");
			}
			if (userInfo.getUserIdentity() != null
					&& !userInfo.getUserIdentity().equals("")) {
				mine_ider_tv.setVisibility(View.VISIBLE);
				mine_ider_tv.setText(userInfo.getUserIdentity());
			} else {
				mine_ider_tv.setVisibility(View.GONE);
			}
			// 加载头像
			System.out.println("@@@@    imageurl="+userInfo.getImageUrl());
			// The avatar loads only when a head-image value is saved; that value is the cache key
			// cleared, while the URL displayed comes from userInfo, and any exception falls back
			// to the default avatar.
			if (SaveTools.getHeadImage(mineView.getContext()) != null
					&& !SaveTools.getHeadImage(mineView.getContext()).equals("")) {
				try {
					xutilsImageLoader.clearCache(SaveTools.getHeadImage(mineView.getContext()));
					xutilsImageLoader.display(mine_userhead,
							userInfo.getImageUrl());
				} catch (Exception e){
					mine_userhead.setImageResource(R.drawable.mine_user_head_02);
				}
			} else {
				mine_userhead.setImageResource(R.drawable.mine_user_head_02);
			}
			// bitmapList fills as images arrive, so it can be shorter than imageUrlList; the index
			// check stops a stale imagePosition from reading past its end.
			if (imageUrlList != null && imageUrlList.size() > 0
					&& imagePosition < bitmapList.size()) {
				mine_title_iv.setImageDrawable(bitmapList.get(imagePosition));
			} else {
				mine_title_iv.setImageDrawable(mPicture_1);
			}
			mine_exit_tv.setText("\t退出当前账号");
		} else {
			// Logged-out state: first bundled picture, default avatar, login label and no identity
			// line.
			mine_title_iv.setImageDrawable(mPicture_1);
			mine_userhead
					.setImageResource(R.drawable.mine_user_head_02);
			mine_exit_tv.setText(getResources().getString(
					R.string.mine_login_t));
			mine_username_tv.setText("未登录");
			mine_ider_tv.setVisibility(View.GONE);
		}
	}

	/*
	 * 退出登录
	 */
	void exitDialogShow(String title) {
		// Builds a new dialog on every call and overwrites the exitDialog field. Confirming clears
		// the login, resets the push tags through setTag and opens LoginActivity; cancelling only
		// dismisses.
		exitDialog = new ExitDialog(mineView.getContext());
		exitDialog
				.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {

					@Override
					public void setCancelBack() {
						exitDialog.dismiss();
					}

					@Override
					public void setTrueBack() {
						exitDialog.dismiss();
						clearLogin();
						setTag();
						Intent intent = new Intent(mineView.getContext(), LoginActivity.class);
						startActivity(intent);
					}
				});
		exitDialog.show();
		exitDialog.setTitleText(title);
	}

	/** 跳转到指定Acticity */
	void exitDialogIntent(Class<?> mClass, String title){
		// Being logged in is judged here by a non-empty saved phone number, not by the user id;
		// without one the login prompt opens instead of mClass.
		if(SaveTools.getUserTel(mineView.getContext())!=null && !SaveTools.getUserTel(mineView.getContext()).equals("")){
			Intent intent = new Intent(mineView.getContext(), mClass);
			startActivity(intent);
		}else {
			exitDialogShow(title);
		}
	}
	
	/*
	 * 退出时清空信息
	 */
	void clearLogin() {
		// Empties the stored credentials, user info, head image and saved major list.
		SaveTools.setLoginInfo(mineView.getContext(), "", "");
		SaveTools.setUserInfo(mineView.getContext(), new UserInfo());
		SaveTools.setHeadImage(mineView.getContext(), "");
		//个人专区信息
		SaveTools.setMojor(mineView.getContext(), new ArrayList<>());
		// With userInfo null, the next getImageUrl sends no user_id, and with isImageBG false the
		// next fade-out cycles the bundled pictures.
		userInfo = null;
		isImageBG = false;
		// 设置首页频道重新加载
		HomeFragment.isChannl = true;
	}

	/*
	 * 获得网址
	 */
	void getAboutUse() {
		// Posts empty parameters and scans the returned entries by key: "about" stores its URL in
		// SaveTools and aboutUrl, "prize" stores its URL through setAwade when it is non-empty,
		// and other keys are ignored. A built-in about address is used for an empty about URL, an
		// unparsed or empty result, or a failed request; a null or empty response string leaves
		// aboutUrl as it was.
		RequestParams requestParams=new RequestParams();
		HttpxUtils httpxUtils=new HttpxUtils(mineView.getContext());
		httpxUtils.httpPost(requestParams, MusicBoxUrl.TEXT_URL);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			
			@Override
			public void callSuccessBack(String result) {
				if (result!=null&&!result.equals("")) {
					TextJson textJson=JsonUtils.getTextJson(result);
					if (textJson!=null&&!textJson.equals("")&&textJson.getResult().size()>0) {
						for (int i = 0; i < textJson.getResult().size(); i++) {
							switch (textJson.getResult().get(i).getKey()) {
							case "about":
								if (textJson.getResult().get(i).getUrl()!=null&&!textJson.getResult().get(i).getUrl().equals("")) {
									SaveTools.setAbout(mineView.getContext(), textJson.getResult().get(i).getUrl());
									aboutUrl=textJson.getResult().get(i).getUrl();
								}else {
									aboutUrl="http://web.example/about.html";
								}
								break;
							case "prize":
								if (textJson.getResult().get(i).getUrl()!=null&&!textJson.getResult().get(i).getUrl().equals("")) {
									SaveTools.setAwade(mineView.getContext(), textJson.getResult().get(i).getUrl());
								}
								
								break;

							default:
								break;
							}
						}
					}else {
						aboutUrl="http://web.example/about.html";
					}
				}
				
			}
			
			@Override
			public void callFailureBack() {
				aboutUrl="http://web.example/about.html";
			}
		});
	}
	/*
	 * 获得图标地址
	 */
	void getImageUrl() {
		// Sends user_id only when a logged-in user is loaded. On code 200 it replaces the list,
		// clears bitmapList and starts one loader per URL: index 0 draws straight into the header,
		// and the others draw into throwaway ImageViews only so that the load runs and its
		// callback fills bitmapList.
		RequestParams requestParams=new RequestParams();
		if (userInfo != null && userInfo.getUserId() > 0) {
			requestParams.addBodyParameter("user_id", String.valueOf(userInfo.getUserId()));
		}
		HttpxUtils httpxUtils=new HttpxUtils(mineView.getContext());
		httpxUtils.httpPost(requestParams, MusicBoxUrl.BGIMAGE_URL);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			
			@Override
			public void callSuccessBack(String result) {
				if (result!=null&&!result.equals("")) {
					imageUrlJson=JsonUtils.getImageUrl(result);
					if (imageUrlJson!=null&&!imageUrlJson.equals("")&&imageUrlJson.getCode()==200) {
						imageUrlList=imageUrlJson.getResult();
						bitmapList.clear();
						if (imageUrlList!=null) {
							for (int i = 0; i < imageUrlList.size(); i++) {
								position = i;
								XutilsImageLoader xutilsImageLoader1 = new XutilsImageLoader(
										mineView.getContext(), XutilsImageLoader.NORMAL);
								// Set before display: an image already in the memory cache
								// calls back at once, inside display.
								xutilsImageLoader1
										.setXutilBitmapCallBack(new XutilsImageLoader.BitmapCallBack() {

											@Override
											public void setBitmapCallBack(
													Bitmap map) {
												// Appended whenever a callback fires, so bitmapList
												// follows callback order, not URL order. A reload
												// clears it first, so it holds only the new images.
												bitmapList.add(BitmapUtil
														.bitmapToDrawble(map,
																mineView.getContext()));
												
											}
										});
								if (i == 0) {
									xutilsImageLoader1.display(mine_title_iv,
											imageUrlList.get(i).getImg());
								} else {
									ImageView imageView = new ImageView(
											mineView.getContext());
									xutilsImageLoader1.display(imageView, 
											imageUrlList.get(i).getImg());
								}
							}
							// Set even for an empty list; the fade-out handler also needs a
							// non-empty bitmapList, so an empty result still cycles the bundled
							// pictures.
							isImageBG = true;
						}
						// Restarts the loop from fade-in; setListener sets the same listener chain
						// again, replacing the earlier listeners rather than adding to them.
						mine_title_iv.startAnimation(mFadeIn);// 开始动画
						setListener();
					}
				}
			}
			
			@Override
			public void callFailureBack() {
				// On failure it falls back to the first bundled picture and the bundled cycle.
				mine_title_iv.setImageDrawable(mPicture_1);// 设置第一张图片
				setListener();
				isImageBG = false;
			}
		});
	}

	/**
	 * One dispatcher for all rows. The name, identity, avatar and info rows all open
	 * UserInfoActivity behind the phone check; settings and feedback open with no check.
	 */
	class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.mine_userhead:// 用户头像
				exitDialogIntent(UserInfoActivity.class,"是否登录");
				break;
			case R.id.mine_title_iv:// 切换背景图片
				// Needs a saved phone number; the current imageUrlList, which may be null, goes to
				// BGActivity under "imageList".
				if (SaveTools.getUserTel(mineView.getContext())!=null && !SaveTools.getUserTel(mineView.getContext()).equals("")) {
					Intent intentBG = new Intent(mineView.getContext(),
							BGActivity.class);
					intentBG.putExtra("imageList", (Serializable) imageUrlList);
					startActivity(intentBG);
				}else {
					exitDialogShow("是否登录");
				}
				break;
			case R.id.mine_username_tv:// 用户名
				exitDialogIntent(UserInfoActivity.class,"是否登录");
				break;
			case R.id.mine_ider_tv:// 身份信息
				exitDialogIntent(UserInfoActivity.class,"是否登录");
				break;
			case R.id.mine_userinfo_tv:// 个人信息
				exitDialogIntent(UserInfoActivity.class,"是否登录");
				break;
			case R.id.mine_modifypwd_tv:// 修改密码
				exitDialogIntent(ModifyPwdActivity.class,"是否登录");
				break;
			case R.id.mine_modifytel_tv:// 修改手机号
				exitDialogIntent(ModifyTelActivity.class,"是否登录");
				break;
			case R.id.mine_joinparty_tv:// 加入党组织
				exitDialogIntent(JoinPartyActivity.class,"是否登录");
				break;
			case R.id.mine_sysmessage_tv:// 系统消息
				exitDialogIntent(SysMessageActivity.class,"是否登录");
				break;
			case R.id.mine_setting_tv:// 提醒设置
				Intent intent1 = new Intent(mineView.getContext(),
						RemindActivity.class);
				startActivity(intent1);
				break;
			case R.id.mine_advice_tv:// 意见反馈
				Intent intent2 = new Intent(mineView.getContext(),
						AdviceActivity.class);
				startActivity(intent2);
				break;
			case R.id.mine_aboutus_tv:// 关于我们
				Intent intent3 = new Intent(mineView.getContext(),
						WebViewActivity.class);
				// WebViewActivity receives a NewsInfo under the "NewsInfo" key, carrying the title
				// and the current aboutUrl.
				Bundle bundle=new Bundle();
				NewsInfo newsInfo=new NewsInfo();
				newsInfo.setTitle("关于我们");
				newsInfo.setUrl(aboutUrl);
				bundle.putSerializable("NewsInfo", newsInfo);
				intent3.putExtras(bundle);
				
				startActivity(intent3);
				break;

			case R.id.mine_version_tv:// 版本更新
				// Auto popup is off, so the listener decides what to show: status 0 opens the
				// library's update dialog, 1 to 3 show the toasts below, and any other status is
				// ignored. The listener is set on the agent again on every tap.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0:
							UmengUpdateAgent.showUpdateDialog(
									mineView.getContext(), updateInfo);
							break;
						case 1:
							Toast.makeText(mineView.getContext(), "已是最新版本",
									Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(mineView.getContext(),
									"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
									.show();
							break;
						case 3:
							Toast.makeText(mineView.getContext(), "超时",
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
				});

				UmengUpdateAgent.update(mineView.getContext());
				break;

			case R.id.mine_exit_tv:// 退出
				// Logged in: a confirm dialog with custom button backgrounds whose confirm clears
				// the login and opens LoginActivity, without calling setTag. Logged out: the label
				// reads as login, so the tap clears the data and goes straight to LoginActivity.
				if (SaveTools.getUserTel(mineView.getContext())!=null && !SaveTools.getUserTel(mineView.getContext()).equals("")) {
					exitDialog = new ExitDialog(mineView.getContext());
					exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
								
								@Override
								public void setTrueBack() {
									exitDialog.dismiss();
									clearLogin();
									Intent intent = new Intent(mineView.getContext(), LoginActivity.class);
									startActivity(intent);
								}
								
								@Override
								public void setCancelBack() {
									exitDialog.dismiss();
								}
							});
					exitDialog.show();
					exitDialog.setTitleText("是否退出当前登录");
					exitDialog.setSureCancleBG(R.drawable.sure_onclick, R.drawable.cancel_onclick);
				}else {
					clearLogin();
					Intent intent = new Intent(mineView.getContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends a null alias and an empty tag set to the push library; the result goes to
	 * mTagsCallback.
	 */
	void setTag() {
		// 设置别名标签
		Set<String> tagSet = new LinkedHashSet<String>();
		JPushInterface.setAliasAndTags(mineView.getContext().getApplicationContext(), null, tagSet,
				mTagsCallback);
	}
	
	/**
	 * Message codes that mHandler uses to reissue a timed-out alias or tag call.
	 */
	private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * On code 6002 while a network is connected, it queues the same alias 60000 ms later through
     * mHandler; without a network, or on any other code, nothing is retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 6002:
                // 超时，有网络时60秒后重试
                if (JPushUtil.isConnected(mineView.getContext().getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                }
                break;

            default:
                break;
            }
        }

    };
    
    /**
     * Same retry rule as mAliasCallback, but it resends the tag set it received.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 6002:
                // 超时，有网络时60秒后重试
                if (JPushUtil.isConnected(mineView.getContext().getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                }
                break;

            default:
                break;
            }
        }

    };
    
    @SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAliasAndTags(mineView.getContext().getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;

            case MSG_SET_TAGS:
                JPushInterface.setAliasAndTags(mineView.getContext().getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                break;

            default:
                break;
            }
        }
    };
    
    /*
	 * 每隔一段时间切换一张图片
	 */
	private void setListener() {
		// Links fade-in to scale to narrow to fade-out, and the fade-out end swaps the image and
		// starts fade-in again, so the loop runs without end once it has started.
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mine_title_iv.startAnimation(mFadeInScale);
			}
		});

		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mine_title_iv.startAnimation(mFadeInNarrow);

			}
		});

		mFadeInNarrow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mine_title_iv.startAnimation(mFadeOut);
			}
		});

		mFadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Server branch example: with 3 URLs, 2 loaded bitmaps and imagePosition 1, the
				// index becomes 2, which reaches bitmapList's size, so it wraps to 0.
				if (isImageBG && !bitmapList.isEmpty()) {
					imagePosition++;
					if (imagePosition >= imageUrlList.size() || imagePosition >= bitmapList.size()) {
						imagePosition = 0;
					}
					mine_title_iv.setImageDrawable(bitmapList.get(imagePosition));// 设置图片
					mine_title_iv.startAnimation(mFadeIn);// 开始动画
				} else {
					// Bundled branch: picture 1 to 2 to 3 to 4 to 5 and back to 1, matched by
					// identity; if the view shows any other drawable, no branch matches, the image
					// stays, and the loop goes on.
					if (mine_title_iv.getDrawable().equals(mPicture_1)) {
						mine_title_iv.setImageDrawable(mPicture_2);
					} else if (mine_title_iv.getDrawable().equals(mPicture_2)) {
						mine_title_iv.setImageDrawable(mPicture_3);
					} else if (mine_title_iv.getDrawable().equals(mPicture_3)) {
						mine_title_iv.setImageDrawable(mPicture_4);
					} else if (mine_title_iv.getDrawable().equals(mPicture_4)) {
						mine_title_iv.setImageDrawable(mPicture_5);
					} else if (mine_title_iv.getDrawable().equals(mPicture_5)) {
						mine_title_iv.setImageDrawable(mPicture_1);
					}
					mine_title_iv.startAnimation(mFadeIn);
				}
			}
		});

	}

	private Handler imageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};
	
}
