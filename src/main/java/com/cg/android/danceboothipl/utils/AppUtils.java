/*
 * Static helpers for the app: constants for labels, date formats, team names and cities, plus the
 * fixed match schedule that populateMatches writes through an ORMLite DAO. Every database access
 * goes through one lazily cached DatabaseHelper. scheduleReminder sets alarm broadcasts that
 * ReminderReceiver receives later; ReminderReceiver then reads the same schedule rows back by
 * match number through getHelper. The other helpers resolve an image file to a MediaStore content
 * URI and check external storage, showing a toast when it is unusable.
 */
package com.cg.android.danceboothipl.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cg.android.danceboothipl.db.DatabaseHelper;
import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class AppUtils {
	/*
	 * match start 3pm and 7pm
	 */
	private static int HALF_DAY_MINUTES = 12 * 60;

	/**
	 * One helper is shared by every caller in the process. It stays null until the first getHelper
	 * call and is not reset anywhere in this class.
	 */
	private static DatabaseHelper dbHelper = null;


	/**
	 * Display strings. The two slot labels name the start hours that matchTimeMillis builds from
	 * slot values 3 and 7.
	 */
	public static String allTeamsLabel = "All Teams";
	public static String allTimeLabel = "All Time";
	public static String firstSlotLabel = "3pm IST";
	public static String secondSlotLabel = "7pm IST";
	/** The zone of the match start times and of the slot labels. */
	public static TimeZone istTimeZone = TimeZone.getTimeZone("Asia/Kolkata");

	/**
	 * The patterns are: day-month-year numeric, 24-hour time, 12-hour time with an AM/PM marker,
	 * and short weekday name with abbreviated month.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd-MM-yyyy");

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * ReminderReceiver formats a match's start time with this to build the notification text.
	 */
	public static DateFormat timeFormat12 = new SimpleDateFormat("hh:mm a");
	public static final DateFormat fullDateFormat = new SimpleDateFormat(
			"E, dd-MMM-yyyy");

	//team names
	public static  String kolkataKnightRiders = "Kolkata Knight Riders";
	/**
	 * These strings are stored in schedule rows by populateMatches and are also the keys
	 * getTeamCode searches for. Editing one changes both what is written and what is recognised,
	 * so rows that already hold the old text would get a null code.
	 */
	public static  String royalChallengersBangalore = "Royal Challengers Bangalore";
	public static  String sunrisersHyderabad = "Sunrisers Hyderabad";
	public static  String delhiDaredevils = "Delhi Daredevils";
	public static  String kingsXiPunjab = "Kings XI Punjab";
	public static  String mumbaiIndians = "Mumbai Indians";
	public static  String puneWarriorsIndia = "Pune Warriors India";
	public static  String rajasthanRoyals = "Rajasthan Royals";
	public static  String chennaiSuperKings = "Chennai Super Kings";
	
	//cities
	public static String kolkataCity="Kolkata";
	/**
	 * Passed only as the venue argument of the schedule rows below.
	 */
	public static String bengaluruCity="Bengaluru";
	public static String hyderabadCity="Hyderabad";
	public static String delhiCity="Delhi";
	public static String mohaliCity="Mohali";
	public static String mumbaiCity="Mumbai";
	public static String puneCity="Pune";
	public static String jaipurCity="Jaipur";
	public static String chennaiCity="Chennai";
	public static String raipurCity="Raipur";
	public static String ranchiCity="Ranchi";
	public static String dharamsalaCity="Dharamsala";

	// slot is the afternoon hour of the match start (3 or 7), in IST
	private static long matchTimeMillis(int day, int month, int slot) {
		// The calendar uses the IST zone, so the hour set below is read as IST whatever the device
		// zone is.
		Calendar cal = Calendar.getInstance(istTimeZone);

		// slot + 12 gives a 24-hour hour: slot 3 becomes 15 and slot 7 becomes 19. The year is
		// fixed, and month is zero-based as Calendar expects.
		cal.set(2013, month, day, slot + 12, 0);

		return cal.getTimeInMillis();
	}

	/**
	 * Returns the content URI of the MediaStore image row whose _data column equals the file's
	 * absolute path. If no row matches and the file exists, it inserts a row holding only that
	 * path and returns the URI from the insert. Otherwise it returns null.
	 */
	public static Uri getMediaStoreUri(Context context, File file) {
		Uri mediaStoreUri = null;

		String photoFilePath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				"_data=? ", new String[] { photoFilePath }, null);

		// A null cursor is handled the same way as no match. Only the first matching row is used;
		// for example, _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
		if (cursor != null && cursor.moveToFirst()) {
			final int idIndex = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int imageId = cursor.getInt(idIndex);
			mediaStoreUri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
							+ imageId);

		} else {
			// A file that does not exist gets no row, so the result stays null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, photoFilePath);
				mediaStoreUri = context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both paths, including after an insert.
		if (cursor != null) {
			cursor.close();
		}
		return mediaStoreUri;

	}

	/**
	 * The context passed on the first call is the one handed to OpenHelperManager. Later calls
	 * return the cached helper and ignore their argument.
	 */
	public static DatabaseHelper getHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
		}
		return dbHelper;
	}

	/**
	 * Maps a team name to its short code with a substring test, checked in the order below; the
	 * first hit wins. A name containing none of the nine names gives null, and a null name throws
	 * NullPointerException. For example, "Chennai Super Kings" fails the first test and matches
	 * the second, returning "CSK".
	 */
	public static String getTeamCode(String name) {
		String ret = null;
		if (name.contains(royalChallengersBangalore)) {
			ret = "RCB";
		} else
			if (name.contains(chennaiSuperKings)) {
			ret = "CSK";
		} else if (name.contains(delhiDaredevils)) {
			ret = "DD";
		} else if (name.contains(sunrisersHyderabad)) {
			ret = "SH";
		} else if (name.contains(kolkataKnightRiders)) {
			ret = "KKR";
		} else if (name.contains(mumbaiIndians)) {
			ret = "MI";
		} else if (name.contains(puneWarriorsIndia)) {
			ret = "PWI";
		} else if (name.contains(kingsXiPunjab)) {
			ret = "KXIP";
		} else if (name.contains(rajasthanRoyals)) {
			ret = "RR";
		}
		return ret;
	}

	public static void noOp() {
		// do nothing
	}

	/**
	 * requestCode tells the alarms apart. Scheduling again with the same code rewrites the extras
	 * (FLAG_UPDATE_CURRENT) and replaces the earlier alarm. The receiver looks the entry up by
	 * matchNo, not by requestCode.
	 */
	public static void scheduleReminder(Context context, int requestCode,
			long timeMillis, String title, int matchNo) {
		// The explicit component means only ReminderReceiver gets this broadcast. The extra is
		// named request_code but holds matchNo; the receiver reads it with a default of -1.
		Intent intent = new Intent(context.getApplicationContext(),
				ReminderReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("request_code", matchNo);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Cancelling first drops any alarm already set for an equal PendingIntent before the new
		// time is set.
		alarmManager.cancel(pendingIntent);

		// RTC_WAKEUP reads timeMillis as wall-clock epoch time, such as a value from
		// matchTimeMillis, and wakes the device to deliver the broadcast.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
	}

	private static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns every schedule row as a raw List, or null if the query throws SQLException, so
	 * callers must check for null.
	 */
	public static List getAllMatches(Context context) {
		try {
			return getHelper(context).getScheduleDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Inserts the fixed schedule of 72 matches, numbered 1 to 72 in start order. Each create is a
	 * separate insert and there is no transaction here, so an SQLException stops the remaining
	 * inserts and leaves the earlier rows in place.
	 */
	public static void populateMatches(Context context) {
		try {

			Dao<ScheduleEntry, Integer> dao = getHelper(context)
					.getScheduleDao();
			// Arguments to matchTimeMillis are (day, zero-based month, slot). This row is 3 April
			// at 19:00 IST.
			dao.create(new ScheduleEntry(1, kolkataKnightRiders, delhiDaredevils, kolkataCity, matchTimeMillis(3, 3,7)));
			dao.create(new ScheduleEntry(2, royalChallengersBangalore, mumbaiIndians, bengaluruCity, matchTimeMillis(4, 3, 7)));
			dao.create(new ScheduleEntry(3, sunrisersHyderabad, puneWarriorsIndia, hyderabadCity, matchTimeMillis(5, 3, 7)));
			// Slot 3 gives a 15:00 IST start. On days with two matches, the slot 3 match comes
			// first.
			dao.create(new ScheduleEntry(4, delhiDaredevils, rajasthanRoyals, delhiCity, matchTimeMillis(6, 3, 3)));
			dao.create(new ScheduleEntry(5, chennaiSuperKings, mumbaiIndians, chennaiCity, matchTimeMillis(6, 3, 7)));
			dao.create(new ScheduleEntry(6, puneWarriorsIndia, kingsXiPunjab, puneCity, matchTimeMillis(7, 3, 3)));
			dao.create(new ScheduleEntry(7, sunrisersHyderabad, royalChallengersBangalore, hyderabadCity, matchTimeMillis(7, 3, 7)));
			dao.create(new ScheduleEntry(8, rajasthanRoyals, kolkataKnightRiders, jaipurCity, matchTimeMillis(8, 3, 7)));
			dao.create(new ScheduleEntry(9, royalChallengersBangalore, sunrisersHyderabad, bengaluruCity, matchTimeMillis(9, 3, 3)));
			dao.create(new ScheduleEntry(10, mumbaiIndians, delhiDaredevils, mumbaiCity, matchTimeMillis(9, 3, 7)));
			dao.create(new ScheduleEntry(11, kingsXiPunjab, chennaiSuperKings, mohaliCity, matchTimeMillis(10, 3, 7)));
			dao.create(new ScheduleEntry(12, royalChallengersBangalore, kolkataKnightRiders, bengaluruCity, matchTimeMillis(11, 3, 3)));
			dao.create(new ScheduleEntry(13, puneWarriorsIndia, rajasthanRoyals, puneCity, matchTimeMillis(11, 3, 7)));
			dao.create(new ScheduleEntry(14, delhiDaredevils, sunrisersHyderabad, delhiCity, matchTimeMillis(12, 3, 7)));
			dao.create(new ScheduleEntry(15, mumbaiIndians, puneWarriorsIndia, mumbaiCity, matchTimeMillis(13, 3, 3)));
			dao.create(new ScheduleEntry(16, chennaiSuperKings, royalChallengersBangalore, chennaiCity, matchTimeMillis(13, 3, 7)));
			dao.create(new ScheduleEntry(17, kolkataKnightRiders, sunrisersHyderabad, kolkataCity, matchTimeMillis(14, 3, 3)));
			dao.create(new ScheduleEntry(18, rajasthanRoyals, kingsXiPunjab, jaipurCity, matchTimeMillis(14, 3, 7)));
			dao.create(new ScheduleEntry(19, chennaiSuperKings, puneWarriorsIndia, chennaiCity, matchTimeMillis(15, 3, 7)));
			dao.create(new ScheduleEntry(20, kingsXiPunjab, kolkataKnightRiders, mohaliCity, matchTimeMillis(16, 3, 3)));
			dao.create(new ScheduleEntry(21, royalChallengersBangalore, delhiDaredevils, bengaluruCity, matchTimeMillis(16, 3, 7)));
			dao.create(new ScheduleEntry(22, puneWarriorsIndia, sunrisersHyderabad, puneCity, matchTimeMillis(17, 3, 3)));
			dao.create(new ScheduleEntry(23, rajasthanRoyals, mumbaiIndians, jaipurCity, matchTimeMillis(17, 3, 7)));
			dao.create(new ScheduleEntry(24, delhiDaredevils, chennaiSuperKings, delhiCity, matchTimeMillis(18, 3, 7)));
			dao.create(new ScheduleEntry(25, sunrisersHyderabad, kingsXiPunjab, hyderabadCity, matchTimeMillis(19, 3, 7)));
			dao.create(new ScheduleEntry(26, kolkataKnightRiders, chennaiSuperKings, kolkataCity, matchTimeMillis(20, 3, 3)));
			dao.create(new ScheduleEntry(27, royalChallengersBangalore, rajasthanRoyals, bengaluruCity, matchTimeMillis(20, 3, 7)));
			dao.create(new ScheduleEntry(28, delhiDaredevils, mumbaiIndians, delhiCity, matchTimeMillis(21, 3, 3)));
			dao.create(new ScheduleEntry(29, kingsXiPunjab, puneWarriorsIndia, mohaliCity, matchTimeMillis(21, 3, 7)));
			dao.create(new ScheduleEntry(30, chennaiSuperKings, rajasthanRoyals, chennaiCity, matchTimeMillis(22, 3, 7)));
			dao.create(new ScheduleEntry(31, royalChallengersBangalore, puneWarriorsIndia, bengaluruCity, matchTimeMillis(23, 3, 3)));
			dao.create(new ScheduleEntry(32, delhiDaredevils, kingsXiPunjab, delhiCity, matchTimeMillis(23, 3, 7)));
			dao.create(new ScheduleEntry(33, kolkataKnightRiders, mumbaiIndians, kolkataCity, matchTimeMillis(24,3, 7)));
			dao.create(new ScheduleEntry(34, chennaiSuperKings, sunrisersHyderabad, chennaiCity, matchTimeMillis(25, 3, 7)));
			dao.create(new ScheduleEntry(35, kolkataKnightRiders, kingsXiPunjab, kolkataCity, matchTimeMillis(26, 3, 7)));
			dao.create(new ScheduleEntry(36, rajasthanRoyals, sunrisersHyderabad, jaipurCity, matchTimeMillis(27, 3, 3)));
			dao.create(new ScheduleEntry(37, mumbaiIndians, royalChallengersBangalore, mumbaiCity, matchTimeMillis(27, 3, 7)));
			dao.create(new ScheduleEntry(38, chennaiSuperKings, kolkataKnightRiders, chennaiCity, matchTimeMillis(28, 3, 3)));
			dao.create(new ScheduleEntry(39, delhiDaredevils, puneWarriorsIndia, raipurCity, matchTimeMillis(28, 3, 7)));
			dao.create(new ScheduleEntry(40, rajasthanRoyals, royalChallengersBangalore, jaipurCity, matchTimeMillis(29, 3, 3)));
			dao.create(new ScheduleEntry(41, mumbaiIndians, kingsXiPunjab, mumbaiCity, matchTimeMillis(29, 3, 7)));
			dao.create(new ScheduleEntry(42, puneWarriorsIndia, chennaiSuperKings, puneCity, matchTimeMillis(30, 3, 7)));
			// The month argument moves from 3 to 4 here, the next month in Calendar's zero-based
			// count, and the day numbers start again from 1.
			dao.create(new ScheduleEntry(43, sunrisersHyderabad, mumbaiIndians, hyderabadCity, matchTimeMillis(1, 4, 3)));
			dao.create(new ScheduleEntry(44, delhiDaredevils, kolkataKnightRiders, raipurCity, matchTimeMillis(1, 4, 7)));
			dao.create(new ScheduleEntry(45, chennaiSuperKings, kingsXiPunjab, chennaiCity, matchTimeMillis(2, 4, 3)));
			dao.create(new ScheduleEntry(46, puneWarriorsIndia, royalChallengersBangalore, puneCity, matchTimeMillis(2, 4, 7)));
			dao.create(new ScheduleEntry(47, kolkataKnightRiders, rajasthanRoyals, kolkataCity, matchTimeMillis(3, 4, 7)));
			dao.create(new ScheduleEntry(48, sunrisersHyderabad, delhiDaredevils, hyderabadCity, matchTimeMillis(4, 4, 7)));
			dao.create(new ScheduleEntry(49, mumbaiIndians, chennaiSuperKings, mumbaiCity, matchTimeMillis(5, 4, 3)));
			dao.create(new ScheduleEntry(50, rajasthanRoyals, puneWarriorsIndia, jaipurCity, matchTimeMillis(5, 4, 7)));
			dao.create(new ScheduleEntry(51, kingsXiPunjab, royalChallengersBangalore, mohaliCity, matchTimeMillis(6, 4, 7)));
			dao.create(new ScheduleEntry(52, rajasthanRoyals, delhiDaredevils, jaipurCity, matchTimeMillis(7, 4, 3)));
			dao.create(new ScheduleEntry(53, mumbaiIndians, kolkataKnightRiders, mumbaiCity, matchTimeMillis(7, 4, 7)));
			dao.create(new ScheduleEntry(54, sunrisersHyderabad, chennaiSuperKings, hyderabadCity, matchTimeMillis(8, 4, 7)));
			dao.create(new ScheduleEntry(55, kingsXiPunjab, rajasthanRoyals, mohaliCity, matchTimeMillis(9, 4, 3)));
			dao.create(new ScheduleEntry(56, puneWarriorsIndia, kolkataKnightRiders, puneCity, matchTimeMillis(9, 4, 7)));
			dao.create(new ScheduleEntry(57, delhiDaredevils, royalChallengersBangalore, delhiCity, matchTimeMillis(10, 4, 7)));
			dao.create(new ScheduleEntry(58, puneWarriorsIndia, mumbaiIndians, puneCity, matchTimeMillis(11, 4, 3)));
			dao.create(new ScheduleEntry(59, kingsXiPunjab, sunrisersHyderabad, mohaliCity, matchTimeMillis(11, 4, 7)));
			dao.create(new ScheduleEntry(60, kolkataKnightRiders, royalChallengersBangalore, ranchiCity, matchTimeMillis(12, 4, 3)));
			dao.create(new ScheduleEntry(61, rajasthanRoyals, chennaiSuperKings, jaipurCity, matchTimeMillis(12, 4, 7)));
			dao.create(new ScheduleEntry(62, mumbaiIndians, sunrisersHyderabad, mumbaiCity, matchTimeMillis(13, 4, 7)));
			dao.create(new ScheduleEntry(63, royalChallengersBangalore, kingsXiPunjab, bengaluruCity, matchTimeMillis(14, 4, 3)));
			dao.create(new ScheduleEntry(64, chennaiSuperKings, delhiDaredevils, chennaiCity, matchTimeMillis(14, 4, 7)));
			dao.create(new ScheduleEntry(65, kolkataKnightRiders, puneWarriorsIndia, ranchiCity, matchTimeMillis(15, 4, 3)));
			dao.create(new ScheduleEntry(66, mumbaiIndians, rajasthanRoyals, mumbaiCity, matchTimeMillis(15, 4, 7)));
			dao.create(new ScheduleEntry(67, kingsXiPunjab, delhiDaredevils, dharamsalaCity, matchTimeMillis(16, 4, 7)));
			dao.create(new ScheduleEntry(68, sunrisersHyderabad, rajasthanRoyals, hyderabadCity, matchTimeMillis(17, 4, 7)));
			dao.create(new ScheduleEntry(69, kingsXiPunjab,mumbaiIndians, dharamsalaCity, matchTimeMillis(18, 4, 3)));
			dao.create(new ScheduleEntry(70, royalChallengersBangalore, chennaiSuperKings, bengaluruCity, matchTimeMillis(18, 4, 7)));
			dao.create(new ScheduleEntry(71, puneWarriorsIndia, delhiDaredevils, puneCity, matchTimeMillis(19, 4, 3)));
			dao.create(new ScheduleEntry(72, sunrisersHyderabad, kolkataKnightRiders, hyderabadCity, matchTimeMillis(19, 4, 7)));

		} catch (SQLException e) {
			// The failure is only printed, so the caller gets no sign that the schedule is
			// incomplete.
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for MEDIA_MOUNTED, the read-write state. The read-only state and every
	 * other state show a long toast and return false, so call this from a thread that can show a
	 * Toast.
	 */
	public static Boolean checkExternalStorage(Context context) {

		Boolean isSDPresent = false;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			isSDPresent = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			AppUtils.showToast(context,
					"Mounted Media is Read-only cannot store pictures");
			isSDPresent = false;
		} else {
			AppUtils.showToast(
					context,
					"Cannot store Images on SD Card. Disconnect SD card from USB and try again.");
			isSDPresent = false;
		}

		return isSDPresent;

	}

}
