/*
 * Stand-in for the interstitial ad of the homesdk ad SDK, which cannot be had here. There is no
 * ad network, so an interstitial is never loaded and isReady() is always false.
 */
package com.homesdk.interstitial;

import android.app.Activity;
import android.util.Log;

public class FullscreenAd {

	public static final int ADTYPE_MOREAPP = 1;

	public FullscreenAd(Activity activity, String appId, int adType) {
	}

	public boolean isReady() {
		return false;
	}

	public void showInterstitialAd() {
		Log.i("FullscreenAd", "showInterstitialAd");
	}
}
