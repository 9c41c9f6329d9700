package com.actionbarsherlock.app;

import android.app.Activity;

/**
 * Stand-in for ActionBarSherlock's SherlockActivity: its served form is apklib source that does
 * not compile against SDK 35. The app's screens use it as a plain Activity, so it is one.
 */
public class SherlockActivity extends Activity {
}
