/*
 * Shows the match schedule filtered by a team and a start slot, and lets the user flag matches for
 * a reminder. The two picker buttons open dialogs whose listeners store the choice in shared
 * preferences and then call onResume. onResume rebuilds the list from those preferences and the
 * date button's text. Matches are read through the ORMLite schedule DAO, and the loaded list is
 * shared with the select all box, which rewrites the reminder flag of every listed row.
 */
package com.cg.android.danceboothipl;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.cg.android.danceboothipl.adapter.ScheduleAdapter;
import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MatchSchedule extends SherlockActivity  implements View.OnClickListener{
  private Typeface typeface;
  Button dateButton;
  Button teamButton;
  private CheckBox selectAllBox;
  private ListView scheduleList;
  ScheduleAdapter adapter;
  /**
   * Holds ScheduleEntry items. It is set by onResume together with adapter and read by
   * setAllReminders.
   */
  List matches;

  // Declare Shared Preferences
  private SharedPreferences prefs;
  // To reference the Editor
  SharedPreferences.Editor editor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so the inflated views pick it up.
    setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.match_schedule);

    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

    // Call the Editor
    this.editor = this.prefs.edit();
    this.typeface = Typeface.createFromAsset(this.getResources().getAssets(), "GROBOLD.ttf");
    this.dateButton = (Button)findViewById(R.id.scheduleSetDate);
    this.teamButton = (Button)findViewById(R.id.scheduleSetTeamButton);
    this.selectAllBox = (CheckBox)findViewById(R.id.selectAllCB);
    this.dateButton.setTypeface(typeface);
    this.teamButton.setTypeface(typeface);
    this.dateButton.setOnClickListener(this);
    this.teamButton.setOnClickListener(this);
    this.scheduleList = (ListView)findViewById(R.id.scheduleList);
    this.selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));

    // The key teams_ holds the short label shown on the button, and time holds the slot label;
    // both fall back to the all labels when nothing is stored yet.
    this.teamButton.setText(this.prefs.getString("teams_", AppUtils.allTeamsLabel));
    this.dateButton.setText(prefs.getString("time", AppUtils.allTimeLabel));

    Toast.makeText(MatchSchedule.this, "Select to set 30 mins reminder before the match start!",
        Toast.LENGTH_LONG).show();
  }


  /**
   * Finds all matches in which the given team plays, or all matches for the
   * all teams label.
   * @param matchteam
   * @return the matches found, or null when the query failed
   */
  private List findMatchesByTeam(String matchteam) {
    List matchesfound = null;
    // The all teams label skips the query and returns every match; any other value is matched
    // against either team column.
    if (matchteam.equals(AppUtils.allTeamsLabel)) {
      matchesfound = AppUtils.getAllMatches(MatchSchedule.this);
    } else {
      try {
        Dao dao = AppUtils.getHelper(MatchSchedule.this).getScheduleDao();
        QueryBuilder builder = dao.queryBuilder();
        Where where = builder.where();
        where.eq("TEAM_ONE_NAME", matchteam);
        where.or();
        where.eq("TEAM_TWO_NAME", matchteam);
        matchesfound = dao.query(builder.prepare());
      } catch (SQLException e) {
        // A failed query leaves matchesfound null, and that null is what the caller receives.
        e.printStackTrace();
      }
    }
    return matchesfound;
  }

  /**
   * Filters the {@link List} of '{@link com.cg.android.danceboothipl.db.ScheduleEntry}' of
   * the given team by the hour of day the match starts. An hour of -1 keeps every match.
   *
   * @param filterTime hour of day to keep, or -1 for all
   * @return the filtered matches
   */
  private List filterMatchesByHour(String matchTeamString,
      int filterTime) {
    List unfilteredMatchList = findMatchesByTeam(matchTeamString);
    List filteredList = new ArrayList();
    for (int i = 0; i < unfilteredMatchList.size(); i++) {
      long matchTime = ((ScheduleEntry) unfilteredMatchList.get(i)).getDateTime();
      // The hour is read in IST, the zone of the slot labels, whatever the device's zone.
      Calendar calendar = Calendar.getInstance(AppUtils.istTimeZone);
      calendar.setTimeInMillis(matchTime);
      // Example: a match at 19:30 IST reads hour 19, so it is kept for filterTime 19 and dropped
      // for 15. A filterTime of -1 never equals an hour, so the else branch keeps every match.
      if (calendar.get(Calendar.HOUR_OF_DAY) == filterTime) {
        filteredList.add(unfilteredMatchList.get(i));
      } else {
        if (-1 == filterTime) {
          filteredList.add(unfilteredMatchList.get(i));
        }
      }
    }

    return filteredList;
  }

  /**
   * Sets the reminder flag of every listed match, stores it and refreshes the list.
   */
  static void setAllReminders(MatchSchedule schedule, boolean isChecked) {
    try {
      Dao dao = AppUtils.getHelper(schedule).getScheduleDao();
      List pks = new ArrayList();
      // Each in-memory entry gets the new flag and its id is collected, so the adapter can show
      // the change without reloading.
      for (int index = 0; index  < schedule.matches.size(); index++) {
        ScheduleEntry entry =
            (ScheduleEntry)schedule.matches.get(index);
        entry.setReminder(isChecked);
        pks.add(entry.getId());
      }

      // One UPDATE sets MATCH_IS_REMINDER for all collected ids at once; if it throws, the
      // in-memory flags set above stay changed.
      UpdateBuilder updateBuilder = dao.updateBuilder();
      updateBuilder.updateColumnValue("MATCH_IS_REMINDER", isChecked);
      updateBuilder.where().in("ID", pks);
      updateBuilder.update();
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    }
    // Runs whether or not the update succeeded, so the rows are redrawn from the changed entries.
    schedule.adapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppUtils.noOp();
  }


  @Override
  public void onClick(View clickView) {
    if (this.dateButton == clickView) {
      // The item order must match the case indices in TimePickerListener: 0 all times, 1 first
      // slot, 2 second slot.
      CharSequence[] items = {"All Time", "3:00pm IST", "7:00pm IST"};
      AlertDialog.Builder timePicker = new AlertDialog.Builder(MatchSchedule.this);
      timePicker.setItems(items, new TimePickerListener(MatchSchedule.this));
      timePicker.show();
    } else if (this.teamButton == clickView) {
      // Index 0 is the all teams label and 1 to 9 are the teams, in the order the cases of
      // TeamPickerListener expect; the list shows full names, while the button later shows only
      // the short code.
      CharSequence[] items = {AppUtils.allTeamsLabel,
          AppUtils.chennaiSuperKings + " (CSK)",
          AppUtils.delhiDaredevils + " (DD)",
          AppUtils.kolkataKnightRiders + " (KKR)",
          AppUtils.kingsXiPunjab + " (KXIP)",
          AppUtils.mumbaiIndians + " (MI)",
          AppUtils.puneWarriorsIndia + " (PWI)",
          AppUtils.rajasthanRoyals + " (RR)",
          AppUtils.royalChallengersBangalore + " (RCB)",
          AppUtils.sunrisersHyderabad + " (SH)"};
      AlertDialog.Builder teamPicker = new AlertDialog.Builder(MatchSchedule.this);
      teamPicker.setItems(items, new TeamPickerListener(MatchSchedule.this));
      teamPicker.show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.e("Teams Name", prefs.getString("teams", "all_teams"));
    try {
      // The slot comes from the date button's text rather than from preferences. The team comes
      // from the teams key, which holds the full team name rather than the short label, and a
      // missing key falls back to the all teams label.
      if (dateButton.getText().toString().equals(AppUtils.allTimeLabel)
          && !prefs.getString("teams", "all_teams").equals("")) {
        this.matches = this.filterMatchesByHour(
            prefs.getString("teams", AppUtils.allTeamsLabel),
            -1);
      } else {
        if (dateButton.getText().toString().equals(AppUtils.firstSlotLabel)
            && !prefs.getString("teams", "all_teams").equals("")) {
          // The first slot label maps to hour 15 and the second to hour 19, matching the 3:00pm
          // and 7:00pm IST items.
          this.matches = this.filterMatchesByHour(
              prefs.getString("teams", AppUtils.allTeamsLabel),
              15);
        } else if (dateButton.getText().toString().equals(AppUtils.secondSlotLabel)
            && !prefs.getString("teams", "all_teams").equals("")) {
          this.matches = this.filterMatchesByHour(
              prefs.getString("teams", AppUtils.allTeamsLabel),
              19);
        } else {
          // A button text that matches no slot label, or an empty stored team, lists every match
          // straight from the DAO.
          this.matches = AppUtils.getHelper(MatchSchedule.this).getScheduleDao().queryForAll();
        }

      }
      this.adapter = new ScheduleAdapter(MatchSchedule.this, this.matches);
      this.scheduleList.setAdapter(adapter);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

}
