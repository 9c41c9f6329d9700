package com.cg.android.danceboothipl.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

	/**
	 * Closes the stream, ignoring a null stream and any error on close.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ignore) {
				// The caller cannot tell a failed close from a successful one.
				AppUtils.noOp();
			}
		}
	}
}
