package com.cg.android.danceboothipl;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * To listen to single tap events on an {@link ImageViewTouch} of {@link CropImage}.
 */
final class CropImageSingleTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
  /** Reference to the base activity. */
  final CropImage cropImage;

  /**
   * @param parent to be initialized as reference to base activity
   */
  CropImageSingleTapListener(final CropImage parent) {
    this.cropImage = parent;
  }

  @Override
  public final void onSingleTapConfirmed() {
    // A single tap has no effect on the crop screen.
  }

}
