/*
 * Tests the dance screen's share dialog. It covers saving the current frame as a JPEG and offering
 * it to other apps, and posting the video to a local server process and acting on the returned
 * link. It also covers the failure toasts and the download receiver's clean-up. setUp finds a free
 * port, stores the server URL in default preferences and starts a dance with move 6 through
 * DanceTest.dance. tearDown pauses the dance and destroys any server process. The two nested
 * classes replace Robolectric parts: a media-store provider that accepts file paths and a
 * download-manager shadow that returns a full cursor.
 */
package com.cg.android.danceboothipl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.cg.android.danceboothipl.utils.DownloadReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Share an image, post the video to the server stand-in, act on it, downloads. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The media store of the devices the app targets (before Android 10), which takes a file's path
	 * in _data; Robolectric's own refuses it.
	 */
	static final class LegacyMediaProvider extends ContentProvider {
		/**
		 * Inserted paths, in order; a row's id is its position plus one, so insert and query agree
		 * on ids.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns._ID });
			// args[0] is taken as the file path being looked up; an unknown path gives an empty
			// cursor.
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
			// The new row's id is the list size, so the first insert returns id 1.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Robolectric's download cursor lacks isAfterLast; the device's answers it. */
	@Implements(DownloadManager.class)
	public static class DeviceCursorDownloadManager extends ShadowDownloadManager {
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			// Rows from Robolectric's cursor are copied into a MatrixCursor, which supports the
			// full Cursor API, keeping only the id and status columns.
			Cursor fake = super.query(query);
			MatrixCursor rows = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS });
			while (fake.moveToNext()) {
				rows.addRow(new Object[] { fake.getLong(fake.getColumnIndex(DownloadManager.COLUMN_ID)),
						fake.getInt(fake.getColumnIndex(DownloadManager.COLUMN_STATUS)) });
			}
			return rows;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<JapakDance> controller;
	private JapakDance dance;
	private Process server;
	private int port;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cg.android.danceboothipl/"
				+ R.raw.sequence), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Binding port 0 and closing at once gives a port that was free at that moment, for the
		// server to bind later.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// commit() writes synchronously, so the activity reads this URL when it posts.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("server_url", "http://127.0.0.1:" + port + "/myzendvideo").commit();
		String face = PhotoTest.file("face.png", PhotoTest.image(64, 64, Bitmap.CompressFormat.PNG)).getAbsolutePath();
		controller = DanceTest.dance(face, 6);
		dance = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause();
		if (server != null) {
			server.destroy();
		}
	}

	/** Starts the video server stand-in as the README does, and waits until it listens. */
	private File startServer() throws Exception {
		File storage = Files.createTempDirectory("videos").toFile();
		// Runs the server as a single-file Java source program with the test JVM's own java
		// binary; inheritIO sends its output to the test console.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/VideoServer.java", String.valueOf(port), storage.getPath()).inheritIO().start();
		// Polls for up to 30 s: a successful connection means the server is listening, and each
		// refusal waits 100 ms before trying again.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return storage;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("video server did not start");
	}

	private void share(int option) {
		dance.findViewById(R.id.shareButton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
	}

	private static AlertDialog videoDialog() {
		AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Only a dialog with this exact title counts, so other dialogs, such as the share picker,
		// are never taken for it.
		return latest != null && "Jumping Japak Video Created!".equals(shadowOf(latest).getTitle()) ? latest : null;
	}

	@Test
	public void shareImageSavesJpegAndOffersChooser() throws Exception {
		// Registering under the media-store authority sends the app's insert and lookup of the
		// saved JPEG to LegacyMediaProvider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaProvider());
		share(1);
		TestSupport.waitFor(() -> shadowOf(dance).peekNextStartedActivity() != null);

		Intent chooser = shadowOf(dance).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream must be the same URI the activity keeps in shareUri.
		assertEquals(dance.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "JumpingJapak").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		// The JPEG's width equals the dance layout's width, so the whole view is captured.
		assertEquals(dance.findViewById(R.id.danceViewLayout).getWidth(),
				BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

		// With storage removed, the toast must appear and no chooser may be started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		share(1);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot store Images"));
		assertNull(shadowOf(dance).getNextStartedActivity());

		// A file where the image folder should be: the image cannot be saved, so nothing is shared.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = saved[0].getParentFile();
		// Replacing the folder with a plain file makes the save fail; each of the three steps must
		// succeed for this case to test anything.
		assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
		share(1);
		String failure = context.getString(R.string.save_failure_message);
		TestSupport.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(dance).getNextStartedActivity());
	}

	@Test
	public void postedVideoOpensDialogWhoseActionsViewDownloadAndShare() throws Exception {
		File storage = startServer();
		share(0);
		// started must be true as soon as the post begins; after the result dialog is cancelled it
		// must be false again and the player back.
		assertTrue(dance.started);
		TestSupport.waitFor(() -> videoDialog() != null);

		File[] stored = storage.listFiles();
		assertEquals(1, stored.length);
		// The server stored one file, named with the move-6 frame prefix.
		assertTrue(stored[0].getName().startsWith("sixkamove_"));
		String server = "http://127.0.0.1:" + port + "/myzendvideo";
		// The watch link, the download URL and the shared text are all built from the server URL
		// and the stored file name.
		String link = server + "/watch/" + stored[0].getName();
		ShadowAlertDialog actions = shadowOf(videoDialog());
		// Items 0, 1 and 2 are view, download and share, in that order.
		assertEquals(3, actions.getItems().length);

		actions.clickOnItem(0);
		Intent view = shadowOf(dance).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
		actions.clickOnItem(1);
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDownloads = shadowOf(downloads);
		assertEquals(1, shadowDownloads.getRequestCount());
		// An unfiltered query returns the single queued request, so its id can be read.
		Cursor enqueued = downloads.query(new DownloadManager.Query());
		enqueued.moveToNext();
		long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
		assertEquals(server + "/videos/" + stored[0].getName(), shadowOf(shadowDownloads.getRequest(id)).getUri().toString());
		actions.clickOnItem(2);
		Intent send = shadowOf(dance).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		videoDialog().cancel();
		TestSupport.waitFor(() -> !dance.started && dance.mediaPlayer != null);
	}

	@Test
	public void failedPostsShowTheirToasts() throws Exception {
		// No server listens on the port in this test, so the post fails and the connection toast
		// is expected.
		share(0);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Internet connection unavailable. Try again later!", ShadowToast.getTextOfLatestToast());

		// A response whose status is "false" must give the post-failure toast and no video dialog.
		dance.onResult("{\"status\":\"false\"}");
		assertEquals("Unable to post video please try again later", ShadowToast.getTextOfLatestToast());
		assertNull(videoDialog());
	}

	@Test
	@Config(shadows = DeviceCursorDownloadManager.class)
	public void downloadClickRemovesUnfinishedDownloads() {
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Two downloads: one is marked successful and the other keeps its first status; the
		// notification click must remove only the unfinished one.
		long finished = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/a.mp4")));
		long running = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/b.mp4")));
		shadowOf(shadowOf(downloads).getRequest(finished)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		new DownloadReceiver().onReceive(context, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));

		assertNotNull(shadowOf(downloads).getRequest(finished));
		assertNull(shadowOf(downloads).getRequest(running));
	}
}
