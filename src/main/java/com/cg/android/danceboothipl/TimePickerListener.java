/*
 * Applies a start slot chosen in the schedule's time dialog: index 0 sets the all time label, 1
 * the first slot and 2 the second. The label goes on the date button, which onResume reads to pick
 * the hour, and into the time preference that onCreate restores. The commit runs before onResume,
 * so the reload sees the new slot.
 */
package com.cg.android.danceboothipl;

import android.content.DialogInterface;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * Listener for the list of times in the user alert dialog.
 */
final class TimePickerListener implements DialogInterface.OnClickListener {

  /** Reference to {@link MatchSchedule}. */
  final MatchSchedule matchSchedule;

  /**
   * @param base the schedule activity
   */
  TimePickerListener(final MatchSchedule base) {
    this.matchSchedule = base;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int which) {
    switch (which) {
      case 0:
        this.matchSchedule.dateButton.setText(AppUtils.allTimeLabel);
        this.matchSchedule.editor.putString("time", AppUtils.allTimeLabel);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 1:
        this.matchSchedule.dateButton.setText(AppUtils.firstSlotLabel);
        this.matchSchedule.editor.putString("time", AppUtils.firstSlotLabel);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      case 2:
        this.matchSchedule.dateButton.setText(AppUtils.secondSlotLabel);
        this.matchSchedule.editor.putString("time", AppUtils.secondSlotLabel);
        this.matchSchedule.editor.commit();
        this.matchSchedule.onResume();
        break;
      // Any other index changes nothing.
      default:
        break;
    }
  }

}
