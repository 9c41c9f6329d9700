package com.cg.android.danceboothipl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads images from file, content or http(s) URIs, fits them within a size limit and rotates them
 * upright by their EXIF orientation.
 */
public final class BitmapLoader {
	// Load the bitmap located at the given URI, with the largest dimension
	// limited to MAX_DIM

	public static Bitmap loadScaledBitmap(Context context, Uri bitmapUri) {
		Bitmap bmp = null;

		// Used to scale the bitmap
		BitmapFactory.Options options;

		// The decoded bitmap is fitted within MAX_DIM x MAX_DIM.
		final int MAX_DIM = 1024;

		InputStream is = openStream(context, bitmapUri);
		int orientation = 0;
		if (is != null) {
			// The orientation comes from the URI, not from the stream.
			orientation = ExifUtils.getOrientation(context, bitmapUri);
			String message = String.valueOf(orientation);

			AppUtils.noOp();
			// Get the Bitmap info
			boolean dimensionsDecoded = false;
			int[] outWidthHeight = new int[2];
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			if (options.outHeight > 0 && options.outWidth > 0) {
				dimensionsDecoded = true;
				outWidthHeight[0] = options.outWidth;
				outWidthHeight[1] = options.outHeight;
			}
			IoUtils.closeQuietly(is);
			is = null;

			if (dimensionsDecoded) {

				int outWidth;
				int outHeight;

				outWidth = outWidthHeight[0];
				outHeight = outWidthHeight[1];

				// For 90 and 270 degrees the stored width and height are swapped to match the
				// displayed image.
				int w = (orientation == 0 || orientation == 180) ? outWidth
						: outHeight;
				int h = (orientation == 0 || orientation == 180) ? outHeight
						: outWidth;

				// Sample size that brings the larger side down to about 1228
				// pixels
				int sampleSize = (int) Math.ceil(Math.max(w / 1228.0,
						h / 1228.0));

				// Try to obtain a bitmap using that scale
				// The content resolver will open a new stream because we're
				// giving it a URI, so we can close the old one
				options = new BitmapFactory.Options();
				// Do not let the system scale it for us. We want a bitmap at
				// 1:1 screen resolution, since we lower the resoultion ahead of
				// time, as needed.
				options.inScaled = false;

				// Use ARGB 8888 (32 bits per pixel).
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				// Turn off optional dithering.
				options.inDither = false;

				// Actually fetch a bitmap
				options.inJustDecodeBounds = false;

				// Allow the system to purge the pixel data when memory is low.
				options.inPurgeable = true;

				// Let the bitmap share the input data instead of copying it.
				options.inInputShareable = true;

				// Give the decoder a 16 KB temp storage.
				options.inTempStorage = new byte[16 * 1024];

				// Update the sample size for the actual bitmap we're going to
				// load.
				options.inSampleSize = sampleSize;

				// Actually try to load the bitmap.
				bmp = decodeWithRetry(context, bitmapUri, options, MAX_DIM,
						MAX_DIM, orientation, 0);
			}
		}

		// Return whatever we were able to decode
		return bmp;
	}

