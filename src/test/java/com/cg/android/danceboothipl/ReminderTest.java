/*
 * Checks that match alarms post a notification only for matches whose stored reminder flag is set.
 * The full schedule is stored and match 6 is flagged. Alarms are then set for matches 6 and 7,
 * half an hour before each start. Every scheduled alarm is fired by hand and the main looper is
 * drained. Exactly one notification must follow, with both teams' short names and the formatted
 * start time, and it must open the schedule screen.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** A fired match alarm posts a notification only for a match whose reminder is on. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.resetDatabase();
	}

	@Test
	public void alarmPostsNotificationOnlyWhenReminderIsOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppUtils.populateMatches(context);
		Dao<ScheduleEntry, Integer> dao = AppUtils.getHelper(context).getScheduleDao();
		// Match 6 is Pune Warriors India against Kings XI Punjab; match 7 keeps its reminder off.
		ScheduleEntry reminded = dao.queryForId(6);
		reminded.setReminder(true);
		dao.update(reminded);
		for (int matchNo = 6; matchNo <= 7; matchNo++) {
			ScheduleEntry entry = dao.queryForId(matchNo);
			// 1800000 ms = 30 * 60 * 1000, half an hour before the match starts.
			AppUtils.scheduleReminder(context, matchNo, entry.getDateTime() - 1800000L, "Jumping Japak", matchNo);
		}

		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// send() fires the PendingIntent at once, as if the alarm time had come.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Both alarms fired, but only match 6 is flagged, so exactly one notification is expected.
		assertEquals(1, posted.size());
		assertEquals("Next Match PWI vs KXIP at " + AppUtils.timeFormat12.format(reminded.getDateTime()),
				posted.get(0).tickerText.toString());
		assertEquals(MatchSchedule.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
