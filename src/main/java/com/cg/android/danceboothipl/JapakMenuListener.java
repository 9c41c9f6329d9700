package com.cg.android.danceboothipl;

import android.content.DialogInterface;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * Listener to the options in Japak menu.
 */
final class JapakMenuListener implements DialogInterface.OnClickListener {
  /** Reference to {@link JapakDance}. */
  final JapakDance japakDance;

  /**
   * @param parent references to JapakDance.
   */
  JapakMenuListener(final JapakDance parent) {
    this.japakDance = parent;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int which) {
    // Option 0 posts the video and marks the dance started. Option 1 shares an image of it. Both
    // run as background tasks.
    switch (which) {
      case 0: {
        AppUtils.noOp();
        // Set before the task starts, so a cancel listener can clear it if the user backs out.
        japakDance.started = true;
        new DanceUploadTask(japakDance).execute();
        break;
      }
      case 1: {
        AppUtils.noOp();
        new DanceShareTask(japakDance).execute();
        break;
      }
      default:
        break;
    }
  }

}
