/*
 * Shows the user's favourite apps and lets them add, remove or launch them; the favourites live in
 * default SharedPreferences as one string of package names, each preceded by ";". On first run,
 * onCreate seeds that string from a built-in package list, keeping only installed packages, and
 * then draws it through showFavroutes. The add button opens a dialog listing launcher apps not yet
 * in the string; a tap there prepends the package and redraws both lists. In delete mode a tap
 * removes the package; otherwise it stores a launch intent and plays the slide-out animation,
 * whose listener starts the app and finishes.
 */
package com.app.quick.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FavourateListActivity extends Activity
		implements Animation.AnimationListener, AbsListView.OnScrollListener {
	RelativeLayout mainLayout;
	ListView favAppList;
	ListView insAppList;
	SelectedAppsAdapter selectedAppsAdapter;
	Intent LaunchIntent;
	Animation slideOut;
	Animation slideIn;
	/**
	 * Filled by loadRemainingApps with every launcher activity, so an app with several launcher
	 * activities has several entries.
	 */
	ArrayList<ResolveInfo> installedApps = new ArrayList<ResolveInfo>();
	ArrayList<ResolveInfo> favourateApps = new ArrayList<ResolveInfo>();
	ImageButton addButton;
	/**
	 * Static, so the mode outlives this activity instance and stays as it was when the screen is
	 * opened again in the same process.
	 */
	public static Boolean deleteMode = false;
	Dialog dialog;
	TextView dialogName;
	ImageButton deleteButton;

	LinearLayout dialogHeader;
	/**
	 * Set to 1 just before a launch so that onAnimationStart starts LaunchIntent and finishes.
	 */
	int FunctionOnClose = 0;

	SharedPreferences preferences;
	/**
	 * Makes back start the slide-out only once; onAnimationEnd then finishes the activity.
	 */
	boolean backpress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_list_layout);
		preferences = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		mainLayout = (RelativeLayout) findViewById(R.id.favrmainlayout);
		favAppList = (ListView) findViewById(R.id.activityList);
		addButton = (ImageButton) findViewById(R.id.addButton);
		deleteButton = (ImageButton) findViewById(R.id.deleteButton);

		slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		mainLayout.startAnimation(slideIn);
		slideOut.setAnimationListener(FavourateListActivity.this);

		// Must run before showFavroutes so the very first read already sees the seeded string.
		initialize_default_List();

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showDialog(1);

			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode flips first and the list is then rebuilt, so the row click listener
				// installed by showFavroutes reads the new mode on the next tap.
				if (deleteMode) {
					deleteMode = false;

					deleteButton.setBackgroundResource(R.drawable.removebutton);
				} else {
					deleteMode = true;

					deleteButton.setBackgroundResource(R.drawable.removepressed);
				}

				showFavroutes();

			}
		});
		showFavroutes();

	}

	/**
	 * Seeds the favourites string only on first run: the flag key is absent then, so it reads as
	 * true, and it is written as false at the end so later runs keep the user's edits.
	 */
	private void initialize_default_List() {

		boolean isFirstTimeInstall = preferences.getBoolean(getPackageName()
				+ "appInstalled", true);
		if (isFirstTimeInstall) {
			String itemList = ";" + "com.facebook.katana"
					+ ";com.google.android.gm;com.twitter.android"
					+ ";com.android.vending;com.android.chrome;com.tencent.mm"
					+ ";com.opera.mini.android;com.mxtech.videoplayer.ad"
					+ ";com.king.candycrushsaga" + ";com.kiloo.subwaysurf"
					+ ";com.whatsapp" + ";com.google.android.youtube";

			// The leading ";" makes items[0] empty, which is why the loop starts at 1.
			String[] items = itemList.split("\\;");
			String finaList = null;
			ApplicationInfo info;
			for (int index = 1; index < items.length; index += 1) {
				String item = items[index].trim();
				// An entry may hold several "|"-separated packages; each one that is installed is
				// kept as a separate favourite.
				String[] subitems = item.split("\\|");
				for (int subIndex = 0; subIndex < subitems.length; subIndex += 1) {
					String subItem = subitems[subIndex].trim();
					System.out.println("value in index " + subIndex + "="
							+ subItem);
					info = null;
					// getApplicationInfo throws for a package that is not installed; info stays
					// null and that package is skipped.
					try {
						info = getPackageManager().getApplicationInfo(subItem,
								0);

					} catch (Exception e) {

					}
					if (info != null) {
						// The first kept package also starts with ";", keeping the same format as
						// the rest. If no listed package is installed, finaList stays null.
						if (finaList == null) {
							finaList = ";" + subItem;
						} else {
							finaList = finaList.concat(";" + subItem);
						}

					}

				}

			}

			preferences.edit()
					.putString(getPackageName() + ".PREF_APPLICATION_LIST",
							finaList).commit();
			preferences.edit()
					.putBoolean(getPackageName() + "appInstalled", false)
					.commit();

		}

	}

	// for dialog box
	@Override
	protected Dialog onCreateDialog(int id) {

		// Only id 1 is requested, from the add button; for any other id the method returns
		// whatever the dialog field already holds.
		switch (id) {
		case 1:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.remaining_apps_dialog);
			insAppList = (ListView) dialog.findViewById(R.id.activityList);

			dialogName = (TextView) dialog.findViewById(R.id.activityHeading);

			dialogHeader = (LinearLayout) dialog
					.findViewById(R.id.activityHeader);

			dialogHeader.setBackgroundColor(getResources().getColor(
					R.color.fav_color));
			dialogName.setText("Remaining Apps");

			// Runs after insAppList is looked up, because it sets the adapter and click listener
			// on that view.
			loadRemainingApps();

			break;
		}
		return dialog;

	}

	/**
	 * Re-reads the stored string, resolves each package to its ApplicationInfo, and installs a new
	 * adapter and click listener on every call. The listener captures this call's list, so row
	 * positions match the rows being shown.
	 */
	private void showFavroutes() {
		String itemList = preferences.getString(
				getPackageName() + ".PREF_APPLICATION_LIST", "");
		String[] items = itemList.split("\\;");
		Log.d("check", itemList);
		final List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();

		ApplicationInfo info;
		for (int index = 1; index < items.length; index += 1) {
			String item = items[index].trim();
			String[] subitems = item.split("\\|");
			for (int subIndex = 0; subIndex < subitems.length; subIndex += 1) {
				String subItem = subitems[subIndex].trim();
				System.out.println("value in index " + subIndex + "="
						+ subItem);
				info = null;
				try {
					info = getPackageManager().getApplicationInfo(subItem, 0);

				} catch (Exception e) {

				}

				// A stored package that is no longer installed is left out.
				if (info != null)
					list.add(info);

			}

		}

		selectedAppsAdapter = new SelectedAppsAdapter(this, R.layout.selected_item, list);
		favAppList.setAdapter(selectedAppsAdapter);

		favAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds the string without the tapped package. For example ";a.b;c.d" with
				// "a.b" tapped splits to "", "a.b", "c.d", giving ";c.d".
				if (deleteMode) {
					String newList = "";
					String itemList = preferences.getString(getPackageName()
							+ ".PREF_APPLICATION_LIST", "");
					String[] items = itemList.split("\\;");
					String packagename = list.get(position).packageName;
					for (int i = 0; i < items.length; i++) {
						// Items of length 0 or 1, such as the empty item before the first ";", are
						// dropped, so no ";;" builds up.
						if (!items[i].equals(packagename)
								&& items[i].length() > 1) {
							newList += ";" + items[i];
						}
					}

					preferences
							.edit()
							.putString(
									getPackageName()
											+ ".PREF_APPLICATION_LIST", newList)
							.commit();
					showFavroutes();

					Log.d("check", "newList  " + newList);
				} else {

					// Launch is deferred: the flag and intent are set first, and onAnimationStart
					// uses them once slideOut begins.
					FunctionOnClose = 1;
					LaunchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									list.get(position).packageName);
					mainLayout.startAnimation(slideOut);

				}

			}
		});

	}

	/**
	 * Lists launcher activities whose package is not an exact item in the stored string, and wires
	 * taps to add them. It is called again after each add so the dialog drops the app that was
	 * just added.
	 */
	private void loadRemainingApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		installedApps = (ArrayList<ResolveInfo>) getPackageManager()
				.queryIntentActivities(mainIntent, 0);
		final List<ResolveInfo> remaningList = new ArrayList<ResolveInfo>();
		String itemList = preferences.getString(
				getPackageName() + ".PREF_APPLICATION_LIST", "");
		String[] items = itemList.split("\\;");

		if (items.length > 0) {

			for (int index = 0; index < installedApps.size(); index++) {
				String packagename = installedApps.get(index).activityInfo.packageName;

				Boolean condition = false;
				for (int i = 0; i < items.length; i++) {
					if (items[i].equals(packagename)) {
						condition = true;
						break;
					}
				}

				if (!condition) {
					remaningList.add(installedApps.get(index));

				}

			}
			Log.d("check", " " + remaningList.size());
		} else {
			remaningList.addAll(installedApps);
		}

		RemainAppsAdapter m_adapter = new RemainAppsAdapter(this,
				R.layout.installed_list_item, remaningList);
		insAppList.setAdapter(m_adapter);

		insAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("check", remaningList.get(position).activityInfo.packageName
						.toString());
				String itemList = preferences.getString(getPackageName()
						+ ".PREF_APPLICATION_LIST", "");
				String[] items = itemList.split("\\;");
				String packagename = remaningList.get(position).activityInfo.packageName
						.toString();
				// The string is read again on tap because other taps may have changed it since
				// this list was built.
				Boolean condition = false;
				for (int i = 0; i < items.length; i++) {
					if (items[i].equals(packagename)) {
						condition = true;
						break;
					}
				}

				if (!condition) {

					// Prepends the new package, so it is shown first. For example, with "" stored
					// this gives ";x", and with ";a" stored it gives ";x;a".
					String list = ";" + packagename + itemList;
					Log.d("check", "list  " + list);
					Toast.makeText(
							FavourateListActivity.this,
							remaningList.get(position).loadLabel(
									getPackageManager()) + " Added",
							Toast.LENGTH_SHORT).show();

					preferences
							.edit()
							.putString(
									getPackageName()
											+ ".PREF_APPLICATION_LIST", list)
							.commit();

					// Both lists are refreshed: the dialog loses the added app, and the favourites
					// list gains it.
					loadRemainingApps();
					showFavroutes();

				}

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
		// Any pause finishes this screen and starts AppLaunchService, so the screen does not stay
		// in the background.
		startService(new Intent(this, AppLaunchService.class));
		finish();

		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("check", "onRestart");
		// AppLaunchService is stopped while this screen is visible again; onPause and onDestroy
		// start it once the screen goes away.
		stopService(new Intent(this, AppLaunchService.class));
	}

	@Override
	protected void onDestroy() {
		Log.d("check", "onDestroy");
		startService(new Intent(this, AppLaunchService.class));
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		// Only slideOut has this listener, so this runs after the back-press slide-out and
		// finishes the screen.
		finish();

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {

		// FunctionOnClose is set only by a tap outside delete mode, so the back-press slide-out
		// does not launch anything.
		if (FunctionOnClose == 1) {
			startActivity(LaunchIntent);
			finish();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
		// selectedAppsAdapter is first assigned by the showFavroutes call in onCreate, so it is
		// set once onCreate has run.
		selectedAppsAdapter.notifyDataSetChanged();

	}

}
