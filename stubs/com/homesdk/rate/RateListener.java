/*
 * Stand-in for the rating callback of the homesdk SDK, which cannot be had here.
 */
package com.homesdk.rate;

public interface RateListener {

	void onRateClickListener(int ACTION);
}
