/*
 * Lets the user pick a photo from the library or the camera, shows it zoomable under a fixed
 * overlay, then cuts out the area the overlay leaves transparent and saves it as a PNG. onCreate
 * sets the layout, which makes the framework call onContentChanged, where the views are looked up
 * and the listeners attached. The choose button opens a two-item dialog, a successful result comes
 * back through onActivityResult into loadImage, and the crop button starts CropSaveTask.
 * cropAndSave reads both views' drawing caches, so it works on whatever the two views show on
 * screen at that moment.
 */
package com.cg.android.danceboothipl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cg.android.danceboothipl.utils.AppUtils;
import com.cg.android.danceboothipl.utils.BitmapLoader;
import com.cg.android.danceboothipl.utils.IoUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Handles clicks for both of its own buttons itself, telling them apart by reference in onClick.
 */
public class CropImage extends Activity implements OnClickListener {
	
	static final String TAG = CropImage.class.getSimpleName();
	
	/**
	 * Holds the photo the user positions and zooms; its drawing cache is the source bitmap that
	 * cropAndSave trims.
	 */
	ImageViewTouch imageView;
	/**
	 * The overlay's drawing cache serves as the mask: its transparent pixels mark what is kept.
	 */
	ImageView		overlayView;
	ImageButton		chooseButton;
	ImageButton		cropButton;
	
	/**
	 * For request code 222, onActivityResult loads from this field rather than from the result
	 * intent's data.
	 */
	Uri				cameraImageUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image);
	}
	
	@Override
	public void onContentChanged() {
		// The framework calls this when setContentView installs the layout, so the views are found
		// and wired before any click can arrive.
		super.onContentChanged();
		
		imageView = (ImageViewTouch) findViewById(R.id.image);
		overlayView = (ImageView) findViewById(R.id.overlay);
		
		chooseButton = (ImageButton) findViewById(R.id.choose);
		cropButton = (ImageButton) findViewById(R.id.crop);
		
		chooseButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		
		this.imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		// The idle pose stays on screen until a picked image replaces it through loadImage.
		this.imageView.setImageResource(R.drawable.idlepose);
		this.imageView.setSingleTapListener(new CropImageSingleTapListener(this));
		this.imageView.setDoubleTapListener(new CropImageDoubleTapListener(this));
		this.imageView.setOnDrawableChangedListener(new CropImageDrawableListener(this));
	}
	
	private void loadImage(final Uri imageUri){
		// When the loader returns null, the current image stays in place and only a toast is
		// shown.
		Bitmap imgBitmap = BitmapLoader.loadScaledBitmap(this, imageUri);
		
		if(imgBitmap!= null){
			imageView.setImageBitmap(imgBitmap,
					null, -2.0F,
					4.0F);
		} else {
			Toast.makeText(this, "Failed to load the image", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through untouched and leave the current image.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 111:
				// For a library pick, the image location arrives as the result intent's data.
				final Uri imageUri = data.getData();
				loadImage(imageUri);
				break;
				
			case 222:
				loadImage(cameraImageUri);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs on the UI thread, as it draws the views; returns the saved file's absolute path, or null
	 * if the output file could not be opened.
	 */
	public final String cropAndSave(){
		String saveName = null;
		try {
			Drawable overlayDrawable = overlayView.getDrawable();
			String sizeInfo = String.valueOf(overlayDrawable.getIntrinsicHeight()) + " x " + String.valueOf(overlayDrawable.getIntrinsicWidth())+ " : " 
					+ String.valueOf(overlayDrawable.getBounds().height()) + " x " + String.valueOf(overlayDrawable.getBounds().width());
			AppUtils.noOp();
			Matrix scaleMatrix = overlayView.getImageMatrix();
			float[] values = new float[9];
			scaleMatrix.getValues(values);
			float scaleX = values[Matrix.MSCALE_X];
			float scaleY = values[Matrix.MSCALE_Y];
			String scaleInfo = String.valueOf(scaleX) + " x " + String.valueOf(scaleY);
			AppUtils.noOp();
			imageView.setDrawingCacheEnabled(true);
			imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// getDrawingCache renders the view as it is currently zoomed and panned, so the crop
			// follows what is on screen rather than the full-size photo.
			Bitmap source = imageView.getDrawingCache(true);
			overlayView.setDrawingCacheEnabled(true);
			overlayView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			Bitmap mask = overlayView.getDrawingCache(true);
			// Both stay 0 when the scan finds no opaque pixel, so the frame then covers the whole
			// view.
			int offsetX = 0; 
			int offsetY = 0;
			int width = imageView.getWidth();
			int height = imageView.getHeight();
			// first non-transparent overlay pixel along the top row and the left column
			for(int x=0;x<width;x++){
				int p = mask.getPixel(x, 0);
				int a = Color.alpha(p);
				if(a!=0){
					offsetX = x;
					break;
				}
			}
			for(int y=0;y<height;y++){
				int p = mask.getPixel(0, y);
				int a = Color.alpha(p);
				if(a!=0){
					offsetY = y;
					break;
				}
			}
			String offsetInfo = "offset: " + String.valueOf(offsetX) + " : " + String.valueOf(offsetY);
			AppUtils.noOp();
			// keep only pixels inside the offset frame that the overlay leaves transparent
			for (int x=0;x<width;x++){
				for(int y=0;y<height;y++){
					int p = mask.getPixel(x, y);
					boolean draw = false;
					// The frame is symmetric: with width 480 and offsetX 40, x from 40 to 439 is
					// inside. A pixel there survives only if the mask's alpha is 0; every other
					// pixel in source is set to transparent.
					if(x >= offsetX && x < (width-offsetX) &&
							y >= offsetY && y < (height-offsetY)){
						int a = Color.alpha(p);
						if(a==0) {
							draw = true;
						}
					}
					if(!draw){
						source.setPixel(x, y, Color.TRANSPARENT);
					}
				}
			}
			// The file name is fixed, so each crop overwrites the previous processed.png.
			File saveDir = new File(Environment.getExternalStorageDirectory(), "JumpingJapak");
			// The result of mkdirs is not checked; if the folder is missing, opening the stream
			// throws FileNotFoundException, which is caught below, and null is returned.
			saveDir.mkdirs();
			File savedImage = new File(saveDir, "processed.png");
			FileOutputStream savedStream = new FileOutputStream(savedImage);
			// PNG is lossless, so the quality value 30 has no effect; PNG keeps the alpha channel,
			// so the cut-away transparent pixels survive in the file.
			source.compress(Bitmap.CompressFormat.PNG, 30, savedStream);
			IoUtils.closeQuietly(savedStream);
			// Asks the media scanner to scan the new file so it shows in galleries.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(savedImage)));
			
			// Turning the caches off releases them, so the next crop renders fresh ones.
			imageView.setDrawingCacheEnabled(false);
			overlayView.setDrawingCacheEnabled(false);
			
			saveName = savedImage.getAbsolutePath();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return saveName;
	}

	@Override
	public void onClick(View v) {
		
		if(chooseButton == v){
			AppUtils.noOp();
			String[] options = new String[] {
				"Choose from Library",
				"Take Photo"
			};
			AlertDialog.Builder dialogBuilder = new Builder(this);
			// The listener receives the index of the tapped entry: 0 for the library option and 1
			// for the photo option.
			dialogBuilder.setItems(options,
					new CropImageOptionListener(this));
			AlertDialog optionDialog = dialogBuilder.create();
			optionDialog.show();
		} else if(cropButton == v){
			// The crop button does not call cropAndSave here; it hands the work to CropSaveTask.
			new CropSaveTask(this).execute();
		}
	}
}
