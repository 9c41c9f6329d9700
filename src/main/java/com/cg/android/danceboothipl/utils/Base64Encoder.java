package com.cg.android.danceboothipl.utils;

import android.util.Base64;

/**
 * Encodes bytes as Base64 text for the upload request.
 */
public final class Base64Encoder {

	/**
	 * NO_WRAP keeps the text on one line, with no line breaks inside the request.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
