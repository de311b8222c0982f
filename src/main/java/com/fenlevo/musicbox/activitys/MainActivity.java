/*
 * Hosts the home menu. On first creation it adds a MainFragment into R.id.container. After a
 * recreation it relies on the restored fragment instead, so mainFragment stays null. The back key
 * is intercepted to ask for confirmation through ExitDialog, and only the dialog's confirm button
 * finishes the activity.
 */
package com.fenlevo.musicbox.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.fragments.MainFragment;
import com.fenlevo.musicbox.view.ExitDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面，装载主页菜单（首页、陪练、习练、发现、我的）
 */
public class MainActivity extends FragmentActivity {

	private MainFragment mainFragment;
	private ExitDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// 重建时菜单由系统恢复，只在第一次创建时添加
		if (savedInstanceState == null) {
			mainFragment = new MainFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, mainFragment);
			transaction.commit();
		}
	}

	/** 返回键：询问是否退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every back press, so the activity never closes through the default back
		// handling; a new ExitDialog is built on each press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialogShow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void exitDialogShow() {
		exitDialog = new ExitDialog(MainActivity.this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {

			@Override
			public void setTrueBack() {
				MainActivity.this.finish();
			}

			@Override
			public void setCancelBack() {

			}
		});
		exitDialog.show();
		exitDialog.setTitleText("是否退出");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause reports are paired with the activity lifecycle for session analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
