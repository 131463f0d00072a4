/*
 * Gives the tests their Android host: opening screens the way the handle service does, installing
 * launchable packages, registering contacts providers, adding contacts and advancing the main
 * looper. GatedContacts and loadingDuringUpdates work as a pair. Number lookups block on a
 * semaphore, and the adapter releases one permit inside updateUI, so a test can make a contact
 * load while the list is being updated. waitFor alternates sleeps with looper idling for work that
 * runs on other threads.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import com.app.quick.launch.stubs.ContactsProviderStandIn;

/** Sets up the Android host for the tests: installed apps, and waits for background work. */
class Host {

	/** Opens a screen in a new task, as the handle opens it. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		// setup takes the screen through create, start and resume and makes it visible; the
		// NEW_TASK flag matches how the handle service starts screens.
		return Robolectric.buildActivity(screen, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
				.setup();
	}

	/** Installs a package with one MAIN/LAUNCHER activity, as on a device. */
	static void install(String packageName, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// The activity is named package + ".Main"; the MAIN/LAUNCHER filter makes it appear in
		// launcher-activity queries like an app's entry point.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Registers the contacts provider stand-in, as the device has its contacts provider. */
	static void contactsProvider() {
		// com.android.contacts is the authority of the Contacts and Phone content URIs, so
		// resolver calls on them reach this provider.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
	}

	/** The contacts provider stand-in, whose number lookups each wait for one of its permits. */
	static class GatedContacts extends ContactsProviderStandIn {
		/**
		 * Zero permits at start: every gated query blocks until the test or the adapter releases
		 * one.
		 */
		final Semaphore permits = new Semaphore(0);

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only queries with selection arguments wait; queries without arguments pass at once.
			if (args != null)
				permits.acquireUninterruptibly();
			return super.query(uri, projection, selection, args, order);
		}
	}

	/** Registers GatedContacts holding Dan and Eve; the loader reads one of them a permit. */
	static Semaphore gatedContactsProvider() {
		// setupContentProvider returns the provider it created, so the test gets that instance's
		// semaphore.
		Semaphore permits = Robolectric.setupContentProvider(GatedContacts.class,
				"com.android.contacts").permits;
		// Inserts do not go through query, so adding Dan and Eve needs no permits.
		contact("Dan", "444");
		contact("Eve", "555");
		return permits;
	}

	/**
	 * An adapter whose updateUI, which a contacts screen calls after copying its pending contacts
	 * and before clearing them, lets the loader read one more contact into pending meanwhile.
	 */
	static ContactListAdapter loadingDuringUpdates(Activity screen, List<CustomContacts> pending,
			Semaphore permits) {
		return new ContactListAdapter(screen, R.layout.contact_item, new ArrayList<CustomContacts>()) {
			@Override
			public synchronized void updateUI(ArrayList<CustomContacts> entries) {
				// The size of pending when the update starts.
				int copied = pending.size();
				// One permit frees the loader to read one more contact into pending.
				permits.release();
				// Polls up to 30 times at 10 ms, about 300 ms, until pending grows; after that the
				// update goes on anyway, so a slow loader cannot hang it.
				for (int i = 0; i < 30 && pending.size() == copied; i++)
					LockSupport.parkNanos(10_000_000);
				super.updateUI(entries);
			}
		};
	}

	/** Adds a contact with its numbers to the device's contacts. */
	static void contact(String name, String... numbers) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		// The new contact's id, parsed from the returned URI, links each number row to it.
		long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, values));
		for (String number : numbers) {
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			values.put(Phone.NUMBER, number);
			resolver.insert(Phone.CONTENT_URI, values);
		}
	}

	/** Lets background threads and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of a 10 ms sleep plus a main-looper idle, about 10 s, after which the
		// final assert fails the test if the condition never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs what other threads posted to the main looper, such as list updates.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the main looper on by a second, so animations and delayed posts finish. */
	static void idle() {
		// idleFor advances the looper's clock, so work posted with a delay of up to one second
		// also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps row position of a list as a user does. */
	static void tap(ListView list, int position) {
		// Builds a fresh row with no recycled view; performItemClick also passes position as the
		// row id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}
}
