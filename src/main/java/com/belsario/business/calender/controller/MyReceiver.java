package com.belsario.business.calender.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsario.business.calender.view.MyAlarm;

/**
 * 接收AlarmManagers和MyAlarm设置的定时广播，打开闹钟界面
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The reminder's notification is posted when the alarm fires; the alarm screen clears it.
		NotificationManage.setUpNotication(context, intent.getIntExtra("_id", -1));
		Intent alarm = new Intent(context, MyAlarm.class);
		// A receiver has no task of its own, so the alarm screen starts a new one.
		alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarm.putExtra("_id", intent.getIntExtra("_id", -1));
		alarm.putExtra("_reType", intent.getIntExtra("_reType", 1));
		context.startActivity(alarm);
	}
}
