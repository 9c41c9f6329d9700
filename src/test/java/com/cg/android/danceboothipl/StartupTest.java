/*
 * Launches the app with the package's launch intent and checks the first run. The splash must last
 * at least three seconds, store 72 matches and set 72 alarms, then start the home screen and
 * finish. The home screen built from that intent is printed, not asserted. tearDown resets the
 * database so the stored schedule never reaches other tests.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cg.android.danceboothipl.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher opens the splash, the first run stores the schedule and its reminder alarms,
 * and the home screen follows. Run alone, it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.resetDatabase();
	}

	@Test
	public void launcherStoresScheduleSetsAlarmsAndOpensHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the same intent a launcher would send for this package.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		long start = System.currentTimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		ShadowActivity shadowSplash = shadowOf(splash);

		TestSupport.waitFor(() -> shadowSplash.peekNextStartedActivity() != null);

		// The time from before setup to the first started activity must be at least 3000 ms.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(72, AppUtils.getAllMatches(splash).size());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(72, shadowOf(alarms).getScheduledAlarms().size());
		Intent home = shadowSplash.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Printed so that a run of this test alone shows the teams, date, time and venue.
		System.out.println("Home screen: " + ((TextView) main.findViewById(R.id.maineviewVS)).getText()
				+ " | " + ((TextView) main.findViewById(R.id.mainViewDate)).getText()
				+ " | " + ((TextView) main.findViewById(R.id.mainViewTime)).getText()
				+ " | " + ((TextView) main.findViewById(R.id.mainViewMatchVanue)).getText());
	}
}
