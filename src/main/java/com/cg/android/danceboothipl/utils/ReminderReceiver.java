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

/**
 * Runs when an alarm set by AppUtils.scheduleReminder fires, and posts a notification for the
 * match it names.
 */
public class ReminderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctxt, Intent intent) {

		try {

			// scheduleReminder puts the match number under this key, not the alarm's request code,
			// so the value is the ScheduleEntry id. It is -1 when the extra is absent.
			int requestCode = intent.getIntExtra("request_code", -1);

			ScheduleEntry entry = (ScheduleEntry) AppUtils.getHelper(ctxt).getScheduleDao()
					.queryForId(requestCode);
			// A reminder turned off after its alarm was set is silenced here, when the alarm
			// fires.
			if (entry.isReminder()) {

				String teamOneName = AppUtils
						.getTeamCode(entry.getTeamOneName());
				String teamTwoName = AppUtils
						.getTeamCode(entry.getTeamTwoName());
				long timeMillis = entry.getDateTime();
				String dateTime = AppUtils.timeFormat12.format(timeMillis);

				String tickerText = "Next Match " + teamOneName + " vs "
						+ teamTwoName + " at " + dateTime;

				String title = intent.getExtras().getString("title");

				long when = System.currentTimeMillis();

				NotificationManager notificationManager = (NotificationManager) ctxt
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.ic_launcher, tickerText, when);
				Intent notificationIntent = new Intent(ctxt, MatchSchedule.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 with no flags means every reminder shares one PendingIntent, and
				// all of them open the match schedule.
				PendingIntent pendingIntent = PendingIntent.getActivity(ctxt, 0,
						notificationIntent, 0);
				notification.setLatestEventInfo(ctxt, title, tickerText,
						pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Random ran = new Random();
				// The id is drawn from 0..9999, so successive reminders usually stack rather than
				// replace each other. Two equal draws replace the earlier notification.
				Random r = new Random(System.currentTimeMillis());
				int notificationId = r.nextInt(10000);
				Log.e("Genrate Random Notificationa",
						String.valueOf(notificationId));
				notificationManager.notify(notificationId, notification);
			}
		} catch (SQLException ignore) {
			ignore.printStackTrace();
		}

	}
}
