package com.cg.android.danceboothipl;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * To listen to double tap events on an {@link ImageViewTouch} of {@link CropImage}.
 */
final class CropImageDoubleTapListener implements ImageViewTouch.OnImageViewTouchDoubleTapListener {
  /** Reference to the base activity. */
  final CropImage cropImage;

  /**
   * @param parent to be initialized as reference to base activity
   */
  CropImageDoubleTapListener(final CropImage parent) {
    this.cropImage = parent;
  }

  @Override
  public final void onDoubleTap() {
    // A double tap has no effect beyond what the view itself does.
  }

}
