/*
 * Shows the splash layout while a data load task and a timer thread run. The timer polls adLoaded,
 * which markLoaded sets, and opens MainActivity at most 60 seconds later.
 */
package com.cg.android.danceboothipl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.inter.firesdklib.AdSdk;

public class SplashScreen extends Activity {

  // Declare Shared Preferences
  SharedPreferences prefs;
  // To reference the Editor
  SharedPreferences.Editor prefsEditor;

  /**
   * SplashTimerThread reads this every 100 ms. Once adLoaded turns it false, the thread leaves as
   * soon as more than 3000 ms have passed, about 3.2 s at the earliest.
   */
  protected boolean waitingForAd = true;
  boolean adLoaded = false;

  protected int maxWaitMillis = 60000;

  /**
   * Marks the splash screen as loaded so that the timer stops waiting.
   */
  static void markLoaded(SplashScreen screen) {
    screen.adLoaded = true;
  }

  /**
   * Left empty so the back key cannot close the splash before the timer opens MainActivity.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdSdk.initSdk(SplashScreen.this);
    this.setContentView(R.layout.splash);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
    this.prefsEditor = prefs.edit();
    new DataLoadTask(this).execute();

    new SplashTimerThread(SplashScreen.this).start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AdSdk.dismissFloat(this);
  }
}
