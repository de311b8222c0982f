/*
 * Wraps Toast to show a short message.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.widget.Toast;

/*
 * @Description 提示栏
 */
public class ShowToast {

	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
