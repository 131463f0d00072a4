/*
 * Checks the favourites screen, which keeps its list under one preference as ';'-led package
 * names. On the first run it stores the installed default packages. The add dialog lists launcher
 * apps not yet stored and adds the tapped one. Remove mode deletes a tapped favourite instead of
 * launching it, and an uninstalled package is left out of the list. The stored string is compared
 * after each step, which shows the names are kept in sorted order.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavourateListActivityTest {

	static final String LIST = "com.app.quick.launch.PREF_APPLICATION_LIST";

	@After
	public void leaveRemoveMode() {
		// deleteMode is static, so a test that left remove mode on would carry it into the next
		// test in the same JVM.
		FavourateListActivity.deleteMode = false;
	}

	static FavourateListActivity open() {
		return Host.open(FavourateListActivity.class).get();
	}

	static String stored() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Empty string when nothing was stored.
		return preferences.getString(LIST, "");
	}

	static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void storesDefaultsAddsRemovesAndLaunches() {
		Host.install("com.whatsapp", "WhatsApp");
		Host.install("com.twitter.android", "Twitter");
		Host.install("com.example.alpha", "Alpha");
		FavourateListActivity activity = open();
		// Only the two default packages are stored, in sorted order; the third installed package
		// is not one of them.
		assertEquals(";com.twitter.android;com.whatsapp", stored());
		ListView favourites = (ListView) activity.findViewById(R.id.activityList);
		assertEquals(2, favourites.getAdapter().getCount());

		activity.findViewById(R.id.addButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView remaining = (ListView) dialog.findViewById(R.id.activityList);
		// Alpha and this app's own launcher activity.
		assertEquals(2, remaining.getAdapter().getCount());
		// The dialog's row order is not relied on, so the row is found by its item text.
		int alpha = remaining.getAdapter().getItem(0).toString().contains("alpha") ? 0 : 1;
		Host.tap(remaining, alpha);
		assertEquals("Alpha Added", ShadowToast.getTextOfLatestToast());
		// The added package is stored in its sorted position, which is first.
		assertEquals(";com.example.alpha;com.twitter.android;com.whatsapp", stored());
		// The added app leaves the dialog's list, and the screen's list is looked up again to see
		// the new count.
		assertEquals(1, ((ListView) dialog.findViewById(R.id.activityList)).getAdapter().getCount());
		favourites = (ListView) activity.findViewById(R.id.activityList);
		assertEquals(3, favourites.getAdapter().getCount());

		View delete = activity.findViewById(R.id.deleteButton);
		delete.performClick();
		// The button shows the pressed drawable while remove mode is on.
		assertEquals(R.drawable.removepressed, drawableOf(delete));
		// Row 1 is the second stored package in sorted order; in remove mode the tap deletes it
		// and launches nothing.
		Host.tap(favourites, 1);
		assertEquals(";com.example.alpha;com.whatsapp", stored());
		assertNull(shadowOf(activity).getNextStartedActivity());
		delete.performClick();
		assertEquals(R.drawable.removebutton, drawableOf(delete));

		// With remove mode off, row 1 is now the last stored package, and a tap launches it.
		Host.tap(favourites, 1);
		Host.idle();
		assertEquals("com.whatsapp",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void defaultsAreStoredOnlyOnTheFirstRun() {
		open();
		// With no default installed, the first run stores nothing.
		assertEquals("", stored());
		Host.install("com.whatsapp", "WhatsApp");
		FavourateListActivity activity = open();
		// A later open finds a default installed yet still stores nothing, so defaults are added
		// only on the first run; adding through the dialog still works.
		assertEquals("", stored());
		assertEquals(0, ((ListView) activity.findViewById(R.id.activityList)).getAdapter().getCount());
		activity.findViewById(R.id.addButton).performClick();
		ListView remaining = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activityList);
		// The dialog holds the newly installed package and this app's own launcher, in no
		// relied-on order.
		int whatsapp = remaining.getAdapter().getItem(0).toString().contains("whatsapp") ? 0 : 1;
		Host.tap(remaining, whatsapp);
		assertEquals(";com.whatsapp", stored());
	}

	@Test
	public void anUninstalledFavouriteIsLeftOutAndTheRestLaunch() {
		Host.install("com.whatsapp", "WhatsApp");
		Host.install("com.twitter.android", "Twitter");
		open();
		// The package is removed after it was stored, so the stored list still names it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.removePackage("com.twitter.android");
		FavourateListActivity activity = open();
		ListView favourites = (ListView) activity.findViewById(R.id.activityList);
		// Only the installed favourite is shown, and row 0 launches it.
		assertEquals(1, favourites.getAdapter().getCount());
		Host.tap(favourites, 0);
		Host.idle();
		assertEquals("com.whatsapp",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}
}
