/*
 * Feeds a list of schedule entries into a list view, one row per match showing both team logos,
 * the match number, date, time, venue and a reminder checkbox. Rows are inflated once and reused
 * through a ViewHolder kept as the view tag. Each bind attaches a new CheckedChangeListener, which
 * reads this adapter's context and checkedStates to write toggles back to the list and the
 * database.
 */
package com.cg.android.danceboothipl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.android.danceboothipl.R;
import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleAdapter extends BaseAdapter
{
	/**
	 * One Boolean per entry, indexed by list position and filled with false in the constructor;
	 * CheckedChangeListener calls set on it, so every bound position must be below the size fixed
	 * at construction.
	 */
	ArrayList checkedStates;
	Context context;
	private List entries;
	private Typeface typeface;
	boolean allChecked;
	boolean changed;

	public ScheduleAdapter(Context context, List entries)
	{
		this.checkedStates = new ArrayList();
		this.allChecked = false;
		this.changed = false;
		this.context = context;
		this.entries = entries;
		this.checkedStates.clear();
		// Adds false at indexes 0 to size minus 1, so three entries give [false, false, false].
		int i = 0;
		while (i < this.entries.size())
		{
			this.checkedStates.add(i, false);
			i++;
		}
		// Loaded from the assets once per adapter and applied to the versus label of each newly
		// inflated row.
		this.typeface = Typeface.createFromAsset(context.getResources()
				.getAssets(), "GROBOLD.ttf");
	}

	public final int getCount()
	{
		return this.entries.size();
	}

	public final Object getItem(int position)
	{
		return this.entries.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final ScheduleEntry entry = (ScheduleEntry) this.entries
				.get(position);

		ViewHolder holder = null;

		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are looked up once and cached in a holder.
		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.schedule_info_adapter,
					null);

			holder.teamOneLogo = ((ImageView) row
					.findViewById(R.id.adapterteamLogo));
			holder.vsText = ((TextView) row.findViewById(R.id.adapterVS));
			holder.vsText.setTypeface(this.typeface);
			holder.teamTwoLogo = ((ImageView) row
					.findViewById(R.id.adapterteamLogoTwo));

			holder.matchTitle = ((TextView) row
					.findViewById(R.id.adapterMatchTeamName));

			holder.matchTime = ((TextView) row
					.findViewById(R.id.adapterMatchTime));

			holder.matchDate = ((TextView) row
					.findViewById(R.id.adapterMatchDate));

			holder.matchVenue = ((TextView) row
					.findViewById(R.id.adapterMatchVanuePlace));

			holder.reminderCheckBox = ((CheckBox) row
					.findViewById(R.id.scheduleAdapterCheckbox));

			// The holder stored as the tag lets the else branch skip the lookups when a row is
			// reused.
			row.setTag(holder);
			convertView = row;
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A fresh listener replaces the one left by the row's previous position; because it is
		// attached before setChecked below, a state change made there runs this entry's listener
		// and stores the value the entry already holds.
		holder.reminderCheckBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this,
						position, entry));

		// Team names are compared with equals against the AppUtils constants, so getTeamOneName
		// must not return null; a name matching none of the nine sets no image here.
		if (entry.getTeamOneName().equals(AppUtils.kolkataKnightRiders))
		{
			holder.teamOneLogo.setImageResource(R.drawable.k_riders);
		} else if (entry.getTeamOneName().equals(
				AppUtils.kingsXiPunjab))
		{
			holder.teamOneLogo.setImageResource(R.drawable.king_punjab);
		} else if (entry.getTeamOneName().equals(
				AppUtils.chennaiSuperKings))
		{
			holder.teamOneLogo.setImageResource(R.drawable.super_kings);
		} else if (entry.getTeamOneName().equals(
				AppUtils.puneWarriorsIndia))
		{
			holder.teamOneLogo.setImageResource(R.drawable.pune_war);
		} else if (entry.getTeamOneName()
				.equals(AppUtils.mumbaiIndians))
		{
			holder.teamOneLogo.setImageResource(R.drawable.mumbai_indians);
		} else if (entry.getTeamOneName().equals(
				AppUtils.rajasthanRoyals))
		{
			holder.teamOneLogo.setImageResource(R.drawable.raj_royals);
		} else if (entry.getTeamOneName().equals(
				AppUtils.sunrisersHyderabad))
		{
			holder.teamOneLogo.setImageResource(R.drawable.sunrisers_hyderabad);
		} else if (entry.getTeamOneName().equals(
				AppUtils.royalChallengersBangalore))
		{
			holder.teamOneLogo
					.setImageResource(R.drawable.royal_challengers);
		} else if (entry.getTeamOneName().equals(
				AppUtils.delhiDaredevils))
		{
			holder.teamOneLogo.setImageResource(R.drawable.dare_evils);
		}
		// The same nine-way match picks the second team's logo, and getTeamTwoName must not return
		// null.
		if (entry.getTeamTwoName().equals(AppUtils.kolkataKnightRiders))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.k_riders);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.kingsXiPunjab))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.king_punjab);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.chennaiSuperKings))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.super_kings);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.puneWarriorsIndia))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.pune_war);
		} else if (entry.getTeamTwoName()
				.equals(AppUtils.mumbaiIndians))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.mumbai_indians);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.rajasthanRoyals))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.raj_royals);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.sunrisersHyderabad))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.sunrisers_hyderabad);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.royalChallengersBangalore))
		{
			holder.teamTwoLogo
					.setImageResource(R.drawable.royal_challengers);
		} else if (entry.getTeamTwoName().equals(
				AppUtils.delhiDaredevils))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.dare_evils);
		}

		// For match number 7 the title reads "#7 Match".
		holder.matchTitle.setText("#" + entry.getMatchNo()
				+ " Match");
		// Date and time both come from the one getDateTime value, formatted by two shared formats
		// in AppUtils.
		holder.matchDate.setText(AppUtils.fullDateFormat.format(entry.getDateTime()));
		holder.matchTime.setText(AppUtils.timeFormat12.format(entry.getDateTime()));
		holder.matchVenue.setText(entry.getVenue());
		holder.reminderCheckBox.setChecked(entry.isReminder());

		return convertView;
	}

}
