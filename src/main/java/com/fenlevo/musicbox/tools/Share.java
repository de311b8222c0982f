/*
 * Opens the ShareSDK one-key share UI with a single title and link filled into all of its fields.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class Share {

	public static void showShare(Context context, String titile, String url, String imagePath) {
		// The SDK is initialised on every call, before the OnekeyShare dialog is built.
		ShareSDK.initSDK(context);
		Log.i("Share", "@@@@    title=" + titile + "   url=" + url + "  imagePath=" + imagePath);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(titile);
		oks.setTitleUrl(url);
		// The title is also used as the body text, and the same url is used as the title link, the
		// content link and the site link.
		oks.setText(titile);
		oks.setImageUrl(imagePath);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.show(context);
	}

}
