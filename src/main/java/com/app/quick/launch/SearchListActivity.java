/*
 * Shows a search screen that filters three lists as the user types: launchable apps from the
 * package manager, favourite apps read from a saved preference string, and phone contacts loaded
 * on a background task. Each keystroke runs doSearch, which filters all three adapters. After a
 * short delay it shows or hides each heading and sizes each list to its rows. A tap records the
 * action in FunctionOnClose and builds the matching intent, then starts the slide-out animation;
 * onAnimationStart launches that intent and onAnimationEnd finishes the activity. Pausing or
 * destroying the screen starts AppLaunchService, and onRestart stops it.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends Activity implements Animation.AnimationListener,
		AbsListView.OnScrollListener {
	Animation slideIn, slideOut;
	ListView appList, contactList, favourateList;
	ApplistAdapter appsAdapter;
	FavAppsAdapter favAppsAdapter;
	ContactListAdapter contactAdapter;
	Intent LaunchIntent, smsIntent;
	ImageButton searchButton, call, msg;
	TextView appsHeading, contactsHeading, favroutesHeading;
	EditText searchEditText;
	RelativeLayout mainLayout;
	/**
	 * FunctionOnClose selects what onAnimationStart does when slideOut begins: 1 starts the call,
	 * 2 the message, 3 the app launch, and any other value starts nothing. contact_selected holds
	 * the tapped contact's row position for the dialog buttons.
	 */
	int contact_selected, FunctionOnClose = 0;
	Intent callIntent;
	Dialog dialog;
	private ArrayList<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
	/**
	 * local_contacts is the hand-off list that the background loader fills and the UI thread
	 * drains; contacts is the list the contact adapter shows. Both are changed only while holding
	 * the lock on local_contacts.
	 */
	ArrayList<CustomContacts> contacts = new ArrayList<CustomContacts>(),
			local_contacts = new ArrayList<CustomContacts>();
	AsyncTask<Integer, Void, ArrayList<CustomContacts>> asyn;
	final int CUSTOM_DIALOG = 0;
	CustomContacts customContact = null;
	/**
	 * Lets only the first back press start slideOut, so pressing again does not restart the exit
	 * animation.
	 */
	boolean backpress=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mainLayout = (RelativeLayout) findViewById(R.id.searchmainlayout);

		appList = (ListView) findViewById(R.id.appList);
		contactList = (ListView) findViewById(R.id.contactList);
		favourateList = (ListView) findViewById(R.id.favrouteList);
		searchEditText = (EditText) findViewById(R.id.serchView);

		appsHeading = (TextView) findViewById(R.id.appHeading);
		contactsHeading = (TextView) findViewById(R.id.contactHeading);
		favroutesHeading = (TextView) findViewById(R.id.favrouteHeading);
		// set Animation

		slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		// Only slideOut reports to this activity's animation callbacks, so the launch in
		// onAnimationStart and the finish in onAnimationEnd happen on exit, not when slideIn plays
		// on entry.
		slideOut.setAnimationListener(this);
		mainLayout.startAnimation(slideIn);

		appList.setTextFilterEnabled(true);
		// The three loaders run before the text watcher is added, because doSearch uses all three
		// adapters they create.
		setInstalledApps();

		favourateList.setTextFilterEnabled(true);
		setFavroutes();

		contactList.setTextFilterEnabled(true);
		setContacts();

		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The query is lower-cased here; any further matching is up to each adapter's
				// filter.
				doSearch(s.toString().toLowerCase());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable editable) {

			}
		});
	}

	// end of oncreate
	private void doSearch(String query) {
		// An empty query hides every list and heading, so nothing shows until the user types
		// again.
		if (query.length() > 0) {
			Log.d("search", "doSearch called");
			appList.setVisibility(View.VISIBLE);
			favourateList.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.VISIBLE);

			// contacts Fliter
			contactAdapter.getFilter().filter(query);
			contactAdapter.notifyDataSetChanged();
			contactList.setAdapter(contactAdapter);
			contactHandler();
			// favAppsList Filter
			favAppsAdapter.getFilter().filter(query);
			favAppsAdapter.notifyDataSetChanged();
			favourateList.setAdapter(favAppsAdapter);
			favouratesHandler();
			// appsAdapter Filter
			appsAdapter.getFilter().filter(query);
			appsAdapter.notifyDataSetChanged();
			appList.setAdapter(appsAdapter);
			appHandler();
		} else {
			appList.setVisibility(View.GONE);
			favourateList.setVisibility(View.GONE);
			contactList.setVisibility(View.GONE);
			appsHeading.setVisibility(View.GONE);
			contactsHeading.setVisibility(View.GONE);
			favroutesHeading.setVisibility(View.GONE);
		}

	}

	private void setInstalledApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		mApps = (ArrayList<ResolveInfo>) getPackageManager()
				.queryIntentActivities(mainIntent, 0);
		appsAdapter = new ApplistAdapter(SearchListActivity.this,
				R.layout.installed_list_item, mApps);

		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The tap only records the action and its intent; the app is started from
				// onAnimationStart once slideOut begins.
				FunctionOnClose=3;
				LaunchIntent = getPackageManager().getLaunchIntentForPackage(
						appsAdapter.getItem(position).activityInfo.packageName);
				mainLayout.startAnimation(slideOut);
			}
		});
	}

	private void setFavroutes() {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The value holds package names split by ';' and '|'. Example: ";a.b|c.d;e.f" splits into
		// "", "a.b|c.d" and "e.f". The loop starts at index 1, so the leading piece is skipped and
		// a.b, c.d and e.f are each looked up.
		String packageNames = mPrefs.getString(getPackageName()
				+ ".PREF_APPLICATION_LIST", "");

		String[] packages = packageNames.split(";");

		List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
		for (int x = 1; x < packages.length; x++) {
			String[] values = packages[x].trim().split("\\|");
			for (int index = 0; index < values.length; index++) {
				String value = values[index].trim();

				System.out.println("value in index " + index + "=" + value);
				// A name that getApplicationInfo rejects, such as an uninstalled app, is skipped.
				ApplicationInfo app = null;
				try {
					app = getPackageManager().getApplicationInfo(value, 0);
				} catch (Exception e) {

				}
				if (app != null)
					list.add(app);

			}
		}
		favAppsAdapter = new FavAppsAdapter(SearchListActivity.this,
				R.layout.selected_item, list);
		favourateList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						FunctionOnClose=3;
						LaunchIntent = getPackageManager()
								.getLaunchIntentForPackage(
										favAppsAdapter.getItem(position).packageName);

						mainLayout.startAnimation(slideOut);

					}
				});

	}

	private void setContacts() {

		// The adapter is built on the contacts list itself, so rows appear as onProgressUpdate
		// appends to that list.
		contactAdapter = new ContactListAdapter(this, R.layout.contact_item,
				contacts);

		// Reads every contact, sorted by display name, off the UI thread. Each contact that has a
		// phone number is published as soon as it is found.
		asyn = new AsyncTask<Integer, Void, ArrayList<CustomContacts>>() {
			@Override
			protected ArrayList<CustomContacts> doInBackground(
					Integer... params) {

				StringBuffer sb = new StringBuffer();
				sb.append("......Contact Details.....");

				String contactId;
				String contactDisplayName;
				String phoneNumber = null;
				String photouri;
				Bitmap bitmap = null;
				ContentResolver cr = getContentResolver();
				Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
						null, null, null,
						ContactsContract.Contacts.DISPLAY_NAME);
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						contactId = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts._ID));
						contactDisplayName = cur
								.getString(cur
										.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

						photouri = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));

						// HAS_PHONE_NUMBER is read as text and parsed. At 0 the phone query is
						// skipped, phoneNumber stays null and the contact is not added.
						int hasPhoneNumber = Integer
								.parseInt(cur.getString(cur
										.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

						if (hasPhoneNumber > 0) {
							Cursor phoneCursor = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = ?",
											new String[] { contactId }, null);
							// Each row overwrites phoneNumber, so a contact with several numbers
							// keeps only the last one the cursor returns.
							while (phoneCursor.moveToNext()) {

								phoneNumber = phoneCursor
										.getString(phoneCursor
												.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));

							}

							phoneCursor.close();
						}

						// Without a thumbnail URI the bitmap stays null; if the URI cannot be
						// read, the launcher icon is decoded instead.
						if (photouri != null) {
							System.out.println(Uri.parse(photouri));
							try {
								bitmap = MediaStore.Images.Media.getBitmap(
										getContentResolver(), Uri.parse(photouri));
								sb.append("\n Image in Bitmap:" + bitmap);
								System.out.println(bitmap );
								
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							} catch (IOException e) {
								e.printStackTrace();
								bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							}
						}

						if (phoneNumber != null) { // Add only contacts who have
													// Numbers
							synchronized (local_contacts) {
							local_contacts
									.add(new CustomContacts(contactId,
											contactDisplayName, phoneNumber,bitmap)); 
							}
													
							// Makes onProgressUpdate move whatever is waiting in local_contacts
							// into the shown list.
							publishProgress();
						}

						// Cleared so the next contact does not inherit this one's number or photo.
						phoneNumber = null; // to reset the Phone number
						bitmap=null;
					}
				}
				cur.close();
				return local_contacts;

			}

			@Override
			protected void onProgressUpdate(Void... values) {

				super.onProgressUpdate(values);
				// Runs on the UI thread. It moves the pending contacts into the adapter's list and
				// empties local_contacts, so each is appended once. The lock keeps the loader from
				// adding a contact between the copy and the clear.
				synchronized (local_contacts) {
				for (int i = 0; i < local_contacts.size(); i++) {
					contacts.add(local_contacts.get(i));
				}
				contactAdapter.updateUI(contacts);
				local_contacts.clear();
				}
			}
		};

		asyn.execute(1);

		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {

				// The position is kept for the dialog's call and message buttons; showDialog
				// builds the dialog through onCreateDialog the first time.
				contact_selected = position;
				showDialog(CUSTOM_DIALOG);
			}
		});

	}

	View.OnClickListener dialogButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both cases build the intent from the selected contact's number, set FunctionOnClose
			// and start slideOut. The intent itself is started from onAnimationStart.
			switch (v.getId()) {

			case R.id.call_btn:
				callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"
						+ contactAdapter.getItem(contact_selected).PhoneNumbers));

				FunctionOnClose = 1;

				mainLayout.startAnimation(slideOut);
				dialog.dismiss();

				break;
			case R.id.msg_Button:

				smsIntent = new Intent(android.content.Intent.ACTION_SENDTO);
				smsIntent.addCategory(Intent.CATEGORY_DEFAULT); 
				smsIntent.setType("vnd.android-dir/mms-sms");

				smsIntent.setData(Uri.parse("sms:"
						+ contactAdapter.getItem(contact_selected).PhoneNumbers));

				FunctionOnClose = 2;

				mainLayout.startAnimation(slideOut);

				dialog.dismiss();
				break;

			}

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case CUSTOM_DIALOG:
			// The dialog is stored in the field so that dialogButtonClick can dismiss it.
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.contact_dialog);
			call = (ImageButton) dialog.findViewById(R.id.call_btn);
			msg = (ImageButton) dialog.findViewById(R.id.msg_Button);

			call.setOnClickListener(dialogButtonClick);
			msg.setOnClickListener(dialogButtonClick);
			break;

		default:
			break;
		}
		return dialog;

	}

	void appHandler() {
		Handler handler = new Handler();
		// Runs 150 ms later on the UI thread. The heading is shown only when filtered rows remain,
		// and the list is then sized to them.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (appsAdapter.getCount() > 0) {
					appsHeading.setVisibility(View.VISIBLE);
				} else {
					appsHeading.setVisibility(View.GONE);
				}
				setListViewHeightBasedOnChildren(appList);

			}
		}, 150L);
	}

	void contactHandler() {
		Handler handler = new Handler();
		// Same steps as appHandler for the contact list, after 100 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (contactAdapter.getCount() > 0) {
					contactsHeading.setVisibility(View.VISIBLE);
				} else {
					contactsHeading.setVisibility(View.GONE);
				}

				setListViewHeightBasedOnChildren(contactList);

			}
		}, 100L);
	}

	void favouratesHandler() {
		Handler handler = new Handler();
		// Same steps as appHandler for the favourites list, after 100 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (favAppsAdapter.getCount() > 0) {
					favroutesHeading.setVisibility(View.VISIBLE);
				} else {
					favroutesHeading.setVisibility(View.GONE);
				}

				setListViewHeightBasedOnChildren(favourateList);

			}
		}, 100L);
	}

	@Override
	public void onBackPressed() {
		// do something on back.
		if(backpress){
		mainLayout.startAnimation(slideOut);
		backpress=false;
		}

	}

	@Override
	protected void onPause() {
		Log.d("check", "onPause");
		// Any pause, including the one when a launched app or the dialer opens, starts
		// AppLaunchService and finishes this activity.
		startService(new Intent(this, AppLaunchService.class));
		finish();
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("check", "onRestart");
		// Stops AppLaunchService when the activity comes back from the stopped state.
		stopService(new Intent(this, AppLaunchService.class));

	}

	@Override
	protected void onDestroy() {
		Log.d("check", "onDestroy");
		startService(new Intent(this, AppLaunchService.class));
		super.onDestroy();

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when slideOut completes, whatever FunctionOnClose holds, including after a back
		// press when nothing was launched.
		finish();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Example: after the call button, FunctionOnClose is 1, so callIntent starts as the slide
		// begins. After a back press it is still 0, no branch runs, and onAnimationEnd alone
		// finishes the activity.
		if (FunctionOnClose == 1) {
			startActivity(callIntent);

			finish();
		} else if(FunctionOnClose == 2) {
			startActivity(smsIntent);

			finish();
		}else if(FunctionOnClose == 3) {
			startActivity(LaunchIntent);

			finish();
		}
	}

	/**** Sets the ListView height to the first item's height times the item count ****/ 
	public void setListViewHeightBasedOnChildren(ListView listView) { 
	    // Returns early for a list that has no adapter yet.
	    ListAdapter listAdapter = listView.getAdapter();  
	    if (listAdapter == null) {
	        return;
	    }			

	    int totalHeight = 0; 
	    // Every row is taken to be as tall as the first. Example: a first row measuring 60 px with
	    // a 2 px divider and 5 rows gives 62 × 5 = 310 px. With no rows the height is 0.
	    if(listAdapter.getCount()>0){
	    	View listItem = listAdapter.getView(0, null, listView); 
	    	// measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its natural
	    	// size.
	    	listItem.measure(0, 0); 
	    	totalHeight = listItem.getMeasuredHeight()+listView.getDividerHeight(); 
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams(); 
	    params.height = totalHeight * (listAdapter.getCount()); 
	    listView.setLayoutParams(params); 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each change of scroll state refreshes all three adapters.
		appsAdapter.notifyDataSetChanged();
		favAppsAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
		
	}

}
