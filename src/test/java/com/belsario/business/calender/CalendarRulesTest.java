package com.belsario.business.calender;

import static org.junit.Assert.assertEquals;

import com.belsario.business.calender.view.customcalendar.utils.DateUtils;
import com.belsario.business.calender.view.customcalendar.utils.LunarCalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The date rules that the calendar, the event list and the term weeks rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

	private static String lunar(String date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.stringToDate(date));
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		return new LunarCalendarUtil(calendar).toString();
	}

	@Test
	public void lunarDaysFollowTheChineseCalendar() {
		// 2026's new year falls on Feb 17, its Lantern Festival on Mar 3; the first month has 30 days
		assertEquals("初一", lunar("2026-02-17"));
		assertEquals("初十", lunar("2026-02-26"));
		assertEquals("十五", lunar("2026-03-03"));
		assertEquals("二十", lunar("2026-03-08"));
		assertEquals("廿一", lunar("2026-03-09"));
		assertEquals("三十", lunar("2026-03-18"));
		assertEquals("初一", lunar("2026-03-19"));
	}

	@Test
	public void datesParseFormatAndCount() {
		// the date and time pickers give fields without leading zeros
		Calendar picked = Calendar.getInstance();
		picked.setTime(DateUtils.StringToDate("2031-3-5 9:5:00", "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2031-03-05 09:05:00", DateUtils.getFullTimeStr(picked));
		assertEquals("2031-03-05", DateUtils.getTagTimeStr(picked));
		assertEquals(null, DateUtils.stringToDate("not a date"));

		assertEquals(8, DateUtils.getIntervalDays(DateUtils.stringToDate("2026-09-07"), DateUtils.stringToDate("2026-09-15")));
		assertEquals(-1, DateUtils.getIntervalDays(DateUtils.stringToDate("2026-09-07"), DateUtils.stringToDate("2026-09-06")));
		assertEquals(365, DateUtils.getIntervalDays(DateUtils.stringToDate("2026-01-01"), DateUtils.stringToDate("2027-01-01")));

		assertEquals("星期一", DateUtils.getWeekStr(DateUtils.stringToDate("2026-09-07")));
		assertEquals("星期日", DateUtils.getWeekStr(DateUtils.stringToDate("2026-09-13")));
	}
}
