/*
 * Profile screen that loads the stored UserInfo, shows each field in its row, and lets the user
 * change one field at a time through inline edit boxes or picker dialogs. Every change goes
 * through modify(), which posts the stored phone number and password plus a single key/value. Only
 * a reply with code 200 applies the value locally through setUserInfo() and saves it with
 * SaveTools, and setText() then repaints the rows. The avatar takes a separate path: camera or
 * gallery, then the system crop activity, then upHeadImage(), which posts the cropped bitmap.
 */
package com.fenlevo.musicbox.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.MajorSchool;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.Province;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.tools.BitmapByte;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.ProvinceAndCode;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.BirthDayDialgo;
import com.fenlevo.musicbox.view.CameraDialog;
import com.fenlevo.musicbox.view.FlowLayout;
import com.fenlevo.musicbox.view.FlowLayoutDialog;
import com.fenlevo.musicbox.view.GradeDialog;
import com.fenlevo.musicbox.view.IdentityDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.ProvinceDialog;
import com.fenlevo.musicbox.view.SexDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人信息
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	private TopBarTitle userinfo_topBarTitle;
	private RelativeLayout userinfo_head_rl, userinfo_namefalse_rl, userinfo_namereal_rl, userinfo_sex_rl,
			userinfo_age_rl, userinfo_identity_rl, userinfo_company_rl, userinfo_home_rl, userinfo_school_rl,
			userinfo_grade_rl, userinfo_formajor_rl;
	private ImageView userinfo_head_iv;
	/**
	 * Each *_ll holds an EditText and its save TextView. editShow() swaps it in for the matching
	 * *_tv, and editSave() swaps it back. user_info_id_student_ll wraps the rows shown only to
	 * students.
	 */
	private LinearLayout userinfo_namefalse_ll, userinfo_namereal_ll, userinfo_company_ll, userinfo_school_ll,
			user_info_id_student_ll;
	private EditText userinfo_namefalse_ed, userinfo_namereal_ed, userinfo_company_ed, userinfo_school_ed;
	private TextView userinfo_namefalse_save_tv, userinfo_namereal_save_tv, userinfo_company_save_tv,
			userinfo_school_save_tv;
	private TextView userinfo_namefalse_tv, userinfo_namereal_tv, userinfo_sex_tv, userinfo_age_tv,
			userinfo_identity_tv, userinfo_company_tv, userinfo_home_tv, userinfo_school_tv, userinfo_grade_tv,
			userinfo_getprize_tv;
	/**
	 * Holds one inflated chip per stored major and is rebuilt from scratch on every setText().
	 */
	private FlowLayout userinfo_mojor_fl;

	/**
	 * Profile loaded from SaveTools in onCreate; modify() and upHeadImage() change it only after a
	 * code-200 reply.
	 */
	private UserInfo userInfo;
	/**
	 * Replaced by a fresh dialog on every request, and the callbacks dismiss whichever instance
	 * the field holds at that moment.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Province name/code table, filled by setDate() in onCreate before setText() and
	 * ProvinceDialog read it.
	 */
	private ProvinceAndCode provinceAndCode;
	private CameraDialog cameraDialog;
	private SexDialog sexDialog;
	private BirthDayDialgo birthDayDialgo;
	private IdentityDialog identityDialog;
	private ProvinceDialog provinceDialog;
	private GradeDialog gradeDialog;
	private FlowLayoutDialog flowLayoutDialog;
	private List<MajorSchool> listMajor;// 选中的专业（保存成功后写入用户信息）

	/**
	 * Built when the activity object is constructed, so its timestamped name is fixed for the life
	 * of this screen and every camera shot here writes the same file. Its folder is only created
	 * later, by fileCreate() in onCreate.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory() + "/MusicBox/pictures", getPhotoFileName());

	/**
	 * Request codes for the avatar chain: camera or gallery results go to startPhotoZoom(), and
	 * its crop result comes back under PHOTO_REQUEST_CUT and goes to upHeadImage().
	 */
	private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 3;// 结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_second_userinfo);
		// Creates the pictures folder before any camera intent points EXTRA_OUTPUT into it.
		fileCreate();
		provinceAndCode = new ProvinceAndCode(this);
		provinceAndCode.setDate();
		initView();
		// userInfo is read after initView() and after provinceAndCode is ready, because setText()
		// writes into those views and decodes the home code through that table.
		userInfo = SaveTools.getUserInfo(this);
		setText();
	}

	void initView() {
		userinfo_topBarTitle = (TopBarTitle) findViewById(R.id.userinfo_topBarTitle);
		userinfo_head_rl = (RelativeLayout) findViewById(R.id.userinfo_head_rl);
		userinfo_head_iv = (ImageView) findViewById(R.id.userinfo_head_iv);
		userinfo_namefalse_rl = (RelativeLayout) findViewById(R.id.userinfo_namefalse_rl);
		userinfo_namefalse_ll = (LinearLayout) findViewById(R.id.userinfo_namefalse_ll);
		userinfo_namefalse_ed = (EditText) findViewById(R.id.userinfo_namefalse_ed);
		userinfo_namefalse_save_tv = (TextView) findViewById(R.id.userinfo_namefalse_save_tv);
		userinfo_namefalse_tv = (TextView) findViewById(R.id.userinfo_namefalse_tv);
		userinfo_namereal_rl = (RelativeLayout) findViewById(R.id.userinfo_namereal_rl);
		userinfo_namereal_ll = (LinearLayout) findViewById(R.id.userinfo_namereal_ll);
		userinfo_namereal_ed = (EditText) findViewById(R.id.userinfo_namereal_ed);
		userinfo_namereal_save_tv = (TextView) findViewById(R.id.userinfo_namereal_save_tv);
		userinfo_namereal_tv = (TextView) findViewById(R.id.userinfo_namereal_tv);
		userinfo_sex_rl = (RelativeLayout) findViewById(R.id.userinfo_sex_rl);
		userinfo_sex_tv = (TextView) findViewById(R.id.userinfo_sex_tv);
		userinfo_age_rl = (RelativeLayout) findViewById(R.id.userinfo_age_rl);
		userinfo_age_tv = (TextView) findViewById(R.id.userinfo_age_tv);
		userinfo_identity_rl = (RelativeLayout) findViewById(R.id.userinfo_identity_rl);
		userinfo_identity_tv = (TextView) findViewById(R.id.userinfo_identity_tv);
		userinfo_company_rl = (RelativeLayout) findViewById(R.id.userinfo_company_rl);
		userinfo_company_ll = (LinearLayout) findViewById(R.id.userinfo_company_ll);
		userinfo_company_ed = (EditText) findViewById(R.id.userinfo_company_ed);
		userinfo_company_save_tv = (TextView) findViewById(R.id.userinfo_company_save_tv);
		userinfo_company_tv = (TextView) findViewById(R.id.userinfo_company_tv);
		user_info_id_student_ll = (LinearLayout) findViewById(R.id.user_info_id_student_ll);
		userinfo_home_rl = (RelativeLayout) findViewById(R.id.userinfo_home_rl);
		userinfo_home_tv = (TextView) findViewById(R.id.userinfo_home_tv);
		userinfo_school_rl = (RelativeLayout) findViewById(R.id.userinfo_school_rl);
		userinfo_school_ll = (LinearLayout) findViewById(R.id.userinfo_school_ll);
		userinfo_school_ed = (EditText) findViewById(R.id.userinfo_school_ed);
		userinfo_school_save_tv = (TextView) findViewById(R.id.userinfo_school_save_tv);
		userinfo_school_tv = (TextView) findViewById(R.id.userinfo_school_tv);
		userinfo_grade_rl = (RelativeLayout) findViewById(R.id.userinfo_grade_rl);
		userinfo_grade_tv = (TextView) findViewById(R.id.userinfo_grade_tv);
		userinfo_formajor_rl = (RelativeLayout) findViewById(R.id.userinfo_formajor_rl);
		userinfo_mojor_fl = (FlowLayout) findViewById(R.id.userinfo_mojor_fl);
		userinfo_getprize_tv = (TextView) findViewById(R.id.userinfo_getprize_tv);

		// Only the left button is shown; it closes the screen, and the right callback does
		// nothing.
		userinfo_topBarTitle.setTitleText("个人信息");
		userinfo_topBarTitle.setLeft(true);
		userinfo_topBarTitle.setRight(false);
		userinfo_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {

			@Override
			public void setRightBack() {

			}

			@Override
			public void setLeftBack() {
				finish();
			}
		});

		// All rows and save buttons share this activity as listener, and onClick() dispatches on
		// the view id.
		userinfo_head_rl.setOnClickListener(this);// 头像
		userinfo_namefalse_rl.setOnClickListener(this);// 昵称
		userinfo_namefalse_save_tv.setOnClickListener(this);
		userinfo_namereal_rl.setOnClickListener(this);// 真实姓名
		userinfo_namereal_save_tv.setOnClickListener(this);
		userinfo_sex_rl.setOnClickListener(this);// 性别
		userinfo_age_rl.setOnClickListener(this);// 年龄
		userinfo_identity_rl.setOnClickListener(this);// 身份
		userinfo_company_rl.setOnClickListener(this);// 工作单位
		userinfo_company_save_tv.setOnClickListener(this);
		userinfo_home_rl.setOnClickListener(this);// 生源地
		userinfo_school_rl.setOnClickListener(this);// 学校
		userinfo_school_save_tv.setOnClickListener(this);
		userinfo_grade_rl.setOnClickListener(this);// 年级
		userinfo_formajor_rl.setOnClickListener(this);// 报考专业
		userinfo_getprize_tv.setOnClickListener(this);// 领取新人礼
	}

	/** 把用户信息显示到界面 */
	void setText() {
		// 头像
		if (userInfo.getImageUrl() != null && !userInfo.getImageUrl().equals("")) {
			// Loads the remote avatar clipped to a circle; a null or empty URL falls back to the
			// bundled default head image.
			XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(this, XutilsImageLoader.CIRCLE);
			xutilsImageLoader.display(userinfo_head_iv, userInfo.getImageUrl());
		} else {
			userinfo_head_iv.setImageResource(R.drawable.mine_user_head_02);
		}
		userinfo_namefalse_tv.setText(isNull(userInfo.getUserNameFalse()));
		userinfo_namereal_tv.setText(isNull(userInfo.getUserNameTure()));
		// 性别 1男 2女
		if (userInfo.getUserSex() == 1) {
			userinfo_sex_tv.setText("男");
		} else if (userInfo.getUserSex() == 2) {
			userinfo_sex_tv.setText("女");
		} else {
			userinfo_sex_tv.setText("未设置");
		}
		// An age of 0 or below is treated as never set.
		if (userInfo.getUserAge() > 0) {
			userinfo_age_tv.setText(userInfo.getUserAge() + "岁");
		} else {
			userinfo_age_tv.setText("未设置");
		}
		userinfo_identity_tv.setText(isNull(userInfo.getUserIdentity()));
		userinfo_company_tv.setText(isNull(userInfo.getUserWorkPlace()));
		// userHome holds a province code; when codeToProvince() returns null (no match, for
		// example when the code was never set), the placeholder is shown.
		Province province = provinceAndCode.codeToProvince(userInfo.getUserHome());
		if (province != null) {
			userinfo_home_tv.setText(province.getProvinceName());
		} else {
			userinfo_home_tv.setText("未设置");
		}
		userinfo_school_tv.setText(isNull(userInfo.getUserSchool()));
		userinfo_grade_tv.setText(isNull(userInfo.getUserGrade()));
		// 学生填写生源地、学校、年级、专业，其他身份填写工作单位
		if ("学生".equals(userInfo.getUserIdentity())) {
			user_info_id_student_ll.setVisibility(View.VISIBLE);
			userinfo_company_rl.setVisibility(View.GONE);
		} else {
			user_info_id_student_ll.setVisibility(View.GONE);
			userinfo_company_rl.setVisibility(View.VISIBLE);
		}
		// The major chips are rebuilt last, so every setText() call repaints the whole screen from
		// userInfo.
		setMajorFlowLayout();
	}

	/** 显示报考专业 */
	void setMajorFlowLayout() {
		// Cleared first so repeated calls after each save don't stack duplicate chips; a null list
		// leaves the layout empty.
		userinfo_mojor_fl.removeAllViews();
		if (userInfo.getUserForMarjors() == null) {
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (MajorSchool majorSchool : userInfo.getUserForMarjors()) {
			// Inflated with attachToRoot false so the item gets layout params from the parent,
			// then added explicitly below.
			TextView userInfo_mojor_item_tv = (TextView) mInflater.inflate(R.layout.item_userinfo_mojor_fl_tv,
					userinfo_mojor_fl, false);
			userInfo_mojor_item_tv.setText(majorSchool.getName());
			userInfo_mojor_item_tv.setBackgroundResource(R.drawable.item_userinfo_fl_tv_bg_2);
			userinfo_mojor_fl.addView(userInfo_mojor_item_tv);
		}
	}

	/**
	 * Maps null or empty strings to the 未设置 placeholder so every row shows something; any other
	 * string is returned unchanged.
	 */
	String isNull(String str) {
		if (str != null && !str.equals("")) {
			return str;
		}
		return "未设置";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_head_rl:// 头像
			cameraDialogShow();
			break;
		case R.id.userinfo_namefalse_rl:// 昵称
			// A click on a row opens its inline editor prefilled with the current value. The
			// matching save button sends the typed text under the server field name given in its
			// editSave() call.
			editShow(userinfo_namefalse_ll, userinfo_namefalse_ed, userinfo_namefalse_tv, userInfo.getUserNameFalse());
			break;
		case R.id.userinfo_namefalse_save_tv:
			editSave(userinfo_namefalse_ll, userinfo_namefalse_ed, userinfo_namefalse_tv, "userNameFalse");
			break;
		case R.id.userinfo_namereal_rl:// 真实姓名
			editShow(userinfo_namereal_ll, userinfo_namereal_ed, userinfo_namereal_tv, userInfo.getUserNameTure());
			break;
		case R.id.userinfo_namereal_save_tv:
			editSave(userinfo_namereal_ll, userinfo_namereal_ed, userinfo_namereal_tv, "userNameTure");
			break;
		case R.id.userinfo_company_rl:// 工作单位
			editShow(userinfo_company_ll, userinfo_company_ed, userinfo_company_tv, userInfo.getUserWorkPlace());
			break;
		case R.id.userinfo_company_save_tv:
			editSave(userinfo_company_ll, userinfo_company_ed, userinfo_company_tv, "userWorkPlace");
			break;
		case R.id.userinfo_school_rl:// 学校
			editShow(userinfo_school_ll, userinfo_school_ed, userinfo_school_tv, userInfo.getUserSchool());
			break;
		case R.id.userinfo_school_save_tv:
			editSave(userinfo_school_ll, userinfo_school_ed, userinfo_school_tv, "userSchool");
			break;
		case R.id.userinfo_sex_rl:// 性别
			sexDialog = new SexDialog(this);
			sexDialog.setSexDialogOnClickListent(new SexDialog.SexDialogOnClickListent() {

				@Override
				public void manOnClick() {
					sexDialog.dismiss();
					modify("userSex", "1");
				}

				@Override
				public void wonenOnClick() {
					sexDialog.dismiss();
					modify("userSex", "2");
				}
			});
			sexDialog.show();
			break;
		case R.id.userinfo_age_rl:// 年龄
			birthDayDialogShow();
			break;
		case R.id.userinfo_identity_rl:// 身份
			identityDialog = new IdentityDialog(this);
			identityDialog.setIdentityDialogOnClick(new IdentityDialog.IdentityDialogOnClick() {

				@Override
				public void OnClick(String identity) {
					identityDialog.dismiss();
					modify("userIdentity", identity);
				}
			});
			identityDialog.show();
			break;
		case R.id.userinfo_home_rl:// 生源地
			provinceDialog = new ProvinceDialog(this, provinceAndCode);
			provinceDialog.setProvinceDialogListener(new ProvinceDialog.ProvinceDialogListener() {

				@Override
				public void onClick(String provinceName, int provinceCode) {
					// Only the numeric code is sent; setUserInfo() parses it back to an int for
					// userHome.
					modify("userHome", String.valueOf(provinceCode));
				}
			});
			provinceDialog.show();
			provinceDialog.setTitleText("生源地");
			// Preselects the stored province code; like the other pickers here, it is positioned
			// after show().
			provinceDialog.setCurrentItem(null, userInfo.getUserHome());
			break;
		case R.id.userinfo_grade_rl:// 年级
			gradeDialog = new GradeDialog(this);
			gradeDialog.setGradeDialogListener(new GradeDialog.GradeDialogListener() {

				@Override
				public void onClick(String grade) {
					modify("userGrade", grade);
				}
			});
			gradeDialog.show();
			gradeDialog.setTitleText("年级");
			// Preselects the stored grade string.
			gradeDialog.setCurrentItem(userInfo.getUserGrade());
			break;
		case R.id.userinfo_formajor_rl:// 报考专业（最多三个）
			// A new list, so changes made through the dialog do not reach userInfo's list until
			// setUserInfo() adopts it after a code-200 reply.
			listMajor = new ArrayList<MajorSchool>();
			if (userInfo.getUserForMarjors() != null) {
				listMajor.addAll(userInfo.getUserForMarjors());
			}
			flowLayoutDialog = new FlowLayoutDialog(this, listMajor, MusicBoxUrl.MAJOR_URL);
			flowLayoutDialog.setFlowLayoutOnClickListent(new FlowLayoutDialog.FlowLayoutOnClickListent() {

				@Override
				public void setSureBack(List<MajorSchool> majors) {
					// Joins ids with commas and no trailing separator: majors with ids 3 and 7
					// give "3,7". An empty selection sends an empty string.
					String ids = "";
					for (int i = 0; i < majors.size(); i++) {
						ids += (i == 0 ? "" : ",") + majors.get(i).getId();
					}
					modify("userForMarjors", ids);
				}

				@Override
				public void setCancelBack() {

				}
			});
			flowLayoutDialog.show();
			flowLayoutDialog.setTitleText("报考专业");
			break;
		case R.id.userinfo_getprize_tv:// 领取新人礼
			Intent intent = new Intent(this, PrizeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 点击一行：显示输入框 */
	void editShow(LinearLayout ll, EditText ed, TextView tv, String value) {
		ll.setVisibility(View.VISIBLE);
		tv.setVisibility(View.GONE);
		// A null value opens an empty box, and the cursor is put at the end of the prefilled text.
		ed.setText(value == null ? "" : value);
		ed.setSelection(ed.getText().length());
		ed.requestFocus();
	}

	/** 保存输入框内容 */
	void editSave(LinearLayout ll, EditText ed, TextView tv, String key) {
		// Trimmed text is required. Blank input keeps the editor open and sends nothing.
		String value = ed.getText().toString().trim();
		if (value.equals("")) {
			ShowToast.showToast(this, "内容不能为空");
			return;
		}
		// The editor closes before the request. The row keeps showing the previous text until a
		// code-200 reply updates userInfo and setText() repaints it.
		ll.setVisibility(View.GONE);
		tv.setVisibility(View.VISIBLE);
		modify(key, value);
	}

	/** 年龄：按出生年份计算 */
	void birthDayDialogShow() {
		birthDayDialgo = new BirthDayDialgo(this);
		birthDayDialgo.setBirthDayDialgoListener(new BirthDayDialgo.BirthDayDialgoListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.birthday_true_iv:
					birthDayDialgo.dismiss();
					// The age sent is the current year minus the chosen birth year in yearlast; a
					// birth year ten years before now gives 10.
					modify("userAge", String.valueOf(getYear() - birthDayDialgo.yearlast));
					break;
				case R.id.birthday_cancel_iv:
					birthDayDialgo.dismiss();
					break;
				}
			}
		});
		birthDayDialgo.show();
		birthDayDialgo.setTitleText("出生年份");
		// Reverses that calculation: current year minus stored age gives the birth year, and
		// subtracting 1960 turns it into an index into BirthDayDialgo.years. An unset age, or an
		// index outside the array, uses the dialog's default selection instead.
		int index = getYear() - userInfo.getUserAge() - 1960;
		if (userInfo.getUserAge() > 0 && index >= 0 && index < BirthDayDialgo.years.length) {
			birthDayDialgo.setCurrentItem(index);
		} else {
			birthDayDialgo.setCurrentItem();
		}
	}

	/**
	 * Year from the device clock; both the age sent and the picker position depend on it.
	 */
	int getYear() {
		Time t = new Time();
		t.setToNow();
		return t.year;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param key
	 *            用户信息字段名
	 * @param value
	 */
	void modify(final String key, final String value) {
		// Without a connection only a toast is shown, and nothing changes locally.
		if (NetCheck.isCheck(this)) {
			String username = SaveTools.getUserTel(this);
			String password = SaveTools.getPassword(this);
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			loadingDialog.setText("正在保存,请稍候...");
			RequestParams requestParams = new RequestParams();
			// Each change is sent together with the stored phone number and password, and exactly
			// one field goes in each request.
			requestParams.addBodyParameter("username", username);
			requestParams.addBodyParameter("password", password);
			requestParams.addBodyParameter(key, value);
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(requestParams, MusicBoxUrl.MODIFYINFO_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// An empty body, or a null result from JsonUtils, counts as failure and leaves
					// the local data as is.
					UserInfoJson userInfoJson = null;
					if (json != null && !json.equals("")) {
						userInfoJson = JsonUtils.getUserInfoJson(json);
					}
					if (userInfoJson == null) {
						ShowToast.showToast(UserInfoActivity.this, "保存失败");
						return;
					}
					// The server message is shown whatever the code. Only code 200 applies the
					// value locally and persists the whole userInfo.
					if (userInfoJson.getMsg() != null && !userInfoJson.getMsg().equals("")) {
						ShowToast.showToast(UserInfoActivity.this, userInfoJson.getMsg());
					}
					if (userInfoJson.getCode() == 200) {
						setUserInfo(key, value);
						SaveTools.setUserInfo(UserInfoActivity.this, userInfo);
					}
					// Repaints even when the code is not 200, so the rows show the stored values
					// again.
					setText();
				}

				@Override
				public void callFailureBack() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					ShowToast.showToast(UserInfoActivity.this, "连接服务器失败");
					setText();
				}
			});
		} else {
			ShowToast.showToast(this, "网络连接错误");
		}
	}

	/** 保存成功后修改本地用户信息 */
	void setUserInfo(String key, String value) {
		// Mirrors the key strings used in onClick(). Sex, age and home arrive as digit strings
		// built by this class, hence the parseInt calls; an unknown key changes nothing.
		switch (key) {
		case "userNameFalse":
			userInfo.setUserNameFalse(value);
			break;
		case "userNameTure":
			userInfo.setUserNameTure(value);
			break;
		case "userSex":
			userInfo.setUserSex(Integer.parseInt(value));
			break;
		case "userAge":
			userInfo.setUserAge(Integer.parseInt(value));
			break;
		case "userIdentity":
			userInfo.setUserIdentity(value);
			break;
		case "userWorkPlace":
			userInfo.setUserWorkPlace(value);
			break;
		case "userHome":
			userInfo.setUserHome(Integer.parseInt(value));
			break;
		case "userSchool":
			userInfo.setUserSchool(value);
			break;
		case "userGrade":
			userInfo.setUserGrade(value);
			break;
		case "userForMarjors":
			// Uses listMajor, the list prepared when the dialog opened, and also saves it
			// separately through SaveTools.setMojor().
			userInfo.setUserForMarjors(listMajor);
			SaveTools.setMojor(this, listMajor);
			break;
		default:
			break;
		}
	}

	/** 选择头像：拍照或相册 */
	void cameraDialogShow() {
		cameraDialog = new CameraDialog(this);
		cameraDialog.setCameraDialogInterface(new CameraDialog.CameraDialogInterface() {

			@Override
			public void cameraCallBack() {
				// With storage mounted, the full photo goes to tempFile. Otherwise no output is
				// set and the camera returns only a thumbnail in the result extras, which
				// onActivityResult() handles.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断SD卡是否可用
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				}
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}

			@Override
			public void albumCallBack() {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PHOTO_REQUEST_GALLERY);
			}
		});
		cameraDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera shot is dropped by the resultCode check; the gallery and crop
		// branches check only that data is non-null.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Crops the full-size file written by the camera.
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					// 没有SD卡时只有缩略图，存入相册后再选
					MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().get("data"), "title", "description");
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				}
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				upHeadImage((Bitmap) data.getExtras().get("data"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 使用系统当前日期作为照片的名称
	 **/
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Produces names like IMG_yyyyMMdd_HHmmss.jpg; the quoted 'IMG' is literal text in the
		// pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 裁剪图片（头像为正方形）
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// With return-data true, the cropped square bitmap comes back in the result's "data" extra
		// rather than as a file; onActivityResult() reads it from there.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", false);// 人脸识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/** 上传头像 */
	void upHeadImage(final Bitmap bitmap) {
		if (NetCheck.isCheck(this)) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			loadingDialog.setText("正在上传,请稍候...");
			RequestParams params = new RequestParams();
			// The upload identifies the user by id.
			params.addBodyParameter("user_id", "" + userInfo.getUserId());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encodes the cropped bitmap as PNG in memory. PNG is lossless, so the quality
			// argument has no effect, and the bytes are streamed with their exact length.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] data = out.toByteArray();
			params.addBodyParameter("image", new ByteArrayInputStream(data), data.length, "MusicBox", ".png");// 上传图片
			HttpxUtils httpxUtils = new HttpxUtils(this);
			httpxUtils.httpPost(params, MusicBoxUrl.HEADIMAGE_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					OtherJson otherJson = null;
					if (json != null && !json.equals("")) {
						otherJson = JsonUtils.getOtherJson(json);
					}
					if (otherJson == null) {
						ShowToast.showToast(UserInfoActivity.this, "上传失败");
						return;
					}
					if (otherJson.getMsg() != null && !otherJson.getMsg().equals("")) {
						ShowToast.showToast(UserInfoActivity.this, otherJson.getMsg());
					}
					if (otherJson.getCode() == 200) {
						// result 为新头像地址
						userInfo.setImageUrl(otherJson.getResult());
						SaveTools.setUserInfo(UserInfoActivity.this, userInfo);
						SaveTools.setHeadImage(UserInfoActivity.this, otherJson.getResult());
						// Shows the local bitmap clipped to a circle instead of reloading the
						// returned URL; the URL is stored in userInfo and SaveTools for later
						// loads.
						userinfo_head_iv.setImageBitmap(BitmapByte.createCircleImage(bitmap, bitmap.getWidth()));
					}
				}

				@Override
				public void callFailureBack() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					ShowToast.showToast(UserInfoActivity.this, "连接服务器失败");
				}
			});
		} else {
			ShowToast.showToast(this, "网络连接错误");
		}
	}

	/**
	 * Does nothing when external storage is not mounted; the camera path then takes the thumbnail
	 * branch.
	 */
	void fileCreate() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory() + "/MusicBox/pictures");
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired with the lifecycle, as in MainActivity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
