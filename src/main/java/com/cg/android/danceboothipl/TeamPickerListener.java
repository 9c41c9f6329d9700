/*
 * Applies a team chosen in the schedule's team dialog. Each index writes two preferences: teams_
 * gets the short label that the button shows and onCreate restores, while teams gets the full team
 * name that onResume passes to the match query. The editor is committed before onResume is called,
 * so the reload reads the new choice.
 */
package com.cg.android.danceboothipl;

import android.content.DialogInterface;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * Listener for the list of teams in the user alert dialog.
 */
final class TeamPickerListener implements DialogInterface.OnClickListener {

  /** Reference to {@link MatchSchedule}. */
  final MatchSchedule matchSchedule;

  /**
   * @param base the schedule activity
   */
  TeamPickerListener(final MatchSchedule base) {
    this.matchSchedule = base;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int which) {
    // The indices follow the item order that MatchSchedule.onClick builds, 0 for all teams and 1
    // to 9 for the teams. Adding a team means adding it in both places at the same index.
    switch (which) {
      case 0:
        // Both keys get the all teams label, which makes findMatchesByTeam return every match
        // instead of querying a team column.
        this.matchSchedule.teamButton.setText(AppUtils.allTeamsLabel);
        this.matchSchedule.editor.putString("teams_", AppUtils.allTeamsLabel);
        this.matchSchedule.editor.putString("teams", AppUtils.allTeamsLabel);
        // commit writes synchronously, so the preferences are updated before onResume reads them.
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 1:
        // Example: index 1 puts the short code on the button and under teams_, but stores the full
        // team name under teams, which is the value findMatchesByTeam compares against the team
        // columns.
        this.matchSchedule.teamButton.setText("CSK");
        this.matchSchedule.editor.putString("teams_", "CSK");
        this.matchSchedule.editor.putString("teams", AppUtils.chennaiSuperKings);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 2:
        this.matchSchedule.teamButton.setText("DD");
        this.matchSchedule.editor.putString("teams_", "DD");
        this.matchSchedule.editor.putString("teams", AppUtils.delhiDaredevils);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 3:
        this.matchSchedule.teamButton.setText("KKR");
        this.matchSchedule.editor.putString("teams_", "KKR");
        this.matchSchedule.editor.putString("teams", AppUtils.kolkataKnightRiders);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 4:
        this.matchSchedule.teamButton.setText("KXIP");
        this.matchSchedule.editor.putString("teams_", "KXIP");
        this.matchSchedule.editor.putString("teams", AppUtils.kingsXiPunjab);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 5:
        this.matchSchedule.teamButton.setText("MI");
        this.matchSchedule.editor.putString("teams_", "MI");
        this.matchSchedule.editor.putString("teams", AppUtils.mumbaiIndians);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 6:
        this.matchSchedule.teamButton.setText("PWI");
        this.matchSchedule.editor.putString("teams_", "PWI");
        this.matchSchedule.editor.putString("teams", AppUtils.puneWarriorsIndia);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 7:
        this.matchSchedule.teamButton.setText("RR");
        this.matchSchedule.editor.putString("teams_", "RR");
        this.matchSchedule.editor.putString("teams", AppUtils.rajasthanRoyals);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 8:
        this.matchSchedule.teamButton.setText("RCB");
        this.matchSchedule.editor.putString("teams_", "RCB");
        this.matchSchedule.editor.putString("teams", AppUtils.royalChallengersBangalore);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 9:
        this.matchSchedule.teamButton.setText("SH");
        this.matchSchedule.editor.putString("teams_", "SH");
        this.matchSchedule.editor.putString("teams", AppUtils.sunrisersHyderabad);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      // Any other index leaves the button, the preferences and the list unchanged.
      default:
        break;
    }
  }

}
