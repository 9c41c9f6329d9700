package com.cg.android.danceboothipl;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.cg.android.danceboothipl.utils.AppUtils;

import java.util.ArrayList;

/**
 * A task to load all the image frame resources required for the animation in a
 * background thread.
 */
final class FrameLoadTask extends AsyncTask<Object, Object, Object> {
  /** Progress dialog. */
  ProgressDialog progressDialog;

  /** Reference to {@link JapakDance}. */
  final JapakDance japakDance;

  /**
   * @param parent the dance activity to load the frames for
   */
  FrameLoadTask(final JapakDance parent) {
    this.japakDance = parent;
  }

  @Override
  protected final Object doInBackground(final Object... params) {
    Resources resources = this.japakDance.getResources();

    // The list is replaced before filling. The frame updater must not run until onPostExecute.
    this.japakDance.items = new ArrayList<>();
    int i = 0;
    // Frame count is totalSeconds / tempoFactor. Frame i uses the resource suffix for the time
    // tempoFactor * i, formatted by decimalFormat.
    while (i < JapakDance.totalSeconds / JapakDance.tempoFactor) {
      String split = this.japakDance.decimalFormat.format(JapakDance.tempoFactor * i);
      String resourceName = this.japakDance.movePrefix + split;
      AppUtils.noOp();
      // getIdentifier returns 0 when no drawable has that name.
      this.japakDance.items.add(JapakDance.loadResourceBitmap(resources,
          resources.getIdentifier(resourceName, "drawable",
              this.japakDance.getPackageName())));
      i++;
    }
    return null;
  }

  @Override
  protected final void onPostExecute(final Object result) {
    // The dialog cannot be cancelled, so it is still showing here and the dance starts only after
    // every frame is in.
    if (this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }
    JapakDance.startDance(this.japakDance);
  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog = new ProgressDialog(this.japakDance);
    this.progressDialog.setMessage("Please wait");
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }

}
