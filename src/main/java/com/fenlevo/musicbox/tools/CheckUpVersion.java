/*
 * Checks the server for a newer version and, when one is offered, downloads and installs it.
 * checkUpdate posts the installed version code and name; a parsed reply with code 200 opens
 * VersionDialog, whose confirm button calls download. Download callbacks store progress in
 * downloadPercent and post codes through sendMsg to the handler, which redraws the notification
 * made by notificationInit. A finished APK is installed only if its package name and signatures
 * match the running app.
 */
package com.fenlevo.musicbox.tools;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.Version_0;
import com.fenlevo.musicbox.view.VersionDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class CheckUpVersion {

	private Notification mNotification;
	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * Written by onLoading and read by the handler on code 1.
	 */
	private int downloadPercent;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds CheckUpVersion. Codes
	 * 1, 2 and 3 show progress, completion and an existing file; all need notificationInit to have
	 * run first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					mNotification.contentView.setTextViewText(R.id.progress_tv,
							"已下载" + downloadPercent + "%");
					mNotification.contentView.setProgressBar(R.id.progressBar1,
							100, downloadPercent, false);
					mNotificationManager.notify(0, mNotification);
					break;
				case 2:
					mNotification.contentView.setTextViewText(R.id.progress_tv,
							"下载完成");
					mNotification.contentView.setProgressBar(R.id.progressBar1,
							100, 100, false);
					mNotificationManager.notify(0, mNotification);
					break;
					case 3:
						mNotification.contentView.setTextViewText(R.id.progress_tv,
								"文件已存在");
						mNotification.contentView.setProgressBar(R.id.progressBar1,
								100, 100, false);
						mNotificationManager.notify(0, mNotification);
						break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * With isshow false, no progress dialog or result toast appears; the update dialog still does.
	 */
	public CheckUpVersion(Context context,boolean isshow) {
		super();
		this.context = context;
		this.isshow=isshow;
	}

	private Version_0 version_0;
	private VersionDialog versionDialog;
	
	private boolean isshow;

	public void checkUpdate() {
		if(isshow){
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("请稍候...");
			progressDialog.show();
		}
		
		HttpxUtils httpxUtils = new HttpxUtils(context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("versionCode",
				VersionTools.getVersionCode(context) + "");
		requestParams.addBodyParameter("versionName",
				VersionTools.getVersionName(context));
		httpxUtils.httpPost(requestParams,
				MusicBoxUrl.VERSIONUPDATE);
		// The callback is read only when the response arrives, so it must be set before then.
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			@Override
			public void callSuccessBack(String json) {
				// JsonUtils returns null rather than throwing, so this null check handles every
				// parse failure.
				version_0 = JsonUtils.getVersion(json);
				// 无法解析的响应
				if (version_0 == null) {
					if(isshow)
						progressDialog.dismiss();
					return;
				}
				// 如果此标识位则显示检测结果
				if(isshow){
					progressDialog.dismiss();
					ShowToast.showToast(context, version_0.getMsg());
				}
				
				if (version_0.getCode() == 200) {
					versionDialog = new VersionDialog(context);
					versionDialog
							.setVersionDialogInterface(new VersionDialog.VersionDialogInterface() {
								@Override
								public void setOnClick(View v) {
									switch (v.getId()) {
									case R.id.dialog_version_time_cancel_iv:
										versionDialog.dismiss();
										break;
									// The APK is saved to external storage, so it must be mounted;
									// the dialog closes either way.
									case R.id.dialog_version_time_true_iv:
										if (Environment.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											download(version_0.getResult().getDownloadURL(),version_0.getResult().getTitle());
										} else {
											ShowToast.showToast(context,"无SD卡，无法更新");
										}
										versionDialog.dismiss();
										break;
									}
								}
							});
					versionDialog.show();
					versionDialog.setText(version_0.getResult().getTitle(),
							version_0.getResult().getUpdateDescription(),
							version_0.getResult().getUpdateTime());
				}
			}

			@Override
			public void callFailureBack() {
				if(isshow)
					progressDialog.dismiss();
			}
		});
	}

	/**
	 * The file is named after the last segment of name plus .apk, e.g. "x/Update" gives Update.apk
	 * in the storage root; the two true flags are the xUtils resume and rename options.
	 */
	void download(String url,final String name) {
		HttpUtils http = new HttpUtils();
		http.download(url, Environment
						.getExternalStorageDirectory() + "/"+new File(name).getName()+".apk", true,
				true, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
						// Must come before any progress message, since the handler dereferences
						// mNotification.
						notificationInit();
						ShowToast.showToast(context, "已进入后台下载");
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// 1,500 of 6,000 bytes gives 150000/6000 = 25; multiplying first avoids
						// truncating to 0.
						downloadPercent = (int) ((current * 100) / total);
						sendMsg(1);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						sendMsg(2);
						String apkPath = responseInfo.result.getPath();
						// A mismatching APK is deleted and never reaches AutoInstall.
						if (!hasSameSignature(apkPath)) {
							new File(apkPath).delete();
							ShowToast.showToast(context, "下载失败");
							return;
						}
						// 下载成功后，自动安装
						AutoInstall.setUrl(apkPath);
						AutoInstall.install(context);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// This exact message is treated as an already present file, shown through
						// code 3.
						if ("maybe the file has downloaded completely".equals(msg)) {
							sendMsg(3);
							ShowToast.showToast(context, "文件已存在");
						} else {
							ShowToast.showToast(context, "下载失败");
						}
					}
				});
	}

	/**
	 * False on a missing, unsigned or differently named archive, or a missing installed package;
	 * otherwise the two signature sets must be equal, so order is ignored: {A,B} matches {B,A} but
	 * not {A}.
	 */
	private boolean hasSameSignature(String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private NotificationManager mNotificationManager = null;

	private void notificationInit() {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		mNotification = new Notification();

		mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知

		mNotification.icon = R.drawable.ic_launcher; // 设置通知图标

		mNotification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_download);

		// Starts at 50 of 100 until the first code 1 overwrites it.
		mNotification.contentView.setProgressBar(R.id.progressBar1, 100, 50,
				false);

		// Every update reuses id 0, replacing this notification instead of adding more.
		mNotificationManager.notify(0, mNotification);
	}
}
