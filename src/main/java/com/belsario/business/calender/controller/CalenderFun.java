/*
 * An activity that wraps the zf_cal_table SQLite table. Each database method opens its own
 * CalenderDbHelper, does one operation and closes the database, so no connection is kept between
 * calls. Query rows become IEvent objects, and addReminder hands scheduling to AlarmManagers. It
 * also sets a custom closing transition and formats the current time as text.
 */
package com.belsario.business.calender.controller;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.data.db.CalenderDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据库操作封装类，创建数据库，增删改查，创建提醒
 * 
 * 
 */
public class CalenderFun extends FragmentActivity {

	private final String DB_NAME = "zf_cal_db";
	private final String TABLE_NAME = "zf_cal_table";
	private final int DB_VERSION = 1;

	/**
	 * Shared by query and orderQuery. Each call clears and refills this same list and returns it,
	 * so a list obtained earlier changes when either method runs again.
	 */
	private ArrayList<IEvent> list;

	// ********************************************* 增删改查 操作 */
	/**
	 * 插入数据
	 * 
	 * @param values
	 *            待插入的数据封装成ContentValues类型
	 * @return 新行的id（id列是自增主键，与rowid相同）
	 */
	public long insertEvent(ContentValues values) {
		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row could not be inserted.
		long id = db.insert(TABLE_NAME, null, values);
		db.close();
		return id;
	}

	/**
	 * 更新数据
	 * 
	 * @param values
	 *            待更新的数据封装成ContentValues类型
	 * @param id
	 *            待更新数据的id号
	 */
	public void updateEvent(ContentValues values, int id) {
		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows are matched on the id column. An id with no row updates nothing and raises no
		// error.
		db.update(TABLE_NAME, values, "id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * 查询数据 （按照自定义方式）
	 * 
	 * @param selection
	 *            限定查询参数值
	 * @param selectionArgs
	 *            限定查询参数对应的数值
	 * @return
	 */
	public ArrayList<IEvent> query(String selection, String[] selectionArgs) {
		if (list == null) {
			list = new ArrayList<IEvent>();
		} else {
			list.clear();
		}

		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		// selection and selectionArgs go straight to SQLite, and a null selection returns every
		// row.
		Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "startdate", "enddate", "event", "retime", "retype" }, selection, selectionArgs,
				null, null, null);
		while (cursor.moveToNext()) {// 游标移动直至结束
			int _id = cursor.getInt(cursor.getColumnIndex("id"));
			String _startdate = cursor.getString(cursor.getColumnIndex("startdate"));
			String _enddate = cursor.getString(cursor.getColumnIndex("enddate"));
			String _event = cursor.getString(cursor.getColumnIndex("event"));
			// retime and retype are stored option indices that IEvent turns into text through its
			// arrays. A value outside those arrays throws ArrayIndexOutOfBoundsException in the
			// constructor.
			int _retime = cursor.getInt(cursor.getColumnIndex("retime"));
			int _retype = cursor.getInt(cursor.getColumnIndex("retype"));

			IEvent event = new IEvent(_id, _startdate, _enddate, _event, _retime, _retype);
			list.add(event);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 按照开始时间降序的方式查询所有的数据
	 * 
	 * @return
	 */
	public ArrayList<IEvent> orderQuery() {
		if (list == null) {
			list = new ArrayList<IEvent>();
		} else {
			list.clear();
		}

		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 查询数据
		Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "startdate", "enddate", "event", "retime", "retype" }, null, null, null, null,
				"startdate" + " desc");
		// Rows arrive in descending order of startdate, compared as the stored text.
		while (cursor.moveToNext()) {// 游标移动直至结束
			int _id = cursor.getInt(cursor.getColumnIndex("id"));
			String _startdate = cursor.getString(cursor.getColumnIndex("startdate"));
			String _enddate = cursor.getString(cursor.getColumnIndex("enddate"));
			String _event = cursor.getString(cursor.getColumnIndex("event"));
			int _retime = cursor.getInt(cursor.getColumnIndex("retime"));
			int _retype = cursor.getInt(cursor.getColumnIndex("retype"));

			IEvent event = new IEvent(_id, _startdate, _enddate, _event, _retime, _retype);
			list.add(event);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 根据数据ID值删除数据
	 * 
	 * @param id
	 *            待删数据的值
	 */
	public void delateEventByID(int id) {
		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete(TABLE_NAME, "id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * 多条数据删除
	 * 
	 * @param ids
	 *            待删除数据的ID集合
	 */
	public void delateEventsByIDs(ArrayList<Integer> ids) {
		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Each id gets its own delete statement outside any transaction. An empty list only opens
		// and closes the database.
		for (int i = 0; i < ids.size(); i++) {
			// 删除操作
			db.delete(TABLE_NAME, "id=?", new String[] { String.valueOf(ids.get(i)) });
		}
		db.close();
	}

	/**
	 * 创建表操作
	 */
	public void createTable() {
		CalenderDbHelper helper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		// The database is opened through the helper and closed at once, so nothing is done beyond
		// what the helper does on opening.
		helper.getReadableDatabase().close();
	}

	// ********************************************* 提醒闹钟 */

	/**
	 * 注册通知
	 * 
	 * @param startDate
	 *            通知时间
	 * @param millis
	 *            提醒时间选项，对应IEvent.reupTimes的索引
	 */
	public void addReminder(String startDate, int millis, int reupType, int id) {
		// millis is the reminder option index (1 to 5), not milliseconds, and it becomes reupTime
		// in AlarmManagers.register. id serves as the alarm's request code.
		AlarmManagers.register(this, startDate, millis, reupType, id);
	}

	// ********************************************* 界面及时间操作 */

	/**
	 * 结束当前界面
	 */
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the push_right animations replace the default closing
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 系统返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first calls this class's finish, so the custom transition applies, and the key
			// then still reaches the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTime() {
		Calendar mCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();
		// Formats the present moment in the device's default time zone.
		currentDate.setTime(mCalendar.getTimeInMillis());
		return sdf.format(currentDate);
	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public String getIndexTime() {
		Calendar mCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date currentDate = new Date();
		currentDate.setTime(mCalendar.getTimeInMillis());
		return sdf.format(currentDate);
	}
}
