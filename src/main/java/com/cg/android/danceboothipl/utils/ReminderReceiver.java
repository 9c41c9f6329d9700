/*
 * Receives the alarms set by AppUtils.scheduleReminder and loads the schedule row whose id is the
 * match number in the "request_code" extra. If that row still has its reminder flag set, it posts
 * an auto-cancelling notification with both team codes and the start time; tapping it opens
 * MatchSchedule.
 */
package com.cg.android.danceboothipl.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cg.android.danceboothipl.MatchSchedule;
import com.cg.android.danceboothipl.R;
import com.cg.android.danceboothipl.db.ScheduleEntry;

import java.sql.SQLException;
import java.util.Random;

public class ReminderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			int matchNo = intent.getIntExtra("request_code", -1);

			ScheduleEntry entry = (ScheduleEntry) AppUtils.getHelper(context).getScheduleDao()
					.queryForId(matchNo);
			// The flag is checked when the alarm fires, so a reminder turned off after scheduling
			// posts nothing.
			if (entry.isReminder()) {

				String teamOneCode = AppUtils
						.getTeamCode(entry.getTeamOneName());
				String teamTwoCode = AppUtils
						.getTeamCode(entry.getTeamTwoName());
				long timeMillis = entry.getDateTime();
				String matchTime = AppUtils.timeFormat12.format(timeMillis);

				// The text reads, for example, "Next Match KKR vs DD at" followed by the 12-hour
				// start time.
				String tickerText = "Next Match " + teamOneCode + " vs "
						+ teamTwoCode + " at " + matchTime;

				String title = intent.getExtras().getString("title");

				long when = System.currentTimeMillis();

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.ic_launcher, tickerText, when);
				Intent notificationIntent = new Intent(context, MatchSchedule.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Every notification uses request code 0 and no flags, so all of them open
				// MatchSchedule through an equal PendingIntent.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);
				notification.setLatestEventInfo(context, title, tickerText,
						pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Random random = new Random(System.currentTimeMillis());
				// The id is random in 0 to 9999, seeded from the current time, so each reminder
				// normally gets its own notification rather than replacing the last one.
				int notificationId = random.nextInt(10000);
				Log.e("Genrate Random Notificationa",
						String.valueOf(notificationId));
				notificationManager.notify(notificationId, notification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
