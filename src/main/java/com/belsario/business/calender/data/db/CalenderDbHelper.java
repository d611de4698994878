/*
 * Creates the SQLite schema for locally stored calendar events. On first open, onCreate builds the
 * single table zf_cal_table, keyed by an autoincrement id. onUpgrade only writes a log line, so
 * raising VERSION leaves the existing table as it is.
 */
package com.belsario.business.calender.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CalenderDbHelper extends SQLiteOpenHelper {
	
	public static final int VERSION =2;
	
	private static final String TAG ="CalenderDbHelper";

	public CalenderDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		
		super(context, name, factory, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "create Database------------->");
		// The retime and retype columns take the integer codes that AddEventDayActivity writes, 1
		// to 5 and 1 to 4.
		db.execSQL("create table zf_cal_table(id integer primary key autoincrement," +
				"startdate datetime,enddate datetime,event text,retime integer,retype integer)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "update Database------------->");
	}

}
