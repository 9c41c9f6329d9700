/*
 * Lets the user pick one of three dance moves, then opens JapakDance with the image path this
 * activity was started with plus a MOVE value of 6, 4 or 0.
 */
package com.cg.android.danceboothipl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;

public class DanceMode extends SherlockActivity implements OnClickListener{

	private static final String TAG = DanceMode.class.getSimpleName();
	
	private ImageButton sixStepButton;
	private ImageButton fourStepButton;
	private ImageButton wicketStepButton;
	private String fileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views are inflated with it.
		setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dance_mode);
		fileName = getIntent().getStringExtra("FILE_NAME");
		sixStepButton = (ImageButton) findViewById(R.id.sixStepButton);
		fourStepButton = (ImageButton) findViewById(R.id.fourStepButton);
		wicketStepButton = (ImageButton) findViewById(R.id.wicketStepButton);
		sixStepButton.setOnClickListener(this);
		fourStepButton.setOnClickListener(this);
		wicketStepButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new intent is built on each click and always forwards fileName unchanged; if the view
		// matches none of the three buttons, MOVE is left out and JapakDance falls back to 6.
		Intent danceIntent = new Intent(this, JapakDance.class);
		danceIntent.putExtra("FILE_NAME", fileName);
		if(v == sixStepButton){
			danceIntent.putExtra("MOVE", 6);
		} else if(v == fourStepButton){
			danceIntent.putExtra("MOVE", 4);
		} else if(v == wicketStepButton){
			danceIntent.putExtra("MOVE", 0);
		}
		startActivity(danceIntent);
	}
}
