package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Builds the upload request off the UI thread behind a wait dialog that cannot be cancelled, then
 * hands the request to uploadImage.
 */
final class DanceUploadTask extends AsyncTask<Object, Object, Object> {
  /** Progress dialog shown while the upload request is built. */
  private ProgressDialog progressDialog;
  /** Reference to the base activity. */
  final JapakDance japakDance;

  /**
   * @param base the dance activity
   */
  DanceUploadTask(final JapakDance base) {
    this.japakDance = base;
  }

  @Override
  protected final Object doInBackground(final Object... params) {
    // Runs off the UI thread. The returned request goes to the video server.
    return this.japakDance.buildRequestJson();
  }

  @Override
  protected final void onPostExecute(final Object result) {
    // Holds only while buildRequestJson yields a String or null; null is passed through to
    // uploadImage unchanged.
    String requestJson = (String) result;
    if (this.progressDialog != null
        && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
      this.progressDialog.cancel();
      // Nulling the field means a second completion cannot dismiss the dialog twice.
      this.progressDialog = null;
    }
    // Runs whether or not the dialog was still showing.
    JapakDance.uploadImage(this.japakDance, requestJson);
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
