package com.cg.android.danceboothipl;

/**
 * Performs the UI operation to show the next image frame.
 */
final class FrameUpdater implements Runnable {

  /** Timer task to run UI operation at intervals. */
  final FrameTimerTask timerTask;

  /**
   * @param parent the timer task running this updater
   */
  FrameUpdater(final FrameTimerTask parent) {
    timerTask = parent;
  }

  @Override
  public final void run() {
    // The modulo loops the animation: with totalSeconds / tempoFactor frames, index n shows frame
    // n mod that count.
    this.timerTask.japakDance.danceImage
        .setImageBitmap(this.timerTask.japakDance.items.get(this.timerTask.japakDance.frameIndex
            % (JapakDance.totalSeconds / JapakDance.tempoFactor)));
    // Grows without bound. The modulo above keeps lookups in range.
    this.timerTask.japakDance.frameIndex++;
  }

}
