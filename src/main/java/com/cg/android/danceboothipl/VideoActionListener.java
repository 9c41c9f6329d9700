/*
 * Acts on a choice from the video menu of JapakDance, using the two URLs it was given. Index 0
 * opens the video URL with an app that handles ACTION_VIEW, index 1 queues the download URL with
 * the system DownloadManager, and index 2 shares a text message containing the video URL through a
 * chooser. Other indices do nothing.
 */
package com.cg.android.danceboothipl;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * Listener to the options in Video Action menu.
 */
final class VideoActionListener implements DialogInterface.OnClickListener {
  /** Reference to {@link JapakDance}. */
  final JapakDance japakDance;
  /** URL to view and share the video. */
  private final String videoUrl;
  /** Download URL for the video. */
  private final String downloadUrl;

  /**
   * @param parent references to JapakDance.
   */
  VideoActionListener(final JapakDance parent, String downloadUrlString,
      String videoUrlString) {
    this.japakDance = parent;
    this.downloadUrl = downloadUrlString;
    this.videoUrl = videoUrlString;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int which) {
    switch (which) {
      case 0: {
        String message = "View Video " + this.downloadUrl;
        AppUtils.noOp();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(videoUrl));
        japakDance.startActivity(intent);
        break;
      }
      case 1: {
        String message = "Download Video" + this.downloadUrl;
        AppUtils.noOp();
        DownloadManager manager = (DownloadManager) japakDance
            .getSystemService(Context.DOWNLOAD_SERVICE);
        // The download may use Wi-Fi or mobile data, including while roaming, and shows a
        // notification while it runs.
        DownloadManager.Request request = new DownloadManager.Request(
            Uri.parse(this.downloadUrl))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(true);
        request.setTitle("SONY SET MAX - Jumping Japak!")
            .setDescription("Downloading your Japak Video! Click to cancel.")
            .setShowRunningNotification(true);
        // enqueue returns at once; the DownloadManager fetches the file in the background, outside
        // this activity.
        manager.enqueue(request);
        break;
      }
      case 2: {
        AppUtils.noOp();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Jumping Japak");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey checkout my Jumping Japak video!\n"
            + this.videoUrl);
        // The chooser lets the user pick the sharing app each time instead of using a remembered
        // default.
        japakDance.startActivity(Intent.createChooser(sendIntent, "Post to"));
        break;
      }
      default:
        break;
    }
  }

}
