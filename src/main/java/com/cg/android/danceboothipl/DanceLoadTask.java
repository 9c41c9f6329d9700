package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class DanceLoadTask extends AsyncTask<Object, Object, Object> {
  /** Progress dialog shown while the dance image is saved. */
  private ProgressDialog progressDialog;
  /** Reference to the base activity. */
  final JapakDance japakDance;

  /**
   * @param base the dance activity
   */
  private DanceLoadTask(final JapakDance base) {
    this.japakDance = base;
  }

  DanceLoadTask(final JapakDance base, final byte ignored) {
    this(base);
  }

  @Override
  protected final Object doInBackground(final Object... params) {
    // Runs off the UI thread. The returned path goes to the video action dialog.
    return this.japakDance.saveDanceImage();
  }

  @Override
  protected final void onPostExecute(final Object result) {
    String filePath = (String) result;
    if (this.progressDialog != null
        && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
      this.progressDialog.cancel();
      // Nulling the field means a second completion cannot dismiss the dialog twice.
      this.progressDialog = null;
    }
    // Called even when the path is null.
    this.japakDance.showVideoActionDialog(filePath);
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    this.progressDialog = new ProgressDialog(this.japakDance);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.japakDance.getResources().getString(R.string.Pleasewait));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }

}
