/*
 * Tests of fetching school terms over SOAP and of turning them into term weeks. Most tests start a
 * local server on port 18089 through TermWeekStub, which answers from stubs/terms.xml. The test
 * class is itself the TermWeekInterface callback and keeps the last answer in weeks or error. The
 * connection answers from another thread through the main looper, so await() has to keep idling
 * that looper until a callback lands. Tests that never start the server use it to check the
 * failure path.
 */
package com.belsario.business.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.belsario.business.calender.data.TeamWeeks;
import com.belsario.business.calender.data.TermWeek;
import com.belsario.business.calender.protocol.GetTermWeekConn;
import com.belsario.business.calender.protocol.impl.TermWeekInterface;
import com.belsario.business.calender.view.CalenderOoActivity;
import com.belsario.business.calender.view.customcalendar.adpter.CalendarBaseAdpter;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

/** The school's terms from the web service (the stub in stubs/), and the weeks they give. */
@RunWith(RobolectricTestRunner.class)
public class TermWeekTest implements TermWeekInterface {
	/**
	 * The path is relative to the directory the tests run in.
	 */
	private static final File DATA = new File("stubs/terms.xml");
	private HttpServer stub;
	private ArrayList<TermWeek> weeks;
	private String error;

	public void getTermWeekSucess(ArrayList<TermWeek> weeks) {
		this.weeks = weeks;
	}

	public void getTermWeekErr(String msg) {
		error = msg;
	}

