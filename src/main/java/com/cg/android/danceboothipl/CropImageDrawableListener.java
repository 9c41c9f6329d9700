package com.cg.android.danceboothipl;

import android.graphics.drawable.Drawable;
import android.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * To listen to the drawable change event on an image view of {@link CropImage}.
 */
final class CropImageDrawableListener implements ImageViewTouchBase.OnDrawableChangeListener {
  /** Reference to the base activity. */
  final CropImage cropImage;

  /**
   * @param parent to be initialized as reference to base activity
   */
  CropImageDrawableListener(final CropImage parent) {
    this.cropImage = parent;
  }

  /**
   * Only logs the new drawable. This is useful for tracing when the crop image is replaced.
   */
  @Override
  public final void onDrawableChanged(final Drawable drawable) {
    Log.i(CropImage.TAG, "onBitmapChanged: " + drawable);
  }

}
