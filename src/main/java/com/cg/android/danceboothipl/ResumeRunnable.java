package com.cg.android.danceboothipl;

/**
 * Runnable that calls {@link JapakDance#onResume()}.
 */
final class ResumeRunnable implements Runnable {
  /** Listener to the dialog cancellation event. */
  final CancelReloadListener cancelListener;

  ResumeRunnable(final CancelReloadListener parent) {
    this.cancelListener = parent;
  }

  @Override
  public final void run() {
    // Calls the lifecycle method directly to reload state. Android does not perform a real resume
    // here.
    this.cancelListener.japakDance.onResume();
  }

}
