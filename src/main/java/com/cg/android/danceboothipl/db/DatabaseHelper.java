/*
 * Opens the SQLite database IPL.db at version 1 through ORMLite, using the table configuration in
 * the raw ormlite_config resource, creates the schedule table on first open and hands out one
 * cached DAO for ScheduleEntry.
 */
package com.cg.android.danceboothipl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cg.android.danceboothipl.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private Dao dao = null;

	public DatabaseHelper(Context context)
	{
		super(context, "IPL.db", null, 1, R.raw.ormlite_config);
	}

	public final Dao getScheduleDao()
			throws SQLException
	{
		// The DAO is created on the first request and reused by every later caller of this helper.
		if (this.dao == null)
		{
			this.dao = getDao(ScheduleEntry.class);
		}
		return this.dao;
	}

	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource)
	{
		try
		{
			TableUtils.createTable(connectionSource,
					ScheduleEntry.class);
		} catch (SQLException e)
		{
			// onCreate cannot throw SQLException, so a failure surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion,
			int newVersion)
	{
		try
		{
			// The table is dropped and created again empty at the new version.
			TableUtils.dropTable(connectionSource,
					ScheduleEntry.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

}
