/*
 * Tests the schedule screen over the full stored match list. It covers the team and time-slot
 * filters, their survival across a restart, and the reminder check boxes, including select-all.
 * setUp sets New York as the default zone before storing the matches. tearDown restores the host
 * zone and resets the database, so neither change reaches other tests. The helpers open the
 * screen, choose a dialog item from a filter button, read a row from the list adapter and read
 * every stored row.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The schedule's filters, and the reminders its check boxes store. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The host zone is captured when the test object is built, before setUp replaces the default,
	 * so tearDown can restore it.
	 */
	private final TimeZone hostZone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// A device outside India: the slots stay IST hours.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		AppUtils.populateMatches(context);
	}

	@After
	public void tearDown() throws Exception {
		TimeZone.setDefault(hostZone);
		TestSupport.resetDatabase();
	}

	private static MatchSchedule open() {
		return Robolectric.buildActivity(MatchSchedule.class).setup().get();
	}

	private static void pick(Button button, int item) {
		button.performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	private static ScheduleEntry row(MatchSchedule schedule, int position) {
		return (ScheduleEntry) ((ListView) schedule.findViewById(R.id.scheduleList)).getAdapter().getItem(position);
	}

	private List<ScheduleEntry> stored() throws Exception {
		return AppUtils.getHelper(context).getScheduleDao().queryForAll();
	}

	@Test
	public void filtersByTeamAndSlotAndKeepsThemAfterRestart() throws Exception {
		MatchSchedule schedule = open();
		assertEquals(72, schedule.adapter.getCount());

		// Team item 4 is KXIP, as the reopened button shows; 16 of the 72 matches involve that
		// team.
		pick(schedule.teamButton, 4);
		assertEquals(16, schedule.adapter.getCount());
		// Slot item 1 is the first slot. Every match listed under it starts at 15:00 in
		// Asia/Kolkata even though the default zone is New York, so the filter must work in IST
		// hours.
		pick(schedule.dateButton, 1);
		int count = schedule.adapter.getCount();
		assertTrue(count > 0 && count < 16);
		for (int i = 0; i < count; i++) {
			ScheduleEntry entry = row(schedule, i);
			assertTrue(AppUtils.kingsXiPunjab.equals(entry.getTeamOneName())
					|| AppUtils.kingsXiPunjab.equals(entry.getTeamTwoName()));
			Calendar start = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
			start.setTimeInMillis(entry.getDateTime());
			assertEquals(15, start.get(Calendar.HOUR_OF_DAY));
		}

		// A new instance after finish must show both filter labels and the same count, so the
		// choices outlive the activity.
		schedule.finish();
		MatchSchedule reopened = open();
		assertEquals("KXIP", reopened.teamButton.getText().toString());
		assertEquals(AppUtils.firstSlotLabel, reopened.dateButton.getText().toString());
		assertEquals(count, reopened.adapter.getCount());
	}

	@Test
	public void checkBoxStoresReminderAndSelectAllSetsListedMatches() throws Exception {
		MatchSchedule schedule = open();
		ListView list = (ListView) schedule.findViewById(R.id.scheduleList);
		((CheckBox) schedule.adapter.getView(0, null, list).findViewById(R.id.scheduleAdapterCheckbox)).performClick();
		assertTrue(((ScheduleEntry) AppUtils.getHelper(context).getScheduleDao().queryForId(1)).isReminder());
		assertEquals(1, stored().stream().filter(ScheduleEntry::isReminder).count());

		// Team item 1 lists the Chennai matches. Select-all must flag exactly those, keep match 1
		// flagged and show as checked in row views built afterwards.
		pick(schedule.teamButton, 1);
		CheckBox selectAll = (CheckBox) schedule.findViewById(R.id.selectAllCB);
		selectAll.performClick();
		for (ScheduleEntry entry : stored()) {
			boolean listed = AppUtils.chennaiSuperKings.equals(entry.getTeamOneName())
					|| AppUtils.chennaiSuperKings.equals(entry.getTeamTwoName());
			assertEquals(listed || entry.getId() == 1, entry.isReminder());
		}
		assertTrue(((CheckBox) schedule.adapter.getView(0, null, list)
				.findViewById(R.id.scheduleAdapterCheckbox)).isChecked());

		// Unchecking select-all must bring the stored reminders back to one flagged match, the
		// count from before select-all.
		selectAll.performClick();
		assertEquals(1, stored().stream().filter(ScheduleEntry::isReminder).count());
	}
}
