/*
 * Keeps one schedule row's reminder checkbox in step with storage: each toggle records the new
 * state in the adapter's per-position list, sets the entry's reminder flag and writes the entry
 * back through the schedule DAO.
 */
package com.cg.android.danceboothipl.adapter;

import android.widget.CompoundButton;

import com.cg.android.danceboothipl.db.DatabaseHelper;
import com.cg.android.danceboothipl.db.ScheduleEntry;
import com.cg.android.danceboothipl.utils.AppUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

final class CheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener
{
	private final int position;
	private final ScheduleEntry entry;
	final ScheduleAdapter adapter;

	CheckedChangeListener(ScheduleAdapter adapter, int position, ScheduleEntry entry)
	{
		this.adapter = adapter;
		this.position = position;
		this.entry = entry;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		try
		{
			DatabaseHelper helper = AppUtils
					.getHelper(this.adapter.context);
			Dao dao = helper.getScheduleDao();
			if (isChecked)
			{
				this.adapter.checkedStates.set(this.position, true);
				this.entry.setReminder(true);
			} else
			{
				this.adapter.checkedStates.set(this.position, false);
				this.entry.setReminder(false);
			}
			// On SQLException the in-memory list and entry keep the new state although the stored
			// row was not updated.
			dao.update(this.entry);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

}
