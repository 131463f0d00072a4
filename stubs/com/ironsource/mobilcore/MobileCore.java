/*
 * Stand-in for the MobileCore ad SDK, which cannot be had here. It holds only the members that
 * MainSettingsActivity calls. There is no ad network: each call is written to the log, and no
 * offer wall is shown.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {

	static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		ALL_UNITS
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType,
			AD_UNITS... adUnits) {
		Log.i(TAG, "init " + logType);
	}

	public static void showOfferWall(Activity activity, Object callback, boolean showToUser) {
		Log.i(TAG, "showOfferWall");
	}
}
