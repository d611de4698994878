package com.belsario.business.calender.view.customcalendar.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期，toString()为该日的农历日，如"初一"、"十五"、"廿三"
 */
public class LunarCalendarUtil {

	private static final String[] TENS = { "初", "十", "廿" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 农历日，1..30
	 */
	private int lunarDay;

	public LunarCalendarUtil(Calendar calendar) {
		// ChineseCalendar converts the same instant in the default time zone, as the calendar cells use.
		ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
		lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
	}

	@Override
	public String toString() {
		if (lunarDay == 10) {
			return "初十";
		} else if (lunarDay == 20) {
			return "二十";
		} else if (lunarDay == 30) {
			return "三十";
		}
		return TENS[lunarDay / 10] + DIGITS[(lunarDay - 1) % 10];
	}
}
