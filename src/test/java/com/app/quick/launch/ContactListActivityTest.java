/*
 * Checks the contacts screen against contacts inserted into ContactsProviderStandIn. Only contacts
 * with a number are listed, each with its last number and the default picture. Filtering by name
 * ignores case, and a tap opens a dialog whose buttons call or text that number and finish the
 * screen. The last two tests gate the provider's number lookups with Host's semaphore,
 * interleaving background loading with list updates and with a typed search.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	ContactListActivity activity;
	ListView list;

	@Before
	public void open() throws Exception {
		Host.contactsProvider();
		Host.contact("Bob", "111", "222");
		// Carol has no number, which is why the list is expected to hold two rows.
		Host.contact("Carol");
		Host.contact("alice", "333");
		activity = Host.open(ContactListActivity.class).get();
		list = (ListView) activity.findViewById(R.id.activityList);
		// The get on asyn waits for the loading work to end; waitFor then runs the main looper
		// until the rows arrive.
		activity.asyn.get();
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/** Filters by name, taps the only match and presses a dialog button. */
	Intent pick(String query, int button) throws Exception {
		((EditText) activity.findViewById(R.id.contactserchView)).setText(query);
		// Every query passed in must leave exactly one row, which is then tapped at position 0.
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		Host.tap(list, 0);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsContactsWithTheirLastNumberAndCalls() throws Exception {
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.contact_names)).getText().toString());
		// Bob has 111 then 222; the row shows the later-inserted one.
		assertEquals("222", ((TextView) row.findViewById(R.id.phone_numbers)).getText().toString());
		ImageView photo = (ImageView) row.findViewById(R.id.contact_photo);
		assertEquals(R.drawable.default_pic, shadowOf(photo.getDrawable()).getCreatedFromResId());

		// "ALI" matches "alice", so the name filter ignores case.
		Intent call = pick("ALI", R.id.call_btn);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:333", call.getDataString());
	}

	@Test
	public void smsButtonSendsToTheNumber() throws Exception {
		Intent sms = pick("bo", R.id.msg_Button);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:222", sms.getDataString());
	}

	@Test
	public void aContactReadWhileTheListUpdatesIsKept() throws Exception {
		Semaphore permits = Host.gatedContactsProvider();
		ContactListActivity screen = Host.open(ContactListActivity.class).get();
		// The adapter is swapped for one whose updateUI releases a permit and waits for
		// local_contacts to grow, so the second contact is read mid-update; both must still end up
		// in contacts.
		screen.contactAdapter = Host.loadingDuringUpdates(screen, screen.local_contacts, permits);
		// This first permit lets the loader read one contact.
		permits.release();
		Host.waitFor(() -> screen.contacts.size() == 2);
	}

	@Test
	public void aSearchTypedWhileLoadingFindsContactsLoadedAfterIt() throws Exception {
		Semaphore permits = Host.gatedContactsProvider();
		list = (ListView) Host.open(ContactListActivity.class).get().findViewById(R.id.activityList);
		EditText search = (EditText) list.getRootView().findViewById(R.id.contactserchView);
		permits.release();
		// One contact is loaded, and since "e" then matches nothing, it is Dan.
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		search.setText("e");
		Host.waitFor(() -> list.getAdapter().getCount() == 0);
		// After the second permit both loaded contacts are listed, and "ev" must then find Eve,
		// who was read after the search was typed.
		permits.release();
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		search.setText("ev");
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
	}
}
