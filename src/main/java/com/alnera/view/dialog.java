package com.alnera.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class dialog {

	/**
	 * Shows a dialog without title holding layout, at the bottom of the screen with the given size
	 * and x/y offset, and returns it.
	 */
	public static Dialog showBottomDialog(Context context, int layout, int width, int height, int x, int y) {
		Dialog popup = new Dialog(context);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(layout);
		WindowManager.LayoutParams params = popup.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = width;
		params.height = height;
		params.x = x;
		params.y = y;
		popup.getWindow().setAttributes(params);
		popup.show();
		return popup;
	}
}
