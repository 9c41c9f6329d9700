package com.cg.android.danceboothipl;

import android.content.Intent;

/**
 * Keeps the splash screen up for a while, then opens {@link MainActivity}.
 */
final class SplashTimerThread extends Thread {

  /** Reference to the base activity. */
  final SplashScreen splashScreen;

  /**
   * @param base reference to the splash screen
   */
  SplashTimerThread(final SplashScreen base) {
    this.splashScreen = base;
  }

  @Override
  public final void run() {
    // Counts in 100 ms steps, up to maxWaitMillis.
    int elapsed = 0;
    try {
      while (elapsed < splashScreen.maxWaitMillis) {
        // once no longer waiting, leave after at least three seconds
        if (!splashScreen.waitingForAd && 3000 < elapsed) {
          // Jumping to the limit ends the loop after one more sleep.
          elapsed = splashScreen.maxWaitMillis;
          sleep(100);
        } else {
          sleep(100);
          elapsed += 100;
        }
        // The adLoaded flag is read on this thread with no synchronisation, so the change may show
        // up late.
        if (splashScreen.adLoaded) {
          splashScreen.waitingForAd = false;
        }
      }
    } catch (InterruptedException ignore) {
    } finally {
      // In finally, so the main screen opens even when the thread is interrupted.
      splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
      splashScreen.finish();
    }
  }

}
