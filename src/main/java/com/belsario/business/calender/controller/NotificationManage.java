/*
 * Static helpers that show and remove a fixed-text notification keyed by an int id. A null context
 * makes either call do nothing.
 */
package com.belsario.business.calender.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.belsario.business.calender.R;

/**
 * 通知类
 * 
 */
public class NotificationManage {

	/**
	 * The class has only static methods, so it is never instantiated.
	 */
	private NotificationManage() {
	}

	/**
	 * 发出通知
	 */
	public static void setUpNotication(Context context, int id) {
		if (context != null) {
			NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle("我的日程").setContentText("您收到了通知").setSmallIcon(R.drawable.stat_notify_alarm).setOngoing(true)
					.setAutoCancel(true);
			// Posting again with an id already shown replaces that notification, and
			// cancleNotication with the same id removes it.
			notifyManager.notify(id, builder.build());
		}
	}

	/**
	 * 取消通知
	 */
	public static void cancleNotication(Context context, int id) {
		if (context != null) {
			// 得到指定的Notification管理者
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(id);
		}
	}
}
