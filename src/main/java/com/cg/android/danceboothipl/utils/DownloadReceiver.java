/*
 * Handles DownloadManager broadcasts. A completed download triggers nothing. A notification click
 * removes every download the query returns whose status is not successful.
 */
package com.cg.android.danceboothipl.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

	private static final String TAG = DownloadReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			AppUtils.noOp();
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			AppUtils.noOp();
			// A Query with no filter set returns every download the app's DownloadManager can see,
			// not just the clicked one.
			DownloadManager.Query query = new DownloadManager.Query();
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) {
				// Remove every download that has not completed successfully
				while (!c.isAfterLast()) {

					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (status != DownloadManager.STATUS_SUCCESSFUL) {
						long downloadId = c.getInt(c
								.getColumnIndex(DownloadManager.COLUMN_ID));
						AppUtils.noOp();
						downloadManager.remove(downloadId);
					}
					c.moveToNext();
				}
			}
			c.close();
		}

	}

}
