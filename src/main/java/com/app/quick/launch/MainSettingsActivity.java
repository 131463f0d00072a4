/*
 * Settings screen whose toggle shows whether AppLaunchService is running and starts or stops it;
 * turning it on also opens the help screen. It also sets up icon and full-screen ads and a rate
 * option through ad SDKs, and it shows an offer wall on creation and from the more-apps button
 * when no full-screen ad is ready.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.homesdk.iconad.IconAd;
import com.homesdk.interstitial.FullscreenAd;
import com.homesdk.rate.RateApp;
import com.homesdk.rate.RateListener;
import com.ironsource.mobilcore.MobileCore;

public class MainSettingsActivity extends Activity {

	ToggleButton enableSlideWindow;
	SharedPreferences preferences;
	FullscreenAd fullscreenad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the MobileCore SDK before the offer-wall calls made later in onCreate and in
		// the click handlers.
		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.settings_activity);

		preferences = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		enableSlideWindow = (ToggleButton) findViewById(R.id.enable_side_list);
		enableSlideWindow.setOnClickListener(buttonClicklistener);

		// The toggle starts in the service's actual running state, not in a stored preference.
		enableSlideWindow.setChecked(isBackgroundServiceRunning());
		Button helpscreen=(Button)findViewById(R.id.help_screen);
		helpscreen.setOnClickListener(buttonClicklistener);

		new IconAd(this, "apptour", (ImageView) findViewById(R.id.imageView1));
		fullscreenad = new FullscreenAd(this, "apptour",
				FullscreenAd.ADTYPE_MOREAPP);
		findViewById(R.id.rateApp).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp.showRateOption(MainSettingsActivity.this, false,
						getResources().getDrawable(R.drawable.iconqlnch),
						new RateListener() {
							@Override
							public void onRateClickListener(int ACTION) {

							}
						});
			}
		});

		findViewById(R.id.more_Apps).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Falls back to the offer wall when the full-screen ad has not loaded yet.
				if (fullscreenad != null && fullscreenad.isReady()) {
					fullscreenad.showInterstitialAd();
				} else {
					MobileCore.showOfferWall(MainSettingsActivity.this, null,true);
				}
			}
		});
		
		// An offer wall is shown each time this activity is created, as well as on button taps.
		MobileCore.showOfferWall(this, null,true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Lists running services with Integer.MAX_VALUE as the limit, so no service is cut off, and
	 * matches by the fully qualified class name built from the app's package name.
	 */
	private boolean isBackgroundServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ((getPackageName() + ".AppLaunchService").equals(service.service
					.getClassName())) {
				return true;
			}
		}
		Log.d("check", "BackgroundService is not Running");
		return false;
	}

	View.OnClickListener buttonClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enable_side_list:
				// isChecked already holds the new state when the click arrives, so checked means
				// the user just turned the service on.
				if (enableSlideWindow.isChecked()) {
					startService(new Intent(MainSettingsActivity.this,
							AppLaunchService.class));
					
					startActivity(new Intent(getApplication(),HelpScreenClass.class));
					
				} else {
					stopService(new Intent(MainSettingsActivity.this,
							AppLaunchService.class));
				}
				break;
			case R.id.help_screen:
				startActivity(new Intent(getApplication(),HelpScreenClass.class));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {

		super.onPause();

	}

}
