/*
 * Home screen that shows the next upcoming match from the schedule database, with its date, time,
 * venue and both team logos. It also has buttons into dance mode, the match schedule and two fixed
 * web pages. onCreate looks up the views, applies the custom typeface to the versus label and
 * makes this activity the click listener for all four buttons. onResume runs the query again on
 * every return to the screen, so the match shown moves on once the previous one has started.
 */
package com.cg.android.danceboothipl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Calendar;

public class MainActivity extends SherlockActivity implements OnClickListener {

	/**
	 * Loaded from the GROBOLD.ttf asset and applied only to the versus text.
	 */
	private Typeface typeface;
	/**
	 * These views are filled in onResume from the next match; until then, and whenever no match is
	 * found, they show the layout's own contents.
	 */
	TextView timeView;
	TextView dateView;
	TextView venueView;
	ImageView teamOneLogo;
	ImageView teamTwoLogo;

	private ImageButton danceModeButton;
	private ImageButton scheduleButton;
	ImageButton facebookButton;
	ImageButton ringtoneButton;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		typeface = Typeface.createFromAsset(getResources().getAssets(),
				"GROBOLD.ttf");
		TextView versusText = (TextView) this.findViewById(R.id.maineviewVS);
		versusText.setTypeface(this.typeface);

		timeView = (TextView) findViewById(R.id.mainViewTime);
		dateView = (TextView) findViewById(R.id.mainViewDate);
		venueView = (TextView) findViewById(R.id.mainViewMatchVanue);
		teamOneLogo = (ImageView) findViewById(R.id.teamLogoOne);
		teamTwoLogo = (ImageView) findViewById(R.id.teamLogoTwo);
		facebookButton = (ImageButton) findViewById(R.id.facebookButton);
		ringtoneButton = (ImageButton) findViewById(R.id.ringtoneButton);

		facebookButton.setOnClickListener(this);
		ringtoneButton.setOnClickListener(this);

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.prefsEditor = this.prefs.edit();
		this.danceModeButton = (ImageButton) this.findViewById(R.id.danceModeButton);
		this.scheduleButton = (ImageButton) this.findViewById(R.id.mainscheduleButton);
		this.danceModeButton.setOnClickListener(this);
		this.scheduleButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Builds an ORMLite query on the schedule DAO obtained through the shared helper.
			QueryBuilder teamQueryBuilder = AppUtils.getHelper(this).getScheduleDao().queryBuilder();
			// Ascending by match time from now on, so queryForFirst gives the next upcoming match.
			teamQueryBuilder.orderBy("MATCH_DATE_TIME", true);
			// SelectArg binds the current time as a query argument instead of writing it into the
			// SQL text. For example, with matches starting one hour ago, in two hours and
			// tomorrow, the filter drops the first, and the ascending order puts the two-hour one
			// first.
			teamQueryBuilder.where().gt("MATCH_DATE_TIME", new SelectArg(System.currentTimeMillis()));
			// queryForFirst returns null when no match is ahead; the fields then keep their
			// layout defaults.
			ScheduleEntry teamQueryResult = (ScheduleEntry) teamQueryBuilder.queryForFirst(); 
			if(teamQueryResult == null){
				return;
			}
			// A fresh Calendar reads the current time again, a moment after the query ran.
			Calendar calendar = Calendar.getInstance();
			String logMessage = "date" + teamQueryResult.getTeamOneName();
			AppUtils.noOp();
			// If the match found has started meanwhile, the fields keep their layout defaults.
			if(calendar.getTimeInMillis() < teamQueryResult.getDateTime()){
				// The AppUtils formatters receive the millisecond value directly.
				this.dateView.setText(AppUtils.fullDateFormat.format(teamQueryResult.getDateTime()));
				this.timeView.setText(AppUtils.timeFormat12.format(teamQueryResult.getDateTime()));
				this.venueView.setText(teamQueryResult.getVenue());
				
				
				// The first team's name is compared with nine name constants in AppUtils; a name
				// that matches none leaves that logo unchanged, showing the layout default or
				// whatever an earlier resume set.
				if(teamQueryResult.getTeamOneName().equals(AppUtils.kolkataKnightRiders)){
					this.teamOneLogo.setImageResource(R.drawable.k_riders);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.kingsXiPunjab)){
					this.teamOneLogo.setImageResource(R.drawable.king_punjab);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.chennaiSuperKings)){
					this.teamOneLogo.setImageResource(R.drawable.super_kings);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.puneWarriorsIndia)){
					this.teamOneLogo.setImageResource(R.drawable.pune_war);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.mumbaiIndians)){
					this.teamOneLogo.setImageResource(R.drawable.mumbai_indians);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.rajasthanRoyals)){
					this.teamOneLogo.setImageResource(R.drawable.raj_royals);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.sunrisersHyderabad)){
					this.teamOneLogo.setImageResource(R.drawable.sunrisers_hyderabad);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.royalChallengersBangalore)){
					this.teamOneLogo.setImageResource(R.drawable.royal_challengers);
				}else if(teamQueryResult.getTeamOneName().equals(AppUtils.delhiDaredevils)){
					this.teamOneLogo.setImageResource(R.drawable.dare_evils);
				}
				
				// The second team uses the same mapping as above, so a change to the team list has
				// to be made in both chains.
				if(teamQueryResult.getTeamTwoName().equals(AppUtils.kolkataKnightRiders)){
					this.teamTwoLogo.setImageResource(R.drawable.k_riders);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.kingsXiPunjab)){
					this.teamTwoLogo.setImageResource(R.drawable.king_punjab);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.chennaiSuperKings)){
					this.teamTwoLogo.setImageResource(R.drawable.super_kings);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.puneWarriorsIndia)){
					this.teamTwoLogo.setImageResource(R.drawable.pune_war);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.mumbaiIndians)){
					this.teamTwoLogo.setImageResource(R.drawable.mumbai_indians);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.rajasthanRoyals)){
					this.teamTwoLogo.setImageResource(R.drawable.raj_royals);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.sunrisersHyderabad)){
					this.teamTwoLogo.setImageResource(R.drawable.sunrisers_hyderabad);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.royalChallengersBangalore)){
					this.teamTwoLogo.setImageResource(R.drawable.royal_challengers);
				}else if(teamQueryResult.getTeamTwoName().equals(AppUtils.delhiDaredevils)){
					this.teamTwoLogo.setImageResource(R.drawable.dare_evils);
				}
			}
		} catch (SQLException e) {
			// A database error is only printed, and the screen keeps whatever it showed before.
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Buttons are identified by reference against the fields set in onCreate; a click from any
		// other view does nothing.
		if (this.danceModeButton == v) {
			// Dance mode begins with CropImage, where the user prepares the image that DanceMode
			// and JapakDance later receive as FILE_NAME.
			startActivity(new Intent(this, CropImage.class));
		} else if(this.scheduleButton == v){
			startActivity(new Intent(this, MatchSchedule.class));
		} else if(this.facebookButton == v){
			// ACTION_VIEW with a web address lets the system choose an app to open the page.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://www.facebook.com/ExampleChannel"));
			startActivity(intent);
		} else if(this.ringtoneButton == v){
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://203.0.113.10/ringtone.html"));
			startActivity(intent);
		}
	}
}
