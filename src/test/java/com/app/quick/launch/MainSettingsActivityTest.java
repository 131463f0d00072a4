package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;
import android.widget.ToggleButton;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

	@Test
	public void opensWithLayoutAdsAndMenu() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		assertNotNull(activity.findViewById(R.id.more_Apps));
		assertFalse(((ToggleButton) activity.findViewById(R.id.enable_side_list)).isChecked());
		assertEquals(1, ShadowLog.getLogsForTag("MobileCore").stream()
				.filter(l -> l.msg.startsWith("init")).count());
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
	}
}
