package com.cg.android.danceboothipl;

import android.content.DialogInterface;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * When the dialog is canceled, clears the started flag and resumes
 * {@link JapakDance} on the UI thread.
 */
final class CancelReloadListener implements DialogInterface.OnCancelListener {

  /** Reference to {@link JapakDance}. */
  final JapakDance japakDance;

  /**
   * @param parent the dance activity to resume
   */

  CancelReloadListener(final JapakDance parent) {
    japakDance = parent;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    // Cleared first, so onResume treats the dance as not started.
    japakDance.started = false;
    AppUtils.noOp();
    // The cancel may arrive off the UI thread, so the resume is posted there.
    japakDance.runOnUiThread(new ResumeRunnable(this));
  }
}
