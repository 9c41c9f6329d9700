/*
 * Prepares match data behind the splash screen on a worker thread: it fills the match table once,
 * schedules a reminder for each stored match once, then tells the splash screen that loading is
 * finished. Preference flags, cleared after each step, make later launches skip the work.
 */
package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;

import java.util.List;

final class DataLoadTask extends AsyncTask
{
	final SplashScreen screen;
	ProgressDialog progressDialog;

	DataLoadTask(SplashScreen splashScreen)
	{
		this.screen = splashScreen;
	}

	protected final Object doInBackground(Object... parameters)
	{
		// Both flags default to true, so a fresh install runs each step, and a flag is cleared
		// only after its step has returned.
		if (this.screen.prefs.getBoolean("insert_db", true))
		{
			AppUtils.populateMatches(this.screen);
			this.screen.prefsEditor.putBoolean("insert_db", false);
			this.screen.prefsEditor.commit();
		}
		if (this.screen.prefs.getBoolean("set_reminder", true))
		{
			List<ScheduleEntry> schedules = AppUtils
					.getAllMatches(this.screen);
			for (int i = 0; i < schedules.size(); i++)
			{
				ScheduleEntry entry = schedules.get(i);
				// remind 30 minutes before the match starts
				long reminderTime = entry.getDateTime() - 1800000L;
				AppUtils.scheduleReminder(this.screen, entry.getMatchNo(),
						reminderTime, "Jumping Japak", entry.getMatchNo());
			}
			this.screen.prefsEditor.putBoolean("set_reminder", false);
			this.screen.prefsEditor.commit();
		}
		return null;
	}

	protected final void onPostExecute(Object parameter)
	{
		if (this.progressDialog.isShowing())
		{
			this.progressDialog.dismiss();
		}
		// Runs on the UI thread once doInBackground returns, whichever steps ran.
		SplashScreen.markLoaded(this.screen);
	}

	protected final void onPreExecute()
	{
		this.progressDialog = new ProgressDialog(this.screen);
		this.progressDialog.setMessage("We are populating information.");
		this.progressDialog.setCancelable(false);
	}

}
