/*
 * Shows the calendar screen. Each onResume reads all events, hands them to a new
 * MyCalendarFragment, and registers a listener that fills the fragment's list adapter with the
 * events starting on the tapped day. The view methods return to today, open AddEventDayActivity
 * for the selected day, or open MyEventListActivity.
 */
package com.belsario.business.calender.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.customcalendar.adpter.EventListAdapter;
import com.belsario.business.calender.view.customcalendar.fragment.MyCalendarFragment;
import com.belsario.business.calender.view.customcalendar.fragment.MyCalendarFragment.queryEventListener;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalenderOoActivity extends CalenderFun {
	private MyCalendarFragment myCalenderFragment;
	/** 
	 * Called when the activity is first created. 
	 */ 
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calenderoo);
		// The table must exist before onResume queries it.
		createTable();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so events saved elsewhere appear on return. Each run replaces
		// the fragment with a fresh one.
		ArrayList<IEvent> events = query(null, null);
		// The handler adds nothing to the default message handling.
		myCalenderFragment = new MyCalendarFragment(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		},events);
		myCalenderFragment.setQueryEventListener(new queryEventListener() {
			
			@Override
			public void queryEvent(EventListAdapter adapter,String time) {
				//两个时间-->
				Calendar calendar = Calendar.getInstance();
				// The range runs from the selected day's 00:00:00 to its 23:59:59. BETWEEN is
				// inclusive, so the upper bound stops a second before the next day.
				calendar.setTime(DateUtils.stringToDate(time));
				calendar.add(Calendar.DATE, 1);
				calendar.add(Calendar.SECOND, -1);
				
				ArrayList<IEvent> events = query("startdate between datetime (?) and datetime (?)", new String[]{time,DateUtils.getFullTimeStr(calendar)});
				// The matching rows replace the adapter's data, so the list shows only the tapped
				// day's events.
				adapter.upGradeDataList(events);
			}
		});
		// replace removes whatever fragment an earlier onResume attached.
		getSupportFragmentManager().beginTransaction().replace(R.id.re_cotent, myCalenderFragment).show(myCalenderFragment).commit();
	}

	public void backView(View view){
		finish();
	}
	public void returnToToday(View view){
		// myCalenderFragment is assigned in onResume, so it is set whenever the screen is showing.
		myCalenderFragment.refresh();
	}
	public void gotoAddEvent(View view){
		// An empty selectTime makes AddEventDayActivity fall back to getTime() for its start and
		// end fields.
		String selectTime = "";
		if (myCalenderFragment!=null) {
			selectTime = myCalenderFragment.getIndexSelectTime();
		}
		Intent intent = new Intent(CalenderOoActivity.this, AddEventDayActivity.class);
		intent.putExtra("selectTime", selectTime);
		startActivity(intent); 
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void gotoMyEventList(View view){
		startActivity(new Intent(CalenderOoActivity.this, MyEventListActivity.class)); 
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
}
