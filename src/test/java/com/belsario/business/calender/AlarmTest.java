/*
 * Drives the reminder path under Robolectric. Saving an event on the add screen registers an
 * alarm; firing that alarm's broadcast makes the receiver post a notification and start MyAlarm in
 * a new task. The alarm screen's actions then clear the notification and either reschedule or
 * stop. Trigger times are read through ShadowAlarmManager and notifications through
 * ShadowNotificationManager. Dates in 2031 keep the reminders in the future.
 */
package com.belsario.business.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.business.calender.controller.AlarmManagers;
import com.belsario.business.calender.view.AddEventDayActivity;
import com.belsario.business.calender.view.MyAlarm;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

/** The reminder that saving an event registers, and the alarm screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void ringtone() {
		// Gives ShadowMediaPlayer data for the default alarm ringtone, so a player opened on that
		// source in the alarm screen has something to load.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo());
	}

	private static long millis(String time) {
		// Turns a full timestamp into epoch milliseconds in the default time zone, for comparing
		// with trigger times.
		return DateUtils.StringToDate(time, "yyyy-MM-dd HH:mm:ss").getTime();
	}

	/**
	 * Saves an event on the add screen with the default reminder (10 minutes early) and the given repeat,
	 * after another event with the same start that is never reminded.
	 */
	private AddEventDayActivity save(int repeatPosition) {
		Intent intent = new Intent(context, AddEventDayActivity.class).putExtra("selectTime", "2031-03-05");
		AddEventDayActivity add = Robolectric.buildActivity(AddEventDayActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.et_event_name)).setText("meeting");
		EventScreensTest.choose(add, R.id.reuptype, repeatPosition);
		// An event sharing the saved event's start is inserted first; the ring below must still
		// show "meeting", so that event neither takes nor blocks the saved reminder.
		add.insertEvent(EventScreensTest.event(EventScreensTest.row(add, R.id.starttime).getText().toString(), "other", 5, 1));
		add.makeSure(null);
		return add;
	}

	/** Fires the next alarm's broadcast and opens the screen that the receiver asks for. */
	private MyAlarm ring() throws Exception {
		// Sends the alarm's PendingIntent directly, then idles the main looper so the broadcast is
		// delivered and the receiver starts the screen.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyAlarm.class.getName(), open.getComponent().getClassName());
		// The receiver starts the activity from outside any task, so the flag must be present.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(MyAlarm.class, open).setup().get();
	}

	@Test
	public void aSavedReminderRingsAndSnoozesByItsRepeat() throws Exception {
		AddEventDayActivity add = save(1);
		String start = EventScreensTest.row(add, R.id.starttime).getText().toString();
		// The default reminder is ten minutes before the start shown in the start row, e.g. a
		// 09:00:00 start triggers at 08:50:00.
		assertEquals(millis(start) - 10 * 60 * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(0, notifications.size());

		MyAlarm screen = ring();
		assertEquals(1, notifications.size());
		assertEquals("meeting", ((TextView) screen.findViewById(R.id.alarm_tv_content)).getText().toString());
		// Taken just before cancle, so the snooze delay is measured from here.
		long before = System.currentTimeMillis();
		screen.cancle(null);
		assertEquals(0, notifications.size());
		long next = alarms.peekNextScheduledAlarm().getTriggerAtMs() - before;
		// Repeat position 1 snoozes for five minutes; the extra 5 seconds allow for the time
		// between before and the rescheduling.
		assertTrue(next >= 5 * 60 * 1000 && next < 5 * 60 * 1000 + 5000);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onceStopsAfterTheFirstRing() throws Exception {
		save(0);
		MyAlarm screen = ring();
		screen.cancle(null);
		// Position 0 rings once, so dismissing it leaves nothing scheduled.
		assertNull(alarms.peekNextScheduledAlarm());

		// Registers directly to get another ring without going through the add screen.
		AlarmManagers.register(context, "2031-03-05 09:00:00", 2, 2, 1);
		screen = ring();
		screen.noLongerNotify(null);
		assertEquals(0, notifications.size());
		assertTrue(screen.isFinishing());

		AlarmManagers.register(context, "2031-03-05 09:00:00", 2, 2, 1);
		screen = ring();
		// The back key must end the alarm like the buttons: notification cleared and screen
		// finishing.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(0, notifications.size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noAlarmWhenTheReminderTimeHasPassedOrIsNever() {
		// A reminder time already in the past schedules nothing.
		AlarmManagers.register(context, "2020-01-01 09:00:00", 2, 1, 1);
		// The second argument 5 is the never case of the test's name, and no alarm results from it
		// either.
		AlarmManagers.register(context, "2031-03-05 09:00:00", 5, 1, 2);
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(0, notifications.size());
		AlarmManagers.register(context, "2031-03-05 09:00:00", 4, 1, 3);
		// With these arguments the alarm fires at the start itself, 09:00:00, with no offset.
		assertEquals(millis("2031-03-05 09:00:00"), alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}
}
