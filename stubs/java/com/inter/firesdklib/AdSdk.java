package com.inter.firesdklib;

import android.app.Activity;

/**
 * Stand-in for the ad service's SDK: it shows no ads, so starting and dismissing do nothing.
 */
public final class AdSdk {

	private AdSdk() {
	}

	public static void initSdk(Activity activity) {
		// no ads are shown
	}

	public static void dismissFloat(Activity activity) {
		// nothing is floating to dismiss
	}
}
