/*
 * Schedules one exact wake-up broadcast to MyReceiver ahead of a calendar event, carrying the
 * repeat type and event id as extras. Nothing is scheduled if the context is null, the option
 * means no reminder, or the reminder time has already passed.
 */
package com.belsario.business.calender.controller;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import java.util.Calendar;

/**
 * 闹钟推送
 * 
 */
public class AlarmManagers {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void register(Context context, String alarmTime, int reupTime, int reupType, int id) {
		if (context == null) {
			return;
		}
		// 提前提醒的分钟数，-1表示不提醒
		int alarm_time = -1;
		// Options 1 to 4 give 30, 10, 5 and 0 minutes early, and 5 or any other value keeps -1.
		switch (reupTime) {
		case 1:
			alarm_time = 30;
			break;
		case 2:
			alarm_time = 10;
			break;
		case 3:
			alarm_time = 5;
			break;
		case 4:
			alarm_time = 0;
			break;
		case 5:
			alarm_time = -1;
			break;
		}

		// AlarmManager是全局定时器
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);// 实例化对象

		// 直接发送广播，需要创建一个广播接收者
		Intent i = new Intent(context, MyReceiver.class);// 由MyReceiver接收定时广播

		i.putExtra("_reType", reupType);
		i.putExtra("_id", id);
		// 一个广播可以用来处理多个定时任务，那么怎么知道是哪一个任务执行了？ 可以通过PendingIntent来区分
		// 以id作为请求码区分不同的任务
		PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置定时器
		Calendar calendar = Calendar.getInstance();
		// 得到当前的时间戳
		long mCurrentTime = calendar.getTimeInMillis();
		// 提醒时间为日程时间减去提前的分钟数
		calendar.setTime(DateUtils.StringToDate(alarmTime, "yyyy-MM-dd HH:mm:ss"));
		// For an event at 10:00 with option 2, the alarm is set for 09:50.
		calendar.add(Calendar.MINUTE, -alarm_time);
		if (alarm_time > -1 && mCurrentTime < calendar.getTimeInMillis()) {// 需要提醒且提醒时间未过
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);// 准确执行设定时间的广播
			} else {
				// 设置定时任务，AlarmManager.RTC_WAKEUP表示系统休眠的时候也执行定时任务；AlarmManager.ELAPSED_REALTIME
				// 表示系统休眠的时候不执行定时任务
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);// 根据时间发送广播
			}
		}
	}
}
