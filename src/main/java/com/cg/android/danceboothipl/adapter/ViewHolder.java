/*
 * Caches a schedule row's child views so ScheduleAdapter can rebind a reused row without looking
 * them up again.
 */
package com.cg.android.danceboothipl.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	TextView matchTime;
	TextView matchVenue;
	ImageView teamOneLogo;
	ImageView teamTwoLogo;
	TextView matchTitle;
	TextView matchDate;
	TextView vsText;
	CheckBox reminderCheckBox;
}
