package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Shares an image of the dance once a progress dialog has been shown.
 */
final class DanceShareTask extends AsyncTask<Object, Object, Void> {
  /**
   * Set in onPreExecute and cleared once dismissed, so only one dialog is held per run.
   */
  private ProgressDialog progressDialog;
  /** Reference to the base activity. */
  final JapakDance japakDance;

  /**
   * @param base the dance activity
   */
  DanceShareTask(final JapakDance base) {
    this.japakDance = base;
  }

  @Override
  protected final Void doInBackground(final Object... params) {
    // Runs on a background thread, so the sharing, which draws the views and may show a toast, is
    // left to onPostExecute.
    return null;
  }

  /**
   * doInBackground does nothing, so the dialog stays up only until the main thread delivers the
   * result.
   */
  @Override
  protected final void onPostExecute(final Void result) {
    // The dialog cannot be cancelled, so it is closed only here.
    if (this.progressDialog != null
        && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
      this.progressDialog.cancel();
      this.progressDialog = null;
    }
    // Called even when the dialog had already gone, so sharing never depends on the dialog's
    // state.
    JapakDance.shareImage(this.japakDance);
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    // The dialog is built on the activity's context, so it closes with the activity.
    this.progressDialog = new ProgressDialog(this.japakDance);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.japakDance.getResources().getString(R.string.Pleasewait));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }

}