	/** Starts the stub on the port that the webservice_url setting names. */
	private void startStub() throws Exception {
		// The class sits in the default package, which code in a named package cannot import, so
		// it is loaded and called by name. The server is kept so @After can free the fixed port
		// before the next test binds it.
		stub = (HttpServer) Class.forName("TermWeekStub").getMethod("start", int.class, File.class).invoke(null, 18089, DATA);
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stub.stop(0);
		}
	}

	/** Lets the answer come back from the connection's thread. */
	private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// It tries at most 200 times, 25 ms apart (about 5 seconds), and then returns without
		// failing. A missing answer therefore shows up as a failing assertion afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private GetTermWeekConn fetch(String ymd) throws InterruptedException {
		// Both fields are cleared so that await waits for this request's answer, not an earlier
		// one.
		weeks = null;
		error = null;
		// The constructor itself sends the request; the connection is returned for tests that call
		// it again.
		GetTermWeekConn conn = new GetTermWeekConn(RuntimeEnvironment.getApplication(), this, ymd, "s1", "token");
		await(() -> weeks != null || error != null);
		return conn;
	}

	private static TermWeek term(String code) {
		// Only the term bounds, the week count and the code are set, and the bounds include a time
		// of day, like the server's answers.
		return new TermWeek("2026-08-31 00:00:00", "2027-01-24 00:00:00", null, null, null, null, "21", code);
	}

	@Test
	public void fetchesTheTermsThatHoldADate() throws Exception {
		startStub();
		fetch("2026-09-15");
		assertEquals(1, weeks.size());
		assertEquals("2026-1", weeks.get(0).getCode());
		assertEquals("2027-01-24 00:00:00", weeks.get(0).getXqEnd());
		TeamWeeks teamWeeks = new TeamWeeks();
		teamWeeks.setTeamWeeks(weeks);
		// The term starts on Monday 2026-08-31. Aug 31 to Sep 6 is week 1, Sep 7 to 13 is week 2,
		// so Sep 15 falls in week 3. The code "2026-1" gives the school year 2026 and term 1.
		assertEquals("2026学年\n第1学期 第3周", teamWeeks.getSchoolWeek("2026-09-15"));
		fetch("2026-08-01");
		// A date outside every term gives an empty list, not an error.
		assertEquals(0, weeks.size());
	}

	@Test
	public void failuresReachTheErrorCallback() throws Exception {
		GetTermWeekConn conn = fetch("2026-09-15");
		// With no server running, the error text carries the connection failure; it is also the
		// assertion's message, so a failure shows it.
		assertTrue(error, error.startsWith("请求失败：") && error.contains("Connection refused"));
		// Calling taskexecute with an empty answer and false gives the fixed "获取失败" message.
		conn.taskexecute("", false);
		assertEquals("获取失败", error);
		startStub();
		// The error field is cleared only after the request is made. This is still safe because
		// callbacks run only when await idles the main looper.
		new GetTermWeekConn(RuntimeEnvironment.getApplication(), this, "2026-09-15", "s1", null);
		error = null;
		await(() -> error != null);
		// With a null token the server cannot decrypt the date, and its fault text reaches the
		// error callback.
		assertTrue(error, error.startsWith("请求失败：ymd does not decrypt"));
	}

	@Test
	public void theHomeScreenShowsTodaysSchoolWeek() throws Exception {
		startStub();
		// These are static fields shared by every activity and test. Clearing them lets the wait
		// below tell that this activity's request set them.
		CalendarBaseAdpter.xqStartTime = CalendarBaseAdpter.xqEndTime = "";
		String today = DateUtils.getTagTimeStr(Calendar.getInstance());
		TeamWeeks expected = new TeamWeeks();
		String start = "";
		// The expected week is worked out from the same data file by comparing date strings. If
		// several terms held today, the last one would win.
		for (TermWeek week : TermWeek.parser(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"))) {
			if (week.getXqStart().compareTo(today) <= 0 && today.compareTo(week.getXqEnd()) <= 0) {
				ArrayList<TermWeek> holding = new ArrayList<TermWeek>();
				holding.add(week);
				expected.setTeamWeeks(holding);
				start = week.getXqStart().split(" ")[0];
			}
		}
		CalenderOoActivity home = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		final String startDay = start;
		// The wait also requires a start day. If no term holds today, it runs its full time and
		// the assertion below then compares empty values.
		await(() -> CalendarBaseAdpter.xqStartTime.equals(startDay) && !startDay.isEmpty());
		assertEquals(start, CalendarBaseAdpter.xqStartTime);
		assertEquals(expected.getSchoolWeek(today), ((TextView) home.findViewById(R.id.tv_school_week)).getText().toString());
		// No toast means the request did not fail.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void withoutTheServiceTheHomeScreenToastsAndMarksTermDays() throws Exception {
		String monday = CalendarHomeTest.day(0), sunday = CalendarHomeTest.day(6);
		// Term bounds are preset before the activity starts. When no server answers, these values
		// still mark the term's first and last days on the week view.
		CalendarBaseAdpter.xqStartTime = monday;
		CalendarBaseAdpter.xqEndTime = sunday;
		CalenderOoActivity home = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求失败："));
		// Each day cell of the week view is tagged with its date string.
		TextView first = (TextView) home.findViewById(R.id.vp_week).findViewWithTag(monday).findViewById(R.id.nongli);
		TextView last = (TextView) home.findViewById(R.id.vp_week).findViewWithTag(sunday).findViewById(R.id.nongli);
		assertEquals("开学", first.getText().toString());
		assertEquals("期末", last.getText().toString());
	}

	@Test
	public void schoolWeeksCountFromTheMondayOfTheSecondWeek() {
		TeamWeeks teamWeeks = new TeamWeeks();
		ArrayList<TermWeek> terms = new ArrayList<TermWeek>();
		terms.add(term("20262"));
		teamWeeks.setTeamWeeks(terms);
		// Before the start date and after the end date there is no school week.
		assertEquals("", teamWeeks.getSchoolWeek("2026-08-30"));
		assertEquals("2026学年\n第2学期 第1周", teamWeeks.getSchoolWeek("2026-08-31"));
		assertEquals("2026学年\n第2学期 第1周", teamWeeks.getSchoolWeek("2026-09-06"));
		assertEquals("2026学年\n第2学期 第2周", teamWeeks.getSchoolWeek("2026-09-07"));
		assertEquals("2026学年\n第2学期 第2周", teamWeeks.getSchoolWeek("2026-09-13"));
		// 2026-12-16 is 107 days after the start; 107 / 7 = 15 whole weeks, so it is week 16.
		assertEquals("2026学年\n第2学期 第16周", teamWeeks.getSchoolWeek("2026-12-16"));
		// 2027-01-24 is 146 days after the start; 146 / 7 = 20 whole weeks, so it is week 21.
		assertEquals("2026学年\n第2学期 第21周", teamWeeks.getSchoolWeek("2027-01-24"));
		assertEquals("", teamWeeks.getSchoolWeek("2027-01-25"));
		// A code written as "2026-02" must give the same school year and term as "20262".
		terms.set(0, term("2026-02"));
		assertEquals("2026学年\n第2学期 第3周", teamWeeks.getSchoolWeek("2026-09-15"));
	}

	@Test
	public void theParserTakesEmptyAndBrokenAnswers() {
		// Empty or truncated XML gives null, while a root with no entries gives an empty list.
		assertNull(TermWeek.parser(""));
		assertNull(TermWeek.parser("<root><ScalendarEntity><code>2026-1"));
		assertEquals(0, TermWeek.parser("<root></root>").size());
	}
}
