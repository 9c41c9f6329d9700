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

/**
 * List adapter for schedule rows; checkedStates holds one Boolean per entry, indexed by position.
 */
public final class ScheduleAdapter extends BaseAdapter
{
	ArrayList checkedStates;
	Context context;
	private List entries;
	private Typeface typeface;
	boolean allChecked;
	boolean changed;

	public ScheduleAdapter(Context paramContext, List paramList)
	{
		this.checkedStates = new ArrayList();
		this.allChecked = false;
		this.changed = false;
		this.context = paramContext;
		this.entries = paramList;
		this.checkedStates.clear();
		int i = 0;
		// Seed one false per entry so later set(position, ...) calls in the listener stay in
		// range; the list is not resized if entries changes.
		while (i < this.entries.size())
		{
			this.checkedStates.add(i, Boolean.valueOf(false));
			i++;
		}
		this.typeface = Typeface.createFromAsset(paramContext.getResources()
				.getAssets(), "GROBOLD.ttf");
	}

	public final int getCount()
	{
		return this.entries.size();
	}

	public final Object getItem(int paramInt)
	{
		return this.entries.get(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	/**
	 * Rows are recycled, so every field of the holder must be reset here or a reused row shows the
	 * previous match's values.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final ScheduleEntry localScheduleEntry = (ScheduleEntry) this.entries
				.get(position);

		// The holder is built once per inflated row and stored as its tag, avoiding repeated
		// findViewById on recycled rows.
		ViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater layoutinflater = (LayoutInflater) this.context
					.getSystemService("layout_inflater");
			// Inflating with a null parent means the layout's root layout params are not applied.
			View row = layoutinflater.inflate(R.layout.schedule_info_adapter,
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

			row.setTag(holder);
			convertView = row;
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced before setChecked below; otherwise setChecked on a recycled row
		// would fire the old row's listener and write the wrong entry to the database.
		holder.reminderCheckBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this,
						position, localScheduleEntry));

		// A team name matching none of these constants leaves the recycled image unchanged, so a
		// reused row can show a stale logo.
		if (localScheduleEntry.getTeamOneName().equals(AppUtils.kolkataKnightRiders))
		{
			holder.teamOneLogo.setImageResource(R.drawable.k_riders);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.kingsXiPunjab))
		{
			holder.teamOneLogo.setImageResource(R.drawable.king_punjab);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.chennaiSuperKings))
		{
			holder.teamOneLogo.setImageResource(R.drawable.super_kings);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.puneWarriorsIndia))
		{
			holder.teamOneLogo.setImageResource(R.drawable.pune_war);
		} else if (localScheduleEntry.getTeamOneName()
				.equals(AppUtils.mumbaiIndians))
		{
			holder.teamOneLogo.setImageResource(R.drawable.mumbai_indians);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.rajasthanRoyals))
		{
			holder.teamOneLogo.setImageResource(R.drawable.raj_royals);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.sunrisersHyderabad))
		{
			holder.teamOneLogo.setImageResource(R.drawable.sunrisers_hyderabad);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.royalChallengersBangalore))
		{
			holder.teamOneLogo
					.setImageResource(R.drawable.royal_challengers);
		} else if (localScheduleEntry.getTeamOneName().equals(
				AppUtils.delhiDaredevils))
		{
			holder.teamOneLogo.setImageResource(R.drawable.dare_evils);
		}
		// Same mapping for the second team, with the same stale-logo behaviour on an unknown name.
		if (localScheduleEntry.getTeamTwoName().equals(AppUtils.kolkataKnightRiders))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.k_riders);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.kingsXiPunjab))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.king_punjab);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.chennaiSuperKings))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.super_kings);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.puneWarriorsIndia))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.pune_war);
		} else if (localScheduleEntry.getTeamTwoName()
				.equals(AppUtils.mumbaiIndians))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.mumbai_indians);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.rajasthanRoyals))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.raj_royals);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.sunrisersHyderabad))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.sunrisers_hyderabad);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.royalChallengersBangalore))
		{
			holder.teamTwoLogo
					.setImageResource(R.drawable.royal_challengers);
		} else if (localScheduleEntry.getTeamTwoName().equals(
				AppUtils.delhiDaredevils))
		{
			holder.teamTwoLogo.setImageResource(R.drawable.dare_evils);
		}

		holder.matchTitle.setText("#" + localScheduleEntry.getMatchNo()
				+ " Match");
		// dateTime is epoch milliseconds, the same value the reminder offset in DataLoadTask
		// subtracts from.
		holder.matchDate.setText(AppUtils.fullDateFormat.format(Long
				.valueOf(localScheduleEntry.getDateTime())));
		holder.matchTime.setText(AppUtils.timeFormat12.format(Long
				.valueOf(localScheduleEntry.getDateTime())));
		holder.matchVenue.setText(localScheduleEntry.getVenue());
		// This call also triggers the listener attached above, which writes the unchanged value
		// back through the DAO.
		holder.reminderCheckBox.setChecked(localScheduleEntry.isReminder());

		return convertView;
	}

}
