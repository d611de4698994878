/*
 * Static date helpers. They parse and format with a new SimpleDateFormat on each call, so no
 * formatter state is shared. They also count whole days between two dates in local time and name
 * the weekday in Chinese.
 */
package com.belsario.business.calender.view.customcalendar.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 按格式解析日期字符串
	 * 
	 * @return 解析失败时返回null
	 */
	public static Date StringToDate(String dateStr, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析yyyy-MM-dd格式的日期
	 */
	public static Date stringToDate(String dateStr) {
		return StringToDate(dateStr, "yyyy-MM-dd");
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public static String getTagTimeStr(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getFullTimeStr(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	}

	/**
	 * 两个时间之间相差的整天数，to早于from时为负数。按本地时间计算，夏令时不影响结果。
	 */
	public static int getIntervalDays(Date from, Date to) {
		TimeZone zone = TimeZone.getDefault();
		// Adding each instant's zone offset turns both into local wall-clock time before
		// subtracting, e.g. two local midnights across a one-hour daylight shift still differ by a
		// full 24 hours rather than 23.
		long diff = to.getTime() + zone.getOffset(to.getTime()) - from.getTime() - zone.getOffset(from.getTime());
		// Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
		return (int) (diff / (24L * 60 * 60 * 1000));
	}

	/**
	 * @return 星期几，如"星期一"
	 */
	public static String getWeekStr(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes WEEKS
		// starting from 星期日.
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
