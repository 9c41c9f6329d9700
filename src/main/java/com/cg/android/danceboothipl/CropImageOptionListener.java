/*
 * Handles the choice made in the image source dialog of CropImage: index 0 opens a picker for a
 * local image, and index 1 opens the camera with a new media store entry as its output. Both start
 * an activity for a result, so the picked or captured image comes back to CropImage under request
 * code 111 or 222.
 */
package com.cg.android.danceboothipl;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.MediaStore;

import com.cg.android.danceboothipl.utils.AppUtils;

import java.io.File;

/**
 * Listener to the choices in the resource alert dialog.
 */
final class CropImageOptionListener implements DialogInterface.OnClickListener {
  /** Reference to the base activity. */
  final CropImage cropImage;

  /**
   * @param base to be initialized as reference to base activity
   */
  CropImageOptionListener(final CropImage base) {
    this.cropImage = base;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int index) {
    switch (index) {
      case 0: {
        AppUtils.noOp();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The request code comes back with the result, so 111 here and 222 below keep the gallery
        // pick and the camera shot apart.
        cropImage.startActivityForResult(Intent.createChooser(intent, "Choose Image"),
            111);
        break;
      }
      case 1: {
        AppUtils.noOp();
        // Without usable external storage the camera is not started, and this choice has no
        // effect.
        if (AppUtils.checkExternalStorage(cropImage)) {
          String fileName = "JumpingJapak_" + System.currentTimeMillis() + ".png";
          File directory = new File(Environment.getExternalStorageDirectory(), "JumpingJapak");
          directory.mkdirs();
          File file = new File(directory, fileName);
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.TITLE, fileName);
          values.put(MediaStore.Images.Media.DESCRIPTION, "Jumping Japak");
          // The media store row is inserted before the camera starts because its URI is the
          // camera's output target, and it is kept on cropImage so it outlives this listener.
          cropImage.cameraImageUri = cropImage.getContentResolver()
              .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          Intent mediaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          mediaIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropImage.cameraImageUri);
          mediaIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          mediaIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
          cropImage.startActivityForResult(mediaIntent, 222);
        }
        break;
      }
      default:
        break;
    }
  }

}
