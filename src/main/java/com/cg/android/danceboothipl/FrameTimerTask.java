package com.cg.android.danceboothipl;

import java.util.TimerTask;

/**
 * Timer task which at intervals runs a UI side updater.
 */
final class FrameTimerTask extends TimerTask {

  /** Reference to {@link JapakDance}. */
  final JapakDance japakDance;

  /**
   * @param parent the dance activity to update
   */
  FrameTimerTask(final JapakDance parent) {
    japakDance = parent;
  }

  /**
   * Runs on the timer thread, so the frame change is posted to the UI thread.
   */
  @Override
  public final void run() {
    japakDance.runOnUiThread(new FrameUpdater(this));
  }

}
