/*
 * Exercises the background picker reached from the mine tab's header image: choosing a picture,
 * cropping it, uploading it, replacing the default tiles and deleting it. Both tests log in a
 * fresh user through TestServer, open MainActivity, wait on MineFragment's static flags, and then
 * build BGActivity from the intent it started. Results are fed back with receiveResult in the
 * order the screen launched its intents, camera or album first and crop second. Each
 * getNextStartedActivity call must therefore come right after the click or result that starts that
 * intent. The dialog helper returns the currently shown dialog of a type, and Media answers media
 * store calls.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.fragments.MineFragment;
import com.fenlevo.musicbox.view.CameraDialog;
import com.fenlevo.musicbox.view.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BGActivityTest {

	@Test
	public void headerBackgroundIsPhotographedCroppedAddedAndDeleted() throws Exception {
		// Marking external storage as mounted lets the camera path work under the external storage
		// directory, which the crop intent's path is checked against below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		// Registering Media under MediaStore.AUTHORITY routes this test's media store calls to
		// Media.call.
		Robolectric.buildContentProvider(Media.class).create(media);
		registerAndLogin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		// registerAndLogin clears isImageBG, so it turning true means the mine tab has fetched its
		// background list.
		TestServer.waitFor(() -> MineFragment.isImageBG);
		main.findViewById(R.id.mine_title_iv).performClick();
		BGActivity bg = Robolectric.buildActivity(BGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewGroup tiles = (ViewGroup) bg.findViewById(R.id.bg_flowlay);
		assertEquals(3 + 1, tiles.getChildCount());// 三张默认背景与“添加”

		// Clicking the flow layout itself, not one of its children, opens the CameraDialog used to
		// add a background.
		tiles.performClick();
		dialog(CameraDialog.class).findViewById(R.id.dialog_camera_tv).performClick();
		Intent camera = shadowOf(bg).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A RESULT_OK from the camera with no data intent makes the screen start the crop step,
		// which becomes the next started intent.
		shadowOf(bg).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(bg).getNextStartedActivity();
		// The camera's EXTRA_OUTPUT is the content URI that Media.call returns, while the crop
		// input is a file path under MusicBox/pictures. An outputX of 300 is the crop width the
		// screen asks for.
		assertEquals(Uri.parse("content://media/external/images/media/9"), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(crop.getData().getPath().startsWith(Environment.getExternalStorageDirectory() + "/MusicBox/pictures/IMG_"));
		assertEquals(300, crop.getIntExtra("outputX", 0));
		// The crop hands back a 300x184 bitmap in the "data" extra, and the upload uses that
		// bitmap.
		shadowOf(bg).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 184, Bitmap.Config.ARGB_8888)));
		TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1 + 1, tiles.getChildCount());// 用户自己的背景代替默认背景
		// isChannlBG is a static flag that turns true once the user has a background of their own.
		assertTrue(MineFragment.isChannlBG);
		// 回到“我的”：头部只轮播新的背景，不再带着原来的三张
		List<?> header = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mainFragment"), "mineFragment"), "bitmapList");
		// Until MainActivity is paused and resumed, the header still holds the three default
		// bitmaps. The resume makes it reload, and it drops to the single uploaded one.
		TestServer.waitFor(() -> header.size() == 3);
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		TestServer.waitFor(() -> header.size() == 1);

		// Child 0 is now the uploaded background. Confirming in ExitDialog deletes it and leaves
		// only the add tile, so the count goes from 2 to 1.
		tiles.getChildAt(0).performClick();
		dialog(ExitDialog.class).findViewById(R.id.exit_true_iv).performClick();
		TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, tiles.getChildCount());
	}

	@Test
	public void defaultBackgroundCannotBeDeletedAndOfflineUploadIsRefused() throws Exception {
		// This test never takes the camera path, so it sets up neither external storage nor the
		// Media provider.
		registerAndLogin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> MineFragment.isImageBG);
		main.findViewById(R.id.mine_title_iv).performClick();
		BGActivity bg = Robolectric.buildActivity(BGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewGroup tiles = (ViewGroup) bg.findViewById(R.id.bg_flowlay);
		// With no upload yet, child 0 is a default background, and the server refuses to delete
		// it.
		tiles.getChildAt(0).performClick();
		dialog(ExitDialog.class).findViewById(R.id.exit_true_iv).performClick();
		TestServer.waitFor(() -> "删除失败，默认背景不能删除".equals(ShadowToast.getTextOfLatestToast()));
		// 裁剪没有带回图片：不上传，界面照常
		tiles.performClick();
		dialog(CameraDialog.class).findViewById(R.id.dialog_album_tv).performClick();
		// The album pick returns a content URI and starts the crop step. The crop then returns a
		// null bitmap, so nothing is uploaded and the latest dialog must not be left showing.
		shadowOf(bg).receiveResult(shadowOf(bg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		shadowOf(bg).receiveResult(shadowOf(bg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", (Bitmap) null));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Once the active network is gone, the same album and crop flow with a real bitmap ends in
		// the network error toast.
		shadowOf((ConnectivityManager) bg.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tiles.performClick();
		dialog(CameraDialog.class).findViewById(R.id.dialog_album_tv).performClick();
		Intent pick = shadowOf(bg).getNextStartedActivity();
		shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		shadowOf(bg).receiveResult(shadowOf(bg).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 184, Bitmap.Config.ARGB_8888)));
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
	}

	/** 设备上的媒体库：系统把拍照的 file:// 输出地址换成它登记的 content:// 地址 */
	public static class Media extends ContentProvider {
		/**
		 * Ignores method, arg and extras and always returns the same content URI under
		 * EXTRA_STREAM, which is the value asserted for the camera output.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return out;
		}

		/**
		 * Returning true from onCreate lets the provider be created. The other operations are not
		 * exercised and only return null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T dialog(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return (T) d;
			}
		}
		throw new AssertionError("没有显示 " + type.getSimpleName());
	}

	/** 在服务器注册一个新手机号（密码 123456），再通过登录界面登录 */
	private static void registerAndLogin() throws Exception {
		// The phone number is registered on the server and logged in before any screen is built,
		// so MainActivity starts signed in.
		TestServer.login(TestServer.newUser(), "123456");
		// The flags are static and would otherwise carry over from earlier tests in the same JVM.
		MineFragment.isImageBG = MineFragment.isChannlBG = false;// 登录时置上，下面等“我的”取到背景列表
	}
}