	/*
	 * Decodes the bitmap, scales it to fit within the bounds and rotates it by
	 * the orientation. On OutOfMemoryError the sample size is increased by one
	 * and decoding is retried, up to 20 times.
	 */
	private static Bitmap decodeWithRetry(Context context,
			final Uri bitmapUri, BitmapFactory.Options options,
			final int maxWidth, final int maxHeight, final int orientation,
			int retryCount) {
		final int MAX_RETRY_COUNT = 20;

		// Attempts run with counts 0 to 20, so there are at most 21 decodes before giving up with
		// null.
		if (retryCount > MAX_RETRY_COUNT) {
			return null;
		}

		Bitmap bitmap = null;
		InputStream is = openStream(context, bitmapUri);
		if (is != null) {
			// Try to load the bitmap
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
				IoUtils.closeQuietly(is);
				is = null;
				if (bitmap != null) {
					// Whaddya know, it worked
					int w = bitmap.getWidth(), h = bitmap.getHeight();
					int boundWidth = maxWidth, boundHeight = maxHeight;
					// Bounds are swapped for quarter turns because the rotation is applied after
					// the scaling.
					if (orientation == 90 || orientation == 270) {
						boundWidth = maxHeight;
						boundHeight = maxWidth;
					}

					// Scale the bitmap to ensure it's within bounds
					boolean scaled = false;
					// Only the larger side is pinned to the bound, keeping the aspect ratio.
					// Example: 1632x1224 within 1024x1024 gives 1024x768.
					if (w > boundWidth || h > boundHeight) {
						scaled = true;
						if (w > h && w > boundWidth) {
							h = (int) ((float) boundWidth / w * h);
							w = boundWidth;
						} else {
							w = (int) ((float) boundHeight / h * w);
							h = boundHeight;
						}
					}

					// Rotate the bitmap using a matrix. Do them both if we have
					// to.
					Bitmap rotatedAndScaled = null;
					if (!scaled && orientation == 0) {
						rotatedAndScaled = bitmap; // no scaling or rotation
					} else if (orientation == 0) {
						// scaling only
						rotatedAndScaled = Bitmap.createScaledBitmap(bitmap, w,
								h, true);
					} else {
						// scaling and rotation
						final Matrix mtx = new Matrix();
						// Scale first, then rotate
						mtx.postScale((float) w / bitmap.getWidth(), (float) h
								/ bitmap.getHeight());
						mtx.postRotate(orientation);
						rotatedAndScaled = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), mtx,
								true);
					}

					// The source is recycled only when a new bitmap was made. createScaledBitmap
					// and createBitmap may return the same object.
					if (bitmap != rotatedAndScaled) {
						bitmap.recycle();
					}
					bitmap = rotatedAndScaled;

				}
			} catch (OutOfMemoryError outOfMemory) {
				// Not enough memory: retry with the sample size increased
				// by one
				IoUtils.closeQuietly(is);
				is = null;
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = null;
				// Each retry decodes at a coarser sample, using less memory at the cost of detail.
				options.inSampleSize = options.inSampleSize + 1;
				return decodeWithRetry(context, bitmapUri, options, maxWidth,
						maxHeight, orientation, retryCount + 1);
			}
		}

		return bitmap;
	}

	private static InputStream openHttpStream(Uri bitmapUri, int redirectCount) {
		final int MAX_REDIRECT_COUNT = 20;

		// A chain of more redirects than that loads nothing.
		if (redirectCount > MAX_REDIRECT_COUNT) {
			return null;
		}
		URL url = null;
		try {
			url = new URL(bitmapUri.toString());
		} catch (MalformedURLException e) {

			e.printStackTrace();
			return null;
		}
		// Create a connection object to determine if it's a redirect
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		// Redirects are handled by hand so that the new Location is parsed again and reopened
		// recursively.
		con.setInstanceFollowRedirects(false);

		// If it's a redirect, create a new uri. Else, just use the uri we got
		// originally
		int responseCode;
		try {
			responseCode = con.getResponseCode();
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
				|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP
				|| responseCode == HttpURLConnection.HTTP_SEE_OTHER) {

			String newLocation = con.getHeaderField("Location");
			con.disconnect();
			// A missing Location, or one that is not http(s), loads nothing.
			if (newLocation == null) {
				return null;
			}
			bitmapUri = Uri.parse(newLocation);
			if (!"http".equals(bitmapUri.getScheme()) && !"https".equals(bitmapUri.getScheme())) {
				return null;
			}
			return openHttpStream(bitmapUri, redirectCount + 1);
		} else {
			con.disconnect();
			try {

				return (InputStream) url.getContent();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}

		return null;

	}

	private static InputStream openFileStream(String path) {
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(path);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		return fis;
	}

	// Opens the uri as a file, content or http(s) stream, depending on its scheme
	private static InputStream openStream(Context context, Uri uri) {
		InputStream stream = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			// A URI without a scheme is treated as a plain file path. Any scheme other than those
			// listed gives null.
			if (scheme == null || "file".equals(scheme)) {
				stream = openFileStream(uri.getPath());
			} else if ("content".equals(scheme)) {
				stream = openContentStream(context, uri);
			} else if ("http".equals(scheme) || "https".equals(scheme)) {
				stream = openHttpStream(uri, 0);
			}
		}
		return stream;
	}

	private static InputStream openContentStream(Context context, Uri uri) {
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		return is;
	}

}
