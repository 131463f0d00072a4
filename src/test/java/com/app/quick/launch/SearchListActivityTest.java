/*
 * Checks the search screen, where one query filters three lists at once: installed apps, stored
 * favourites and contacts. A list with matches gets its heading shown and a height above zero. An
 * empty list is hidden with height 0, and an empty query hides everything. Taps launch an app or
 * favourite, or open the contact's call and SMS dialog. The last test repeats the contacts-screen
 * check that a contact loaded mid-update is kept.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	SearchListActivity activity;
	ListView apps, favourites, contacts;

	@Before
	public void open() throws Exception {
		Host.install("com.example.alpha", "Alpha");
		Host.install("com.example.maps", "Maps");
		// Favourites are stored before opening, including one package that is not installed.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("com.app.quick.launch.PREF_APPLICATION_LIST", ";com.example.maps;com.example.gone")
				.commit(); // com.example.gone was uninstalled after it was saved
		Host.contactsProvider();
		Host.contact("Malik", "555");
		Host.contact("Zoe", "777");
		activity = Host.open(SearchListActivity.class).get();
		apps = (ListView) activity.findViewById(R.id.appList);
		favourites = (ListView) activity.findViewById(R.id.favrouteList);
		contacts = (ListView) activity.findViewById(R.id.contactList);
		// Waits for asyn and then for both contacts, so every test starts with all three sources
		// loaded.
		activity.asyn.get();
		Host.waitFor(() -> activity.contacts.size() == 2);
	}

	/** Types the query and waits until each list has its number of matches. */
	void search(String query, int app, int favourite, int contact) throws Exception {
		((EditText) activity.findViewById(R.id.serchView)).setText(query);
		// Waits until all three counts match together, since setText alone may not have updated
		// every list.
		Host.waitFor(() -> apps.getAdapter().getCount() == app
				&& favourites.getAdapter().getCount() == favourite
				&& contacts.getAdapter().getCount() == contact);
		// Lets view changes posted after filtering run before the checks.
		Host.idle();
	}

	int shown(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void oneQueryFiltersAppsFavouritesAndContacts() throws Exception {
		// "MA" matches Maps among apps, Maps among favourites with the uninstalled one left out,
		// and Malik among contacts.
		search("MA", 1, 1, 1);
		assertEquals(View.VISIBLE, shown(R.id.appHeading));
		assertEquals(View.VISIBLE, shown(R.id.favrouteHeading));
		assertEquals(View.VISIBLE, shown(R.id.contactHeading));
		assertTrue(contacts.getLayoutParams().height > 0);

		// "zo" matches only Zoe; the two empty lists get their headings hidden, and apps gets
		// height 0.
		search("zo", 0, 0, 1);
		assertEquals(View.GONE, shown(R.id.appHeading));
		assertEquals(View.GONE, shown(R.id.favrouteHeading));
		assertEquals(View.VISIBLE, shown(R.id.contactHeading));
		assertEquals(0, apps.getLayoutParams().height);

		((EditText) activity.findViewById(R.id.serchView)).setText("");
		// Clearing the query hides all three lists and their headings.
		for (int id : new int[] { R.id.appList, R.id.favrouteList, R.id.contactList,
				R.id.appHeading, R.id.favrouteHeading, R.id.contactHeading }) {
			assertEquals(View.GONE, shown(id));
		}
	}

	/** Taps the first row of the list and gives the package that was launched. */
	String launchedFrom(ListView list) {
		Host.tap(list, 0);
		Host.idle();
		return shadowOf(activity).getNextStartedActivity().getComponent().getPackageName();
	}

	@Test
	public void tappingAnAppLaunchesIt() throws Exception {
		search("alp", 1, 0, 0);
		assertEquals("com.example.alpha", launchedFrom(apps));
		// Launching from the app list also finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingAFavouriteLaunchesIt() throws Exception {
		// "maps" matches the Maps app in both the apps and the favourites list.
		search("maps", 1, 1, 0);
		assertEquals("com.example.maps", launchedFrom(favourites));
	}

	@Test
	public void tappingAContactOpensCallAndSms() throws Exception {
		search("malik", 0, 0, 1);
		Host.tap(contacts, 0);
		// The dialog's SMS button sends to Malik's one number.
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_Button).performClick();
		Host.idle();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:555", sms.getDataString());
	}

	@Test
	public void aContactReadWhileTheListUpdatesIsKept() throws Exception {
		Semaphore permits = Host.gatedContactsProvider();
		SearchListActivity screen = Host.open(SearchListActivity.class).get();
		// Same check as on the contacts screen: local_contacts is the pending list the adapter
		// watches.
		screen.contactAdapter = Host.loadingDuringUpdates(screen, screen.local_contacts, permits);
		permits.release();
		Host.waitFor(() -> screen.contacts.size() == 2);
	}
}
