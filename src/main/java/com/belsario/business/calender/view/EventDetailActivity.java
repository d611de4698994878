/*
 * Shows the details of one event, found by the "eventID" intent extra, and offers back, edit and
 * delete actions. onCreate binds the views once. onResume queries the row again on every resume,
 * so changes saved on the edit screen show up on return. Edit passes the same id to
 * AddEventDayActivity under the key "_id". Delete removes the row through the inherited
 * delateEventByID and then closes.
 */
package com.belsario.business.calender.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;

/**
 * 日程详情页
 */
public class EventDetailActivity extends CalenderFun {
	private int eventID;
	private ArrayList<IEvent> dataList;
	private TextView event_content;
	private TextView event_time;
	private TextView reuptime;
	private TextView reupType;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_eventdetail);
		// If the extra is absent the id is -1, and the query in onResume matches no row.
		eventID = getIntent().getIntExtra("eventID", -1);
		event_content = (TextView) findViewById(R.id.event_content);
		event_time = (TextView) findViewById(R.id.event_time);
		reuptime = (TextView) findViewById(R.id.event_reuptime);
		reupType = (TextView) findViewById(R.id.event_reuptype);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Precondition: eventID must match a stored row, because only the first result is read and
		// get(0) needs a non-empty list.
		dataList = query("id = ?", new String[] { String.valueOf(eventID) });
		IEvent eventData = dataList.get(0);
		reupType.setText(eventData.getReType());
		event_content.setText(eventData.getEvent());
		event_time.setText("开始："+eventData.getDateStart()+" \n结束："+eventData.getDateEnd());
		reuptime.setText(eventData.getReTime());
	}

	/**
	 * 返回
	 */
	public void backView(View view) {
		finish();
	}


	/**
	 * 编辑
	 */
	public void upGrad(View view) {
		Intent intent = new Intent(this, AddEventDayActivity.class);
		// The edit screen reads the key "_id", not the "eventID" key this screen receives.
		intent.putExtra("_id", eventID);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 删除
	 */
	public void delete(View view) {
		delateEventByID(eventID);
		finish();
	}

}
