/*
 * Shows a dialog with two choices, loaded from the dialog_sex layout, and reports which one was
 * tapped through SexDialogOnClickListent. onCreate inflates the layout, sizes the title row and
 * registers this dialog as the click handler for both choices. The dialog does not dismiss itself
 * after a tap, so closing it is left to the caller.
 */
package com.fenlevo.musicbox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.tools.Screen;

public class SexDialog extends Dialog implements OnClickListener {
	TextView sex_man;
	TextView sex_women;
	LinearLayout sex_title_ll;
	SexDialogOnClickListent sexDialogOnClickListent;
	Context context;

	public SexDialog(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sex);
		sex_man = (TextView) findViewById(R.id.sex_man);
		sex_women = (TextView) findViewById(R.id.sex_women);
		sex_title_ll= (LinearLayout) findViewById(R.id.sex_title_ll);
		// The title row is five sixths of the screen width, e.g. 1080 - 180 = 900 pixels.
		android.widget.LinearLayout.LayoutParams layout= new android.widget.LinearLayout.LayoutParams (Screen.Width(context)-Screen.Width(context)/6,LayoutParams.WRAP_CONTENT);
		sex_title_ll.setLayoutParams(layout);
		
		sex_man.setOnClickListener(this);
		sex_women.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A listener must be set before either choice is tapped, since both calls lack a null
		// check.
		switch (v.getId()) {
		case R.id.sex_man:
			sexDialogOnClickListent.manOnClick();
			break;
		case R.id.sex_women:
			sexDialogOnClickListent.wonenOnClick();
			break;

		}
	}

	public void setSexDialogOnClickListent(SexDialogOnClickListent sexDialogOnClickListent) {
		// A null argument is ignored, leaving the earlier listener in place.
		if (sexDialogOnClickListent != null) {
			this.sexDialogOnClickListent = sexDialogOnClickListent;
		}
	}

	public interface SexDialogOnClickListent {
		public void manOnClick();

		public void wonenOnClick();
	}
}
