package com.cg.android.danceboothipl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cg.android.danceboothipl.utils.AppUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test-side host duties: Robolectric keeps static state between tests, and background work needs
 * the main looper idled to deliver its results.
 */
final class TestSupport {

	private TestSupport() {
	}

	/** Drops the database helper that AppUtils caches, so the next test opens its own. */
	static void resetDatabase() throws Exception {
		Field field = AppUtils.class.getDeclaredField("dbHelper");
		field.setAccessible(true);
		// Released only when a helper was opened, and the field is then cleared as well.
		if (field.get(null) != null) {
			OpenHelperManager.releaseHelper();
			field.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds, for at most 15 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked first, so one that already holds returns without idling.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked again so that a condition met at the deadline still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}
}
