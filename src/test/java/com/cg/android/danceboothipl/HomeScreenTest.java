/*
 * Tests the home screen against rows written straight into the schedule database. With rows
 * stored, it must show the date, time, venue and team logos of the nearest upcoming match; with
 * none stored, its labels keep the '--' defaults. Its four buttons are checked through the intents
 * they start. tearDown resets the database after each test so stored rows never reach the next
 * one.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home screen shows the next match and its buttons open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * The application context is shared by the database helper and the assertions.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestSupport.resetDatabase();
	}

	private void store(ScheduleEntry entry) throws Exception {
		AppUtils.getHelper(context).getScheduleDao().create(entry);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int logo(MainActivity main, int id) {
		// Compares the resource id that Robolectric records for the drawable the ImageView was
		// given.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsNextMatchAndButtonsOpenTheirScreens() throws Exception {
		// One day in ms: 24 * 3600 * 1000 = 86,400,000; the L suffix makes the product a long.
		long day = 24 * 3600 * 1000L;
		long next = System.currentTimeMillis() + day;
		// Rows are stored out of order: match 3 at next is earlier than match 2 at next + day, so
		// match 3 must be shown, and match 1 at its fixed timestamp must not win.
		store(new ScheduleEntry(1, AppUtils.mumbaiIndians, AppUtils.delhiDaredevils, AppUtils.mumbaiCity, 1365000000000L));
		store(new ScheduleEntry(2, AppUtils.rajasthanRoyals, AppUtils.puneWarriorsIndia, AppUtils.jaipurCity, next + day));
		store(new ScheduleEntry(3, AppUtils.kingsXiPunjab, AppUtils.sunrisersHyderabad, AppUtils.mohaliCity, next));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The expected text uses the AppUtils formats, so the test follows whatever pattern and
		// zone the screen uses.
		assertEquals(AppUtils.fullDateFormat.format(next), text(main, R.id.mainViewDate));
		assertEquals(AppUtils.timeFormat12.format(next), text(main, R.id.mainViewTime));
		assertEquals(AppUtils.mohaliCity, text(main, R.id.mainViewMatchVanue));
		assertEquals(R.drawable.king_punjab, logo(main, R.id.teamLogoOne));
		assertEquals(R.drawable.sunrisers_hyderabad, logo(main, R.id.teamLogoTwo));

		// Each click queues one started intent and getNextStartedActivity removes it, so each
		// assertion reads the intent of the click just before it.
		ShadowActivity shadowMain = shadowOf(main);
		main.findViewById(R.id.danceModeButton).performClick();
		assertEquals(CropImage.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.mainscheduleButton).performClick();
		assertEquals(MatchSchedule.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.facebookButton).performClick();
		Intent page = shadowMain.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/ExampleChannel", page.getDataString());
		main.findViewById(R.id.ringtoneButton).performClick();
		assertEquals("http://203.0.113.10/ringtone.html", shadowMain.getNextStartedActivity().getDataString());
	}

	@Test
	public void noMatchAheadKeepsLayoutDefaults() throws Exception {
		// No rows are stored here, so nothing replaces the layout's own text.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("--", text(main, R.id.mainViewDate));
		assertEquals("--", text(main, R.id.mainViewMatchVanue));
	}
}
