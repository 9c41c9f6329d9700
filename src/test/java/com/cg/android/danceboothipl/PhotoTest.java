/*
 * Tests the crop screen. An image is chosen from the library or the camera through the choose
 * dialog and loaded into the zoom view; large photos are scaled and turned upright; the crop is
 * saved and opens the move picker. The static image() and file() helpers build solid blue bitmaps
 * of a given size and write bytes to external storage; DanceTest and ShareTest reuse them to make
 * the face file. setUp mounts storage before creating the activity. Each test then returns a
 * result to the activity with pick() or receiveResult.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A picked or photographed image loads into the zoom view, and the crop is saved. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	private CropImage crop;
	private ShadowActivity shadowCrop;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		crop = Robolectric.buildActivity(CropImage.class).setup().get();
		shadowCrop = shadowOf(crop);
	}

	static byte[] image(int width, int height, Bitmap.CompressFormat format) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 only affects JPEG output; PNG is lossless and ignores it.
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}

	static File file(String name, byte[] data) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	private Intent chooseOption(int option) {
		crop.findViewById(R.id.choose).performClick();
		// In this dialog, item 0 is the library and item 1 the camera, as the tests below use
		// them.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
		return shadowCrop.getNextStartedActivity();
	}

	private Bitmap shown() {
		return ((IBitmapDrawable) crop.imageView.getDrawable()).getBitmap();
	}

	private void pick(Uri picked) {
		// The pending request is answered with RESULT_OK and the picked URI; idling the main
		// looper lets work posted there finish before the assertions run.
		ShadowActivity.IntentForResult chooser = shadowCrop.getNextStartedActivityForResult();
		shadowCrop.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void libraryPickLoadsImageAndCropOpensDanceModeWithFrameWindow() throws Exception {
		chooseOption(0);
		// peek leaves the request queued so pick() can still take it; the library intent arrives
		// wrapped in a chooser as EXTRA_INTENT.
		ShadowActivity.IntentForResult chooser = shadowCrop.peekNextStartedActivityForResult();
		assertEquals(111, chooser.requestCode);
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		pick(Uri.fromFile(file("picked.png", image(300, 200, Bitmap.CompressFormat.PNG))));
		// 300x200 already fits within 1024, so the loaded bitmap keeps its size.
		assertEquals(300, shown().getWidth());
		assertEquals(200, shown().getHeight());

		crop.findViewById(R.id.crop).performClick();
		TestSupport.waitFor(() -> shadowCrop.peekNextStartedActivity() != null);
		Intent danceMode = shadowCrop.getNextStartedActivity();
		assertEquals(DanceMode.class.getName(), danceMode.getComponent().getClassName());
		// The crop is expected as processed.png in a JumpingJapak folder on external storage, and
		// its path travels as FILE_NAME.
		File saved = new File(new File(Environment.getExternalStorageDirectory(), "JumpingJapak"), "processed.png");
		assertEquals(saved.getAbsolutePath(), danceMode.getStringExtra("FILE_NAME"));
		Bitmap face = BitmapFactory.decodeFile(saved.getAbsolutePath());
		// The saved face is as wide as the zoom view, has a transparent pixel near the corner at
		// (2,2) and keeps the blue image at its centre.
		assertEquals(crop.imageView.getWidth(), face.getWidth());
		assertEquals(0, Color.alpha(face.getPixel(2, 2)));
		assertEquals(Color.BLUE, face.getPixel(face.getWidth() / 2, face.getHeight() / 2));
	}

	@Test
	public void takePhotoLoadsTheCapturedEntry() throws Exception {
		Intent capture = chooseOption(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(222, shadowCrop.getNextStartedActivityForResult().requestCode);
		Uri entry = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(crop.cameraImageUri, entry);
		byte[] photo = image(120, 80, Bitmap.CompressFormat.JPEG);
		// The capture goes to cameraImageUri, so the shadow resolver serves the JPEG bytes for
		// that URI; the result carries no data intent, so the image can only come from that stored
		// entry.
		shadowOf(crop.getContentResolver()).registerInputStreamSupplier(entry, () -> new ByteArrayInputStream(photo));

		shadowCrop.receiveResult(capture, Activity.RESULT_OK, null);

		assertEquals(120, shown().getWidth());
		assertEquals(80, shown().getHeight());
	}

	@Test
	public void loaderFitsWithin1024TurnsUprightAndReportsUnreadable() throws Exception {
		// 2048x1536 with EXIF rotate-90: halving gives 1024x768, which fits the 1024 limit, and
		// turning it upright swaps it to the 768x1024 the asserts expect.
		File photo = file("turned.jpg", image(2048, 1536, Bitmap.CompressFormat.JPEG));
		ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		chooseOption(0);
		pick(Uri.fromFile(photo));
		assertEquals(768, shown().getWidth());
		assertEquals(1024, shown().getHeight());

		chooseOption(0);
		// Three bytes do not decode as an image, so the load fails and the toast is expected.
		pick(Uri.fromFile(file("broken.png", new byte[] { 1, 2, 3 })));
		assertEquals("Failed to load the image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void takePhotoWithoutStorageShowsToastAndSendsNothing() {
		// With storage removed, no capture intent may be started and the toast must begin with
		// 'Cannot store Images'.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(chooseOption(1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot store Images"));
	}
}
