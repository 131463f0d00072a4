/*
 * Slides in a list of every launcher activity on the device, narrowed by the search box text
 * through the adapter's filter. Tapping an app stores its launch intent and plays the slide-out
 * animation, whose start opens the app. The end of that animation, a first back press or any pause
 * finishes the activity. Pausing or destroying it starts AppLaunchService again so the edge handle
 * returns, while onRestart stops it.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ApplistActivity extends Activity implements
		Animation.AnimationListener, AbsListView.OnScrollListener {
	ListView installedAppList;
	EditText searchLayout;
	private ArrayList<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
	ApplistAdapter appsAdapter;
	Animation slideOut;
	Animation slideIn;
	RelativeLayout mainLayout;
	Intent LaunchIntent;
	/**
	 * Set to 1 once an app is picked, so the slide-out's start launches LaunchIntent.
	 */
	int FunctionOnClose = 0;
	/**
	 * Lets only the first back press start the slide-out.
	 */
	boolean backpress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mainLayout = (RelativeLayout) findViewById(R.id.appmainlayout);
		installedAppList = (ListView) findViewById(R.id.activityList);
		searchLayout = (EditText) findViewById(R.id.appserchView);
		slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		// Only the slide-out has a listener, so its start and end drive launching and finishing.
		slideOut.setAnimationListener(this);

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Every activity that handles MAIN with the LAUNCHER category, one entry per launcher
		// icon.
		mApps = (ArrayList<ResolveInfo>) getPackageManager()
				.queryIntentActivities(mainIntent, 0);
		appsAdapter = new ApplistAdapter(ApplistActivity.this,
				R.layout.installed_list_item, mApps);
		installedAppList.setAdapter(appsAdapter);
		mainLayout.startAnimation(slideIn);

		installedAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				FunctionOnClose = 1;
				LaunchIntent = getPackageManager().getLaunchIntentForPackage(
						appsAdapter.getItem(position).activityInfo.packageName);
				mainLayout.startAnimation(slideOut);

			}
		});
		installedAppList.setTextFilterEnabled(true);
		searchLayout.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change refilters from the adapter's full copy, case-insensitively.
				appsAdapter.getFilter().filter(s.toString().toLowerCase());
				appsAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable prefix) {

			}
		});
	}

	@Override
	public void onBackPressed() {

		if (backpress) {
			mainLayout.startAnimation(slideOut);
			backpress = false;
		}
	}

	@Override
	protected void onPause() {
		Log.d("check", "onPause");
		// Any pause brings the handle back and ends this screen, so the list never stays in the
		// background.
		startService(new Intent(ApplistActivity.this, AppLaunchService.class));

		finish();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("check", "onRestart");
		stopService(new Intent(ApplistActivity.this, AppLaunchService.class));
	}

	@Override
	protected void onDestroy() {
		Log.d("check", "onDestroy");
		startService(new Intent(ApplistActivity.this, AppLaunchService.class));
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

		if (FunctionOnClose == 1) {
			// Launching at the start of the slide-out opens the app without waiting for the
			// animation to end.
			startActivity(LaunchIntent);
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		appsAdapter.notifyDataSetChanged();

	}
}
