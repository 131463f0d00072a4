/*
 * Stand-in for the icon ad of the homesdk ad SDK, which cannot be had here. There is no ad
 * network, so the given ImageView keeps the image its layout gives it.
 */
package com.homesdk.iconad;

import android.app.Activity;
import android.widget.ImageView;

public class IconAd {

	public IconAd(Activity activity, String appId, ImageView view) {
	}
}
