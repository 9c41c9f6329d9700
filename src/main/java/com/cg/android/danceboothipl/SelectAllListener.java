/*
 * Relays the select all box to MatchSchedule.setAllReminders, so checking it sets, and unchecking
 * it clears, the reminder flag of every match currently listed.
 */
package com.cg.android.danceboothipl;

import android.widget.CompoundButton;

/**
 * Listener to the select all checkbox.
 */
final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

  final MatchSchedule matchSchedule;

  SelectAllListener(final MatchSchedule parent) {
    this.matchSchedule = parent;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton buttonView,
                         final boolean isChecked) {
    if (isChecked) {
      MatchSchedule.setAllReminders(matchSchedule, true);
    } else {
      MatchSchedule.setAllReminders(matchSchedule, false);
    }
  }
}
