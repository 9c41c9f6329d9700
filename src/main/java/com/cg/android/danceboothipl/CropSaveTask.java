/*
 * Saves the crop behind a progress dialog and then opens DanceMode. onPreExecute shows the dialog
 * and doInBackground does no work. onPostExecute, on the UI thread, calls cropAndSave, closes the
 * dialog and passes the returned file name to DanceMode as the FILE_NAME extra.
 */
package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

final class CropSaveTask extends AsyncTask<Object, Object, Object> {
  private ProgressDialog progressDialog;

  final CropImage cropImage;

  CropSaveTask(final CropImage base) {
    this.cropImage = base;
  }

  @Override
  protected final Object doInBackground(final Object... params) {
    // Runs off the UI thread, so the crop, which draws the views, is left to onPostExecute.
    return null;
  }

  @Override
  protected final void onPostExecute(final Object result) {
    String fileName = cropImage.cropAndSave();
    // The check skips the cancel when the dialog was never created or the user already closed it.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
    Intent danceModeIntent = new Intent(cropImage, DanceMode.class);
    danceModeIntent.putExtra("FILE_NAME", fileName);
    cropImage.startActivity(danceModeIntent);
    super.onPostExecute(fileName);
  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog = new ProgressDialog(cropImage);
    progressDialog.setMessage("Please wait ...");
    progressDialog.setIndeterminate(true);
    progressDialog.show();
    super.onPreExecute();
  }
}
