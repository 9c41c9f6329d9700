/*
 * Plays a looping dance: the user's image from FILE_NAME sits as a shaking overlay while a Timer
 * advances dance frames and music loops, and the result can be shared as a JPEG or uploaded to
 * build a video. onCreate finds the views and loads the overlay, and onResume maps the MOVE extra
 * to movePrefix and runs FrameLoadTask while started is false. startDance creates the timer, the
 * player and the animation together, and stopAndReset tears all three down on pause or before
 * sharing. The share dialog leads to shareImage or uploadImage, and the server's reply to an
 * upload arrives in onResult.
 */
package com.cg.android.danceboothipl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cg.android.danceboothipl.network.ResultCallback;
import com.cg.android.danceboothipl.network.SendDataTask;
import com.cg.android.danceboothipl.utils.AppUtils;
import com.cg.android.danceboothipl.utils.Base64Encoder;
import com.cg.android.danceboothipl.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JapakDance extends Activity implements OnClickListener, ResultCallback{

	static int totalSeconds = 60;

	/**
	 * Scales the frame period in startDance: 2 × 97 gives one tick every 194 ms, about five frames
	 * a second.
	 */
	static int tempoFactor = 2;
	/**
	 * An inSampleSize of 1 decodes at full resolution; 2 would halve each side.
	 */
	private static int sampleSize = 1;
	
	static final String TAG = JapakDance.class.getSimpleName();

	ImageView				danceImage;
	private LinearLayout	danceLayout;
	private RelativeLayout 	danceViewLayout;
	
	ImageView 				overlayImage;

	private ImageButton		shareButton;

	String					fileName;

	List<Bitmap>			items;

	DecimalFormat 	decimalFormat = new DecimalFormat("00");

	MediaPlayer				mediaPlayer;

	/**
	 * timer and timerTask are created together in startDance and cleared together in stopAndReset,
	 * so a non-null timer means there is a live task.
	 */
	Timer					timer;
	TimerTask				timerTask;

	Uri						shareUri;
	
	Animation				shakeAnimation;

	/**
	 * Reset to 0 by startDance before the first tick.
	 */
	int						frameIndex;
	/**
	 * Set from the MOVE extra in onResume and sent as "prefix" in the upload request; it stays
	 * null if MOVE is not 6, 4 or 0 on the first resume.
	 */
	String					movePrefix;
	
	/**
	 * onResume starts FrameLoadTask only while this is false.
	 */
	boolean					started = false;

	

	private static Bitmap loadScaledBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, which halves the memory of
		// each decoded bitmap.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(filePath, options);
	}

	static void shareImage(JapakDance dance) {
		// Nothing happens when the external storage check fails.
		if (AppUtils.checkExternalStorage(dance)) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpg");
			// saveDanceImage returns null, after its own failure toast, when the file cannot be
			// opened; there is nothing to share then.
			Uri savedUri = dance.saveDanceImage();
			if (savedUri == null) {
				return;
			}
			// The receiving app gets the media-store URI rather than the file URI; it is also kept
			// in shareUri on the activity.
			dance.shareUri = AppUtils.getMediaStoreUri(dance, new File(savedUri.getPath()));
			shareIntent.putExtra(Intent.EXTRA_STREAM, dance.shareUri);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Jumping Japak");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey checkout my Jumping Japak image!");
			dance.startActivity(Intent.createChooser(shareIntent, "Post to"));
		}
	}

	static void uploadImage(JapakDance dance, String requestJson) {
		// The server base comes from the "server_url" preference, with a built-in default, and
		// "/public/" is appended; the activity itself is the callback whose onResult receives the
		// reply.
		new SendDataTask(dance, PreferenceManager.getDefaultSharedPreferences(dance)
				.getString("server_url", "http://203.0.113.10/myzendvideo") + "/public/", "upload", dance)
				.execute(new String[] { requestJson });
	}

	static Bitmap loadResourceBitmap(Resources rsrc, int resource){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Uses the same decode settings as loadScaledBitmap, but for bundled drawables.
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(rsrc, resource, options);
	}
	
	final Uri saveDanceImage() {

		Uri imageUri = null;

		try {
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
			// "kk" counts hours from 1 to 24, so 14:05:09 gives "140509" and the midnight hour
			// gives "24" instead of "00"; together with the date, the name changes every second.
			SimpleDateFormat timeFormatter = new SimpleDateFormat("kkmmss");
			String dateStr = dateFormatter.format(now);
			String timeStr = timeFormatter.format(now);
			String picName = "JumpingJapak_" + dateStr + "_" + timeStr + ".jpg";
			File imageDir = new File(Environment.getExternalStorageDirectory(), "JumpingJapak");
			imageDir.mkdirs();
			File imageFile = new File(imageDir, picName);
			// A file with the same name, saved earlier within the same second, is replaced.
			if (imageFile.exists())
				imageFile.delete();
			// The drawing cache renders the dance view layout and its children as they appear on
			// screen.
			this.danceViewLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = this.danceViewLayout.getDrawingCache();
			Bitmap picBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
			FileOutputStream fos = new FileOutputStream(imageFile);
			// JPEG at quality 50 trades detail for a smaller file; the share intent declares
			// image/jpg to match.
			picBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			IoUtils.closeQuietly(fos);
			this.danceViewLayout.setDrawingCacheEnabled(false);
			imageUri = Uri.fromFile(imageFile);
			String uriText = String.valueOf(imageUri);
			AppUtils.noOp();
		} catch (FileNotFoundException e) {
			// Only a failure to open the output stream is caught here; the toast tells the user,
			// and null is returned.
			Toast.makeText(this, R.string.save_failure_message, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return imageUri;
	}
	
	private void stopAndReset(){
		
		// Stops the shake animation that startDance started.
		this.overlayImage.clearAnimation();
		if(timer!=null){
			// Cancelling the task stops further frame ticks, and purge drops cancelled tasks from
			// the timer's queue; nulling timer makes a later call skip this block.
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if(mediaPlayer != null){
			// release frees the player's native resources, so the field is nulled and startDance
			// must create a new player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing first detaches the last dance frame before the idle pose bitmap is decoded and
		// set.
		this.danceImage.setImageBitmap(null);
		this.danceImage.setImageBitmap(loadResourceBitmap(getResources(), R.drawable.idlepose));
		
	}
	
	@Override
	protected void onPause() {
	
		// Stopping here keeps the music and the timer from running while the activity is not in
		// front.
		stopAndReset();
		
		super.onPause();
	}
	
	final String buildRequestJson(){
		JSONObject jsonObject = new JSONObject();
		
		try {
			// Three keys are sent: device, prefix and image. When movePrefix is null,
			// JSONObject.put removes "prefix" instead of storing a null value.
			jsonObject.put("device", "Android");
			jsonObject.put("prefix", movePrefix);
			Bitmap image = loadScaledBitmap(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The overlay's source file is decoded again and re-encoded as PNG, where quality 50
			// has no effect; the Base64 text then goes into "image".
			image.compress(CompressFormat.PNG, 50, baos);
			String encodedImage = Base64Encoder.encode(baos.toByteArray());
			jsonObject.put("image", encodedImage);
		} catch (JSONException e) {
			// Even after a failed put, toString still returns the keys stored so far.
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}

	static void startDance(JapakDance dance) {
		AppUtils.noOp();
		dance.frameIndex = 0;
		dance.timer = new Timer();
		dance.timerTask = new FrameTimerTask(dance);
		// The first tick runs at once, then one runs every tempoFactor × 97 ms.
		dance.timer.schedule(dance.timerTask, 0L, tempoFactor * 97);
		// MediaPlayer.create returns a prepared player, so start can follow directly.
		dance.mediaPlayer = MediaPlayer.create(dance, R.raw.sequence);
		dance.mediaPlayer.start();
		dance.mediaPlayer.setLooping(true);
		dance.overlayImage.startAnimation(dance.shakeAnimation);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no MOVE extra, 6 is used.
		int move = getIntent().getIntExtra("MOVE", 6);
		AppUtils.noOp();
		switch(move){
		case 6:
			movePrefix = "sixkamove_";
			break;
		case 4:
			movePrefix = "fourkamove_";
			break;
		case 0:
			movePrefix = "wicketkamove_";
			break;
		// Any other value keeps movePrefix as it was.
		default:
			break;
		}
		
		// This is checked on each resume, so coming back after onPause loads the frames again only
		// while started is false.
		if(!this.started){
			new FrameLoadTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dance_view);

		this.fileName = this.getIntent().getStringExtra("FILE_NAME");
		this.danceLayout = (LinearLayout) findViewById(R.id.dance_layout);
		
		this.danceViewLayout = (RelativeLayout) this.findViewById(R.id.danceViewLayout);
		
		this.shareButton = (ImageButton) this.findViewById(R.id.shareButton);
		
		this.danceImage = (ImageView) this.findViewById(R.id.imgDance);
		
		this.overlayImage = (ImageView) this.findViewById(R.id.imgOverlay);
		
		// The overlay is decoded once here from FILE_NAME and stays for the activity's lifetime.
		this.overlayImage.setImageBitmap(loadScaledBitmap(fileName));
		
		this.shareButton.setOnClickListener(this);

		// Loaded once and reused by every startDance call.
		this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
	}

	@Override
	public void onClick(View v) {
		if( this.shareButton == v ){

			// Stops the dance first, so the frames no longer change and the idle pose is shown
			// while the user chooses.
			stopAndReset();

			AppUtils.noOp();
			String[] options = new String[] { "Post video on youtube!",
					"Share image with friends!" };
			AlertDialog.Builder dialogBuilder = new Builder(this);
			dialogBuilder.setTitle("Jumping Japak Share!");
			dialogBuilder.setItems(options, new JapakMenuListener(this));
			AlertDialog optionDialog = dialogBuilder.create();
			optionDialog.show();
		}
	}

	@Override
	public final void onResult(Object obj) {
		// obj is expected to be a non-null String; a reply equal to the ServerConnFailure resource
		// string is treated as a lost connection.
		String jsonString = (String)obj;
		String message;
		AppUtils.noOp();
		
		if(jsonString.compareTo(getResources().getString(R.string.ServerConnFailure))!=0){
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				if(jsonObject.getString("status").compareTo("true")==0){
					// The download link is the server_url preference plus the reply's
					// downloadRelPath; youtubePath is passed on unchanged.
					String downloadLink = PreferenceManager.getDefaultSharedPreferences(this)
							.getString("server_url", "http://203.0.113.10/myzendvideo")+jsonObject.getString("downloadRelPath");
					String youtubePath = jsonObject.getString("youtubePath");
					
					AppUtils.noOp();
					
					String[] options = new String[] { "View Video on Youtube!", "Download Video!", "Share Video!" };
					AlertDialog.Builder dialogBuilder = new Builder(this);
					dialogBuilder.setTitle("Jumping Japak Video Created!");
					dialogBuilder.setItems(options, new VideoActionListener(this, downloadLink, youtubePath));
					// Dismissing the dialog without a choice goes to CancelReloadListener.
					dialogBuilder.setOnCancelListener(new CancelReloadListener(this));
					AlertDialog optionDialog = dialogBuilder.create();
					optionDialog.show();
				} else if(jsonObject.getString("status").compareTo("false")==0){
					message = "Unable to post video please try again later";
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply, or one missing the status, downloadRelPath or youtubePath
				// key, lands here and shows the failure toast.
				e.printStackTrace();
				message = "Unable to post video please try again later";
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} else{
			message = "Internet connection unavailable. Try again later!";
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}
	
}
