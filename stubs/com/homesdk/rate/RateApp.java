/*
 * Stand-in for the rating prompt of the homesdk SDK, which cannot be had here. It shows a plain
 * dialog with the given icon; its buttons hand the pressed button to the listener. No store is
 * opened.
 */
package com.homesdk.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class RateApp {

	public static void showRateOption(Activity activity, boolean force, Drawable icon,
			final RateListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onRateClickListener(which);
			}
		};
		new AlertDialog.Builder(activity).setIcon(icon).setTitle("Rate the app")
				.setPositiveButton("Rate", click).setNegativeButton("Later", click).show();
	}
}
