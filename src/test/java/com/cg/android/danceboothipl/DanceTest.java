/*
 * Tests the dance flow under Robolectric. The move picker must send the chosen move and the face
 * path to the dance screen. The dance screen must cycle the move's frames with looping music and a
 * moving face overlay, stop all of it on pause and start the music again on resume. setUp mounts
 * external storage, writes a 64x64 blue PNG face there and registers media info for the raw
 * sequence resource. ShareTest also calls dance() to start from a running dance.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A move is picked, then its frames animate with music and the shaking face. */
@RunWith(RobolectricTestRunner.class)
public class DanceTest {

	private String face;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		face = PhotoTest.file("face.png", PhotoTest.image(64, 64, Bitmap.CompressFormat.PNG)).getAbsolutePath();
		// ShadowMediaPlayer needs media info registered for a data source before it can prepare
		// it; 1000 is the duration in ms and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cg.android.danceboothipl/"
				+ R.raw.sequence), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the dance for a move and waits for its frames to load and the timer to run. */
	static ActivityController<JapakDance> dance(String face, int move) throws Exception {
		Intent intent = new Intent().putExtra("FILE_NAME", face).putExtra("MOVE", move);
		ActivityController<JapakDance> controller = Robolectric.buildActivity(JapakDance.class, intent).setup();
		JapakDance dance = controller.get();
		// Waiting for frameIndex above 2 shows that the timer has advanced frames several times,
		// not only set the first one.
		TestSupport.waitFor(() -> dance.mediaPlayer != null && dance.frameIndex > 2);
		return controller;
	}

	@Test
	public void eachMoveButtonOpensTheDanceWithItsMove() {
		DanceMode mode = Robolectric.buildActivity(DanceMode.class,
				new Intent().putExtra("FILE_NAME", face)).setup().get();
		int[] buttons = { R.id.sixStepButton, R.id.fourStepButton, R.id.wicketStepButton };
		// Expected MOVE extras, matched by position to the buttons: the six, four and wicket
		// buttons give 6, 4 and 0.
		int[] moves = { 6, 4, 0 };
		for (int i = 0; i < buttons.length; i++) {
			mode.findViewById(buttons[i]).performClick();
			Intent danceIntent = shadowOf(mode).getNextStartedActivity();
			assertEquals(JapakDance.class.getName(), danceIntent.getComponent().getClassName());
			assertEquals(moves[i], danceIntent.getIntExtra("MOVE", -1));
			assertEquals(face, danceIntent.getStringExtra("FILE_NAME"));
		}
	}

	@Test
	public void framesLoopWithMusicAndShakingFaceUntilPause() throws Exception {
		ActivityController<JapakDance> controller = dance(face, 4);
		JapakDance dance = controller.get();

		assertEquals("fourkamove_", dance.movePrefix);
		assertEquals(30, dance.items.size());
		assertNotEquals(dance.items.get(0).getPixel(20, 100), dance.items.get(10).getPixel(20, 100));
		// The index has already moved past the shown frame, so the displayed bitmap is item
		// (frameIndex - 1) mod 30.
		assertSame(dance.items.get((dance.frameIndex - 1) % 30),
				((BitmapDrawable) dance.danceImage.getDrawable()).getBitmap());
		// Starting at 59 makes the wait cross index 60, two full cycles of 30 frames, so frames
		// must keep wrapping past the end of the list.
		dance.frameIndex = 59;
		TestSupport.waitFor(() -> dance.frameIndex > 60);
		assertTrue(dance.mediaPlayer.isPlaying());
		assertTrue(dance.mediaPlayer.isLooping());
		assertEquals(64, ((BitmapDrawable) dance.overlayImage.getDrawable()).getBitmap().getWidth());
		assertTrue(dance.overlayImage.getAnimation().hasStarted());

		// Pausing must release the timer and the player, clear the overlay animation and leave the
		// dance image on a bitmap outside the frame list.
		controller.pause();
		assertNull(dance.timer);
		assertNull(dance.mediaPlayer);
		assertNull(dance.overlayImage.getAnimation());
		assertFalse(dance.items.contains(((BitmapDrawable) dance.danceImage.getDrawable()).getBitmap()));

		// Resume must create and start a new player; the last pause stops it so no timer outlives
		// the test.
		controller.resume();
		TestSupport.waitFor(() -> dance.mediaPlayer != null && dance.mediaPlayer.isPlaying());
		controller.pause();
	}
}
