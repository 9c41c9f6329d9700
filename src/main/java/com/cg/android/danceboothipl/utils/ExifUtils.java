package com.cg.android.danceboothipl.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Reads how far an image must be turned to stand upright.
 */
public final class ExifUtils {

	/**
	 * Returns the rotation in degrees (0, 90, 180 or 270): from the EXIF orientation for a file,
	 * from the media store's orientation column for a content URI, and 0 when unknown.
	 */
	public static int getOrientation(Context context, Uri uri) {
		int degrees = 0;
		// A content URI has no file path for ExifInterface, so the media store's column is read
		// instead.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
			if (cursor != null) {
				// An empty cursor leaves 0.
				if (cursor.moveToFirst()) {
					degrees = cursor.getInt(0);
				}
				cursor.close();
			}
		} else {
			try {
				int orientation = new ExifInterface(uri.getPath()).getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Flipped and transposed orientations fall through to 0; only plain rotations map
				// to degrees.
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					degrees = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					degrees = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					degrees = 270;
				}
			} catch (IOException e) {
				// An unreadable file yields 0 instead of an error.
				e.printStackTrace();
			}
		}
		return degrees;
	}
}
