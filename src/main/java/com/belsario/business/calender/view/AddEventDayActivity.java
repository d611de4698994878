/*
 * Lets the user create or edit one calendar event, with start and end times, a text, a reminder
 * code and a repeat code. It saves the event through the CalenderFun database helpers and then
 * schedules a reminder. An "_id" extra above -1 switches to edit mode: onCreate loads that row and
 * initWidgets copies it into the fields. Tapping a time field opens a date-and-time dialog whose
 * pickers write into the shared date and time strings, which the dialog's confirm button reads.
 * The reminder and repeat fields open context menus that set both their text and their integer
 * code, and makeSure writes everything and finishes.
 */
package com.belsario.business.calender.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;
import com.belsario.core.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddEventDayActivity extends CalenderFun implements View.OnClickListener,DatePicker.OnDateChangedListener,TimePicker.OnTimeChangedListener {
	
	/**
	 * Tags stored on each value TextView so that onClick and onCreateContextMenu can tell the four
	 * fields apart.
	 */
	private final int TAG_STARTTIME = 1;
	private final int TAG_ENDTIME = 2;
	private final int TAG_REUPTIME = 3;
	private final int TAG_REUPTYPE = 4;
	TextView tv_startTime_value,tv_endTime_value;
	private TextView tv_reupTime_value,view_reupType_value;
	private EditText et;
	/**
	 * Reminder code 1 to 5 and repeat code 1 to 4, equal to the item ids in onCreateContextMenu.
	 * The defaults 2 and 1 match the initial texts _10_retime and _once_retype set in initWidgets,
	 * so a code and its text must be changed together.
	 */
	private int retime = 2;
	private int retype = 1;
	/**
	 * Row id of the event being edited, or -1 for a new event.
	 */
	private int upGradID;
	private String selectTime;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ArrayList<IEvent> events;
	/**
	 * Each dialog is built on the first tap and reused after that; later taps reset date and time
	 * but do not re-initialise the pickers.
	 */
	AlertDialog startDialog;
	AlertDialog endDialog;
	private void hideSoftInput(IBinder token){
		// Without a window token there is no keyboard to hide.
		if (token!=null) {
	        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addeventday);
		upGradID = getIntent().getIntExtra("_id",-1);
		// The table must exist before the edit-mode query below reads it.
		createTable();
		selectTime=getIntent().getStringExtra("selectTime");
		if (upGradID>-1) {
			events = query("id = ?", new String[]{String.valueOf(upGradID)});
		}
		initWidgets();
	}
	
	private void initWidgets() {
		TextView title = (TextView) findViewById(R.id.addevent_title);
		title.setText(R.string._addevent_title);
		et = (EditText) findViewById(R.id.et_event_name);
		//开始时间
		View view = findViewById(R.id.starttime);
		TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
		tv_key.setText(R.string._starttime);
		tv_startTime_value = (TextView) view.findViewById(R.id.tv_value);
		// With a selectTime from the calendar screen, the text is that day joined by a space to
		// getIndexTime(); otherwise it is getTime(). onClick later parses this text with
		// yyyy-MM-dd HH:mm:ss, so both forms must fit that pattern.
		tv_startTime_value.setText(TextUtils.isEmpty(selectTime)?getTime():new StringBuilder(selectTime).append(" ").append(getIndexTime()).toString());
		tv_startTime_value.setTag(TAG_STARTTIME);
		tv_startTime_value.setOnClickListener(this);
		//结束时间
		View view1 = findViewById(R.id.endtime);
		TextView tv_key1 = (TextView) view1.findViewById(R.id.tv_key);
		tv_key1.setText(R.string._endtime);
		tv_endTime_value = (TextView) view1.findViewById(R.id.tv_value);
		tv_endTime_value.setText(TextUtils.isEmpty(selectTime)?getTime():new StringBuilder(selectTime).append(" ").append(getIndexTime()).toString());
		tv_endTime_value.setTag(TAG_ENDTIME);
		tv_endTime_value.setOnClickListener(this);
		//提醒时间
		View view2 = findViewById(R.id.reuptime);
		TextView tv_key2 = (TextView) view2.findViewById(R.id.tv_key);
		tv_key2.setText("提醒");
		tv_reupTime_value = (TextView) view2.findViewById(R.id.tv_value);
		tv_reupTime_value.setText(R.string._10_retime);
		tv_reupTime_value.setTag(TAG_REUPTIME);
		tv_reupTime_value.setOnClickListener(this);
		// Registering the field for a context menu lets onClick open the menu with openContextMenu
		// on a plain tap.
		tv_reupTime_value.setOnCreateContextMenuListener(this);
		//重复频率
		View view3 = findViewById(R.id.reuptype);
		TextView tv_key3 = (TextView) view3.findViewById(R.id.tv_key);
		tv_key3.setText("重复");
		view_reupType_value = (TextView) view3.findViewById(R.id.tv_value);
		view_reupType_value.setText(R.string._once_retype);
		view_reupType_value.setTag(TAG_REUPTYPE);
		view_reupType_value.setOnClickListener(this);
		view_reupType_value.setOnCreateContextMenuListener(this);
		
		if (upGradID>-1) {
			// Expects the onCreate query to have returned the row; get(0) takes the first match.
			IEvent event = events.get(0);
			tv_startTime_value.setText(event.getDateStart());
			tv_endTime_value.setText(event.getDateEnd());
			tv_reupTime_value.setText(event.getReTime());
			view_reupType_value.setText(event.getReType());
			et.setText(event.getEvent());
			String savedReTime = event.getReTime();
			// The saved reminder text is matched against the menu strings to recover its code. A
			// text that matches none leaves the default 2, and in the same way retype keeps 1.
			if(savedReTime != null && savedReTime.equals(getResources().getString(R.string._30_retime))){
				retime = 1;
			}else if(savedReTime != null && savedReTime.equals(getResources().getString(R.string._10_retime))){
				retime = 2;
			}else if(savedReTime != null && savedReTime.equals(getResources().getString(R.string._5_retime))){
				retime = 3;
			}else if(savedReTime != null && savedReTime.equals(getResources().getString(R.string._on_retime))){
				retime = 4;
			}else if(savedReTime != null && savedReTime.equals(getResources().getString(R.string._never_retime))){
				retime = 5;
			}
			String savedReType = event.getReType();
			if(savedReType != null && savedReType.equals(getResources().getString(R.string._once_retype))){
				retype = 1;
			}else if(savedReType != null && savedReType.equals(getResources().getString(R.string._5_per_retype))){
				retype = 2;
			}else if(savedReType != null && savedReType.equals(getResources().getString(R.string._10_per_retype))){
				retype = 3;
			}else if(savedReType != null && savedReType.equals(getResources().getString(R.string._15_per_retype))){
				retype = 4;
			}
		}
	}
	public void backView(View view){
		finish();
	}
	public void cancle(View view){
		finish();
	}
	//确定后将日程保存到数据库
	public void makeSure(View view){
		// Only a completely empty text is refused; text made only of spaces is saved.
		if("".equals(et.getText().toString())){
			Toast.makeText(this, R.string._evcont, Toast.LENGTH_SHORT).show();
		}else{
			ContentValues values = new ContentValues();
			values.put("startdate", tv_startTime_value.getText().toString());
			values.put("enddate",tv_endTime_value.getText().toString());
			values.put("event", et.getText().toString());
			values.put("retime",retime);
			values.put("retype",retype);
			// An update keeps the existing id. An insert narrows the new long row id to int, and
			// that id is passed to addReminder so the reminder is tied to this row.
			int id = upGradID;
			if (upGradID>-1) {
				updateEvent(values, upGradID);
			}else{
				id = (int) insertEvent(values);
			}
			//添加提醒
			addReminder(values.getAsString("startdate"), retime, retype,id);
			LogUtil.log("AddEventDayActivity", "an event inserted into table****");
			finish();
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Group 0 holds the reminder choices and group 1 the repeat choices; onContextItemSelected
		// relies on these groups and on item ids being equal to the stored codes.
		int tag = (Integer)v.getTag();
		if (tag==TAG_REUPTIME) {
			menu.add(0, 1, 0, R.string._30_retime);
			menu.add(0, 2, 0, R.string._10_retime);
			menu.add(0, 3, 0, R.string._5_retime);
			menu.add(0, 4, 0, R.string._on_retime);
			menu.add(0, 5, 0, R.string._never_retime);
		}else if (tag==TAG_REUPTYPE) {
			menu.add(1, 1, 0, R.string._once_retype);
			menu.add(1, 2, 0, R.string._5_per_retype);
			menu.add(1, 3, 0, R.string._10_per_retype);
			menu.add(1, 4, 0, R.string._15_per_retype);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		//提醒时间
		if (item.getGroupId()==0) {
			// An id outside the cases falls through the switch and leaves both the text and the
			// code unchanged.
			switch (item.getItemId()) {
			case 1:
				tv_reupTime_value.setText(R.string._30_retime);
				retime = 1;
				break;
			case 2:
				tv_reupTime_value.setText(R.string._10_retime);
				retime = 2;
				break;
			case 3:
				tv_reupTime_value.setText(R.string._5_retime);
				retime = 3;
				break;
			case 4:
				tv_reupTime_value.setText(R.string._on_retime);
				retime = 4;
				break;
			case 5:
				tv_reupTime_value.setText(R.string._never_retime);
				retime = 5;
				break;
			}
		}else if (item.getGroupId()==1) { //重复频率
			switch (item.getItemId()) {
			case 1:
				view_reupType_value.setText(R.string._once_retype);
				retype = 1;
				break;
			case 2:
				view_reupType_value.setText(R.string._5_per_retype);
				retype = 2;
				break;
			case 3:
				view_reupType_value.setText(R.string._10_per_retype);
				retype = 3;
				break;
			case 4:
				view_reupType_value.setText(R.string._15_per_retype);
				retype = 4;
				break;
			}
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		// The tapped field's text is parsed: the current time, the date from the calendar, or the
		// time confirmed last.
		final Calendar calendar = Calendar.getInstance();
		if ((Integer) v.getTag() == TAG_STARTTIME) {
			calendar.setTime(DateUtils.StringToDate(tv_startTime_value.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
		}else if ((Integer) v.getTag() == TAG_ENDTIME){
			calendar.setTime(DateUtils.StringToDate(tv_endTime_value.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
		}
		// For the other two tags the calendar still holds the current time. The formatted text is
		// split at the space into date and time, so a text ending in " 14:05:00" yields time
		// "14:05:00".
		String str = formater.format(calendar.getTime()).trim();

		String dateStr[] = str.split(" ");
		// In edit mode, date, time and the picker's start date all come from the start field, even
		// when the end field was tapped.
		if(upGradID>-1){
			dateStr = tv_startTime_value.getText().toString().trim().split(" ");
			calendar.setTime(DateUtils.StringToDate(tv_startTime_value.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss"));
		}
		// These seed the values the confirm button reads; the pickers' listeners overwrite them
		// only when the user changes a picker.
		date = dateStr[0];
		time = dateStr[1];
		switch ((Integer) v.getTag()) {
		case TAG_STARTTIME:
			//开始时间time picker和date picker
			if (startDialog == null) {
				startDialog = new AlertDialog.Builder(this).create();
				// show() runs first so the AlertDialog installs its own views before
				// setContentView swaps in R.layout.datepick; findViewById works only after that.
				startDialog.show();
				startDialog.setContentView(R.layout.datepick);
				startDialog.setTitle("设置开始时间");
				TimePicker tp = (TimePicker) startDialog.findViewById(R.id.timepicker);
				tp.setOnTimeChangedListener(this);
				DatePicker dp = (DatePicker) startDialog.findViewById(R.id.datepicker);
				// The date picker starts at the date chosen above; the time picker is not set
				// here.
				dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE), this);
				Button sure = (Button) startDialog.findViewById(R.id.btn_sure);
				Button cancle = (Button) startDialog.findViewById(R.id.btn_cancle);
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							Date d = DateUtils.StringToDate(date + " " + time, "yyyy-MM-dd HH:mm:ss");
							
								tv_startTime_value.setText(formater.format(d));
							//开始时间设置之后，自动设置结束时间等于开始时间的后一天
							Calendar c = Calendar.getInstance();
							c.setTime(d);
							// Confirming a start of 08:30 on some day sets the end to 08:30 on the
							// next day, through DateUtils.getFullTimeStr.
							c.add(Calendar.DATE, 1);
							tv_endTime_value.setText(DateUtils.getFullTimeStr(c));
							startDialog.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDialog.dismiss();
					}
				});
				tp.setIs24HourView(true);
			}else{
				startDialog.show();
			}
			break;
			//结束时间time pick和date pick设置
		case TAG_ENDTIME:
			if (endDialog == null) {
				endDialog = new AlertDialog.Builder(this).create();
				endDialog.show();
				endDialog.setContentView(R.layout.datepick);
				endDialog.setTitle("设置结束时间");
				TimePicker tp = (TimePicker) endDialog.findViewById(R.id.timepicker);
				tp.setOnTimeChangedListener(this);
				DatePicker dp = (DatePicker) endDialog.findViewById(R.id.datepicker);
				dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE), this);
				Button sure = (Button) endDialog.findViewById(R.id.btn_sure);
				Button cancle = (Button) endDialog.findViewById(R.id.btn_cancle);
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Date date_end = DateUtils.StringToDate(date + " "+time, "yyyy-MM-dd HH:mm:ss");
						Date date_start = DateUtils.StringToDate(tv_startTime_value.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss");
						//先判断结束时间不早于开始时间
						if(date_end.before(date_start)){
							Toast.makeText(AddEventDayActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
						}else{
							tv_endTime_value.setText(formater.format(DateUtils.StringToDate(date + " " + time, "yyyy-MM-dd HH:mm:ss")));
						}
						endDialog.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endDialog.dismiss();
					}
				});
				tp.setIs24HourView(true);
			}else{
				endDialog.show();
			}
			break;
		case TAG_REUPTIME:
			// Shows the menu that onCreateContextMenu builds for this field's tag.
			openContextMenu(v);
			break;
		case TAG_REUPTYPE:
			openContextMenu(v);
			break;
		}
	}
	
	/**
	 * Shared by both dialogs: the pickers of whichever dialog is open write here, with this
	 * activity as their listener.
	 */
	String date;
	String time;
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The month index is zero-based, hence the +1. There is no zero padding, so monthOfYear 2
		// and day 5 give "-3-5".
		date =  year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
	}
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Hour 9 and minute 5 give "9:5:00"; seconds are always zero.
		time = hourOfDay+":"+minute+":00";
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on touch down. The event is always passed on, so the tap still reaches its
		// target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The focused EditText's bounds in window coordinates; a touch strictly inside them
			// keeps the keyboard open.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	@Override
	public void finish() {
		// The transition is set after super.finish, so every exit path, including makeSure,
		// backView and cancle, slides out to the right.
		super.finish();
		//关闭右滑动画，右进右出
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
