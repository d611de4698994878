/*
 * Robolectric tests that drive the event screens the way a user would. The home screen's button
 * handlers are called directly with a null view. follow() then launches whatever intent the last
 * activity recorded. pick() and choose() fill a form row through the dialog its tap opens. Rows
 * made by event() go straight in through the home screen's insertEvent. query(null, null) on any
 * of these activities reads them back, so each test checks both the screen and the stored data.
 */
package com.belsario.business.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.AddEventDayActivity;
import com.belsario.business.calender.view.CalenderOoActivity;
import com.belsario.business.calender.view.EventDetailActivity;
import com.belsario.business.calender.view.MyEventListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Add, list, detail, edit and delete, started from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

	/** Starts the activity that the last one asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Robolectric keeps the intents an activity started in a queue, and this takes the next
		// one out, so each call sees the next screen that was asked for.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() runs the activity through create, start, resume and making it visible, so its
		// views exist before the test looks them up.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static TextView row(Activity activity, int rowId) {
		// Each form row is an included layout with its own tv_value, so the search starts at the
		// row's id; searching for tv_value alone would find only the first row's.
		return (TextView) activity.findViewById(rowId).findViewById(R.id.tv_value);
	}

	/** Opens a row's date+time dialog, picks the date and time and confirms. */
	static void pick(Activity activity, int rowId, int year, int month, int day, int hour, int minute) {
		row(activity, rowId).performClick();
		// This only works if the row's click shows its dialog at once. DatePicker months run from
		// 0, so the 1-based month argument is lowered by one on the next line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timepicker);
		time.setHour(hour);
		time.setMinute(minute);
		dialog.findViewById(R.id.btn_sure).performClick();
	}

	/** Chooses an entry of a row's context menu, as a tap on the row offers it. */
	static void choose(Activity activity, int rowId, int position) {
		row(activity, rowId).performClick();
		ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// performItemClick needs a row view, so the adapter builds one for that position; the
		// position is also passed as the item id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
	}

	/**
	 * Start and end are set to the same time. retime and retype are stored as integer codes, and
	 * the detail screen shows them as reupTimes[retime] and reupTypes[retype] (1 and 3 give
	 * reupTimes[1] and reupTypes[3]).
	 */
	static ContentValues event(String start, String name, int retime, int retype) {
		ContentValues values = new ContentValues();
		values.put("startdate", start);
		values.put("enddate", start);
		values.put("event", name);
		values.put("retime", retime);
		values.put("retype", retype);
		return values;
	}

	@Test
	public void addsAnEventFromTheHomeScreen() {
		CalenderOoActivity home = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		home.gotoAddEvent(null);
		AddEventDayActivity add = follow(home, AddEventDayActivity.class);
		((EditText) add.findViewById(R.id.et_event_name)).setText("exam");
		// Picking a start of 2031-03-05 09:30 also fills the end row, one day later.
		pick(add, R.id.starttime, 2031, 3, 5, 9, 30);
		assertEquals("2031-03-05 09:30:00", row(add, R.id.starttime).getText().toString());
		assertEquals("2031-03-06 09:30:00", row(add, R.id.endtime).getText().toString());
		// An end before the start is refused with a toast, and the end row keeps its earlier
		// value.
		pick(add, R.id.endtime, 2031, 3, 4, 9, 30);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals("2031-03-06 09:30:00", row(add, R.id.endtime).getText().toString());
		pick(add, R.id.endtime, 2031, 3, 5, 11, 0);
		// The menu entries are one place behind the code arrays: time entry 0 shows reupTimes[1],
		// and repeat entry 3 is saved as reupTypes[4].
		choose(add, R.id.reuptime, 0);
		choose(add, R.id.reuptype, 3);
		assertEquals(IEvent.reupTimes[1], row(add, R.id.reuptime).getText().toString());
		// Confirming saves the row and closes the screen.
		add.makeSure(null);
		assertTrue(add.isFinishing());

		ArrayList<IEvent> saved = add.query(null, null);
		assertEquals(1, saved.size());
		IEvent event = saved.get(0);
		assertEquals("exam", event.getEvent());
		assertEquals("2031-03-05 11:00:00", event.getDateEnd());
		assertEquals(IEvent.reupTimes[1], event.getReTime());
		assertEquals(IEvent.reupTypes[4], event.getReType());
	}

	@Test
	public void anEmptyNameIsRefused() {
		AddEventDayActivity add = Robolectric.buildActivity(AddEventDayActivity.class).setup().get();
		add.makeSure(null);
		assertEquals(add.getString(R.string._evcont), ShadowToast.getTextOfLatestToast());
		assertEquals(0, add.query(null, null).size());
	}

	@Test
	public void confirmingTheReopenedStartDialogKeepsTheChosenTime() {
		AddEventDayActivity add = Robolectric.buildActivity(AddEventDayActivity.class).setup().get();
		// Reopening the start dialog and confirming it without a change must keep 09:30, so the
		// dialog has to open at the row's current value.
		pick(add, R.id.starttime, 2031, 3, 5, 9, 30);
		row(add, R.id.starttime).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("2031-03-05 09:30:00", row(add, R.id.starttime).getText().toString());
	}

	@Test
	public void listsEventsNewestFirstWithOneHeaderPerMonth() {
		CalenderOoActivity home = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		// The rows go in out of order, so the list must sort them itself, newest start first.
		home.insertEvent(event("2031-03-05 09:00:00", "march 5", 2, 1));
		home.insertEvent(event("2031-04-01 08:00:00", "april", 2, 1));
		home.insertEvent(event("2031-03-20 10:00:00", "march 20", 2, 1));
		home.gotoMyEventList(null);
		MyEventListActivity list = follow(home, MyEventListActivity.class);
		RecyclerView recycler = (RecyclerView) list.findViewById(R.id.mel_recycler);
		// A RecyclerView makes no child views until it is measured and laid out. At 1600 pixels
		// tall all three rows fit, so child i is list position i.
		recycler.measure(0, 0);
		recycler.layout(0, 0, 480, 1600);
		String[] names = { "april", "march 20", "march 5" };
		// A header appears only on the first event of each month. "march 5" follows "march 20" in
		// the same month, so its header is hidden.
		String[] headers = { "2031年4月", "2031年3月", null };
		for (int i = 0; i < 3; i++) {
			View item = recycler.getChildAt(i);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.item_tv_event)).getText().toString());
			TextView header = (TextView) item.findViewById(R.id.item_tv_yam);
			assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
			if (headers[i] != null) {
				assertEquals(headers[i], header.getText().toString());
			}
		}
		// 2031-03-05 is a Wednesday.
		assertEquals("星期三", ((TextView) recycler.getChildAt(2).findViewById(R.id.item_tv_weekday)).getText().toString());
		// Tapping the first row, "april", must open the detail screen for that same event.
		recycler.getChildAt(0).performClick();
		EventDetailActivity detail = follow(list, EventDetailActivity.class);
		assertEquals("april", ((TextView) detail.findViewById(R.id.event_content)).getText().toString());
	}

	@Test
	public void anEmptyListToasts() {
		Robolectric.buildActivity(MyEventListActivity.class).setup();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDetailEditsTheSameRowAndDeletes() {
		CalenderOoActivity home = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		home.insertEvent(event("2031-03-05 09:00:00", "old name", 1, 3));
		// The detail screen is opened for row 1, the id the only inserted row is expected to get.
		Intent open = new Intent(home, EventDetailActivity.class).putExtra("eventID", 1);
		EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
		assertEquals("开始：2031-03-05 09:00:00 \n结束：2031-03-05 09:00:00",
				((TextView) detail.findViewById(R.id.event_time)).getText().toString());
		assertEquals(IEvent.reupTimes[1], ((TextView) detail.findViewById(R.id.event_reuptime)).getText().toString());

		// Editing opens the add screen filled from the row, and confirming there updates that row
		// instead of adding one, which is why the row count stays 1.
		detail.upGrad(null);
		AddEventDayActivity edit = follow(detail, AddEventDayActivity.class);
		assertEquals("old name", ((EditText) edit.findViewById(R.id.et_event_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_event_name)).setText("new name");
		edit.makeSure(null);
		ArrayList<IEvent> rows = home.query(null, null);
		assertEquals(1, rows.size());
		assertEquals("new name", rows.get(0).getEvent());
		// the stored reminder and repeat texts map back to their codes, so they are kept
		assertEquals(IEvent.reupTimes[1], rows.get(0).getReTime());
		assertEquals(IEvent.reupTypes[3], rows.get(0).getReType());

		// Deleting removes the row and closes the detail screen.
		detail.delete(null);
		assertTrue(detail.isFinishing());
		assertEquals(0, home.query(null, null).size());
	}
}
