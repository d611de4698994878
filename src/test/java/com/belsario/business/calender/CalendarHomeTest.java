/*
 * Launches CalenderOoActivity under Robolectric with three events inserted before it starts: one
 * today and two on another day of this week. It then checks the week cells with their lunar days
 * and dots, the day list, opening the detail screen, and returning to today.
 */
package com.belsario.business.calender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.business.calender.view.CalenderOoActivity;
import com.belsario.business.calender.view.EventDetailActivity;
import com.belsario.business.calender.view.customcalendar.adpter.CalendarBaseAdpter;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;
import com.belsario.business.calender.view.customcalendar.utils.LunarCalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

/** The week calendar home screen, a day's events, back to today. */
@RunWith(RobolectricTestRunner.class)
public class CalendarHomeTest {
	private CalenderOoActivity activity;
	private ActivityController<CalenderOoActivity> controller;
	/** this week's Monday..Sunday index of today, another day with two events, a day with none */
	private int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	/**
	 * Indexes wrap by % 7, so on a Sunday (index 6) busy is this Monday and free this Tuesday; all
	 * three days stay in the shown week.
	 */
	private String todayTag = day(today), busy = day((today + 1) % 7), free = day((today + 2) % 7);

	static String day(int fromMonday) {
		Calendar c = Calendar.getInstance();
		// (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6. For a Wednesday (4) this
		// steps back 2 days to Monday, then forward by fromMonday.
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + fromMonday);
		return DateUtils.getTagTimeStr(c);
	}

	private void insert(String start, String name) {
		ContentValues values = new ContentValues();
		values.put("startdate", start);
		values.put("enddate", start);
		values.put("event", name);
		values.put("retime", 5);
		values.put("retype", 1);
		// Inserted straight through the activity, bypassing the add screen.
		activity.insertEvent(values);
	}

	@Before
	public void launch() {
		// The term bounds are static fields that outlive a test, so they are cleared before each
		// launch.
		CalendarBaseAdpter.xqStartTime = CalendarBaseAdpter.xqEndTime = "";
		// Only created here, so the events are in place before the activity starts and its
		// calendar reads them.
		controller = Robolectric.buildActivity(CalenderOoActivity.class).create();
		activity = controller.get();
		insert(todayTag + " 08:00:00", "today's");
		insert(busy + " 09:00:00", "first");
		insert(busy + " 18:30:00", "second");
		controller.start().resume().visible();
		idle(0);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View cell(String tag) {
		return activity.findViewById(R.id.vp_week).findViewWithTag(tag);
	}

	private ListView dayList() {
		return (ListView) activity.findViewById(R.id.lv_events);
	}

	@Test
	public void showsThisWeekWithLunarDaysAndDots() {
		Calendar now = Calendar.getInstance();
		View todayCell = cell(todayTag);
		assertEquals(String.valueOf(now.get(Calendar.DATE)), ((TextView) todayCell.findViewById(R.id.gongli)).getText().toString());
		assertEquals(new LunarCalendarUtil(now).toString(), ((TextView) todayCell.findViewById(R.id.nongli)).getText().toString());
		// Today and the busy day show a dot. The free day's dot is INVISIBLE, which keeps its
		// space in the cell.
		assertEquals(View.VISIBLE, todayCell.findViewById(R.id.imv_point).getVisibility());
		assertEquals(View.VISIBLE, cell(busy).findViewById(R.id.imv_point).getVisibility());
		assertEquals(View.INVISIBLE, cell(free).findViewById(R.id.imv_point).getVisibility());
		// Today is selected at launch and has one event.
		assertEquals(1, dayList().getAdapter().getCount());
	}

	@Test
	public void returningToTheScreenKeepsOneCalendar() {
		// A full stop and restart must not add a second calendar fragment.
		controller.pause().stop().restart().start().resume();
		idle(0);
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void todaysDotIsDrawnWhileAnotherDayIsSelected() {
		cell(busy).performClick();
		// idleFor lets work posted with a delay after the tap run.
		idle(200);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_week);
		// Paging three weeks away and back makes the pager draw today's page again while busy
		// stays selected.
		pager.setCurrentItem(pager.getCurrentItem() + 3, false);
		pager.setCurrentItem(pager.getCurrentItem() - 3, false);
		idle(0);
		assertEquals(View.VISIBLE, cell(todayTag).findViewById(R.id.imv_point).getVisibility());
	}

	@Test
	public void tappingADayListsItsEventsAndOpensTheDetail() {
		cell(busy).performClick();
		idle(200);
		ListView list = dayList();
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("first", ((TextView) first.findViewById(R.id.event_context)).getText().toString());
		list.performItemClick(first, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
		// The test expects id 2 for "first", the second event inserted.
		assertEquals(2, next.getIntExtra("eventID", -1));

		cell(free).performClick();
		idle(200);
		// A day with no events empties the list.
		assertEquals(0, dayList().getAdapter().getCount());
	}

	@Test
	public void returnToTodaySelectsTodayAgain() {
		cell(busy).performClick();
		idle(200);
		activity.returnToToday(null);
		// returnToToday puts today back into the shared selectTime and lists today's single event.
		assertEquals(todayTag, CalendarBaseAdpter.selectTime);
		assertEquals(1, dayList().getAdapter().getCount());
	}
}
