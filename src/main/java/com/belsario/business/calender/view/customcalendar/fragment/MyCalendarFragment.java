/*
 * Shows a paged week strip, the events of the selected day below it, and that day's school week. A
 * tap on a day reaches dayHandler, which refreshes the list through the host's queryEventListener
 * and forwards the message to the host's handler. The selected day and the current term's bounds
 * live in static fields of CalendarBaseAdpter, shared with the week pages. onCreateView starts a
 * term-week request; its callback stores the terms in the TeamWeeks singleton, sets the term
 * bounds and redraws the three pages.
 */
package com.belsario.business.calender.view.customcalendar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.data.TeamWeeks;
import com.belsario.business.calender.data.TermWeek;
import com.belsario.business.calender.protocol.GetTermWeekConn;
import com.belsario.business.calender.protocol.impl.TermWeekInterface;
import com.belsario.business.calender.view.EventDetailActivity;
import com.belsario.business.calender.view.customcalendar.adpter.CalendarBaseAdpter;
import com.belsario.business.calender.view.customcalendar.adpter.EventListAdapter;
import com.belsario.business.calender.view.customcalendar.adpter.WeekCalendarAdpter;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周日历：按周翻页，下方列出选中日期的日程，并显示学年学期周次
 */
public class MyCalendarFragment extends Fragment implements TermWeekInterface {

	/**
	 * The host's handler; every message from the week pages is handed on to it.
	 */
	private Handler mHandler;
	/**
	 * 有日程的日期，yyyy-MM-dd
	 */
	private ArrayList<String> eventDays = new ArrayList<String>();
	/**
	 * Set by the host; while it is null, choosing a day leaves the event list unchanged and only
	 * the week label updates.
	 */
	private queryEventListener mQueryEventListener;
	private List<View> weekViews = new ArrayList<View>();
	private ViewPager viewPager;
	private WeekCalendarAdpter weekAdapter;
	private EventListAdapter eventAdapter;
	private TextView tv_schoolWeek;

	/**
	 * The week adapter sends 90 when a day is tapped.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler dayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 90) {
				showSelectedDay();
			}
			if (mHandler != null) {
				// Message.obtain copies the message, because the one being handled is still in use
				// and cannot be sent again.
				mHandler.sendMessage(Message.obtain(msg));
			}
		}
	};

	public interface queryEventListener {
		void queryEvent(EventListAdapter adapter, String time);
	}

	public MyCalendarFragment(Handler handler, ArrayList<IEvent> events) {
		mHandler = handler;
		// The host's later queries refill the same list, so the days are taken now.
		for (IEvent event : events) {
			// Only the part before the first space is kept, e.g. "2031-03-05 09:00:00" becomes
			// "2031-03-05", the same yyyy-MM-dd form as selectTime.
			eventDays.add(event.getDateStart().split(" ")[0]);
		}
	}

	public void setQueryEventListener(queryEventListener listener) {
		mQueryEventListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calendar, container, false);
		// The pager keeps the shown week and one each side, so three pages take turns.
		for (int i = 0; i < 3; i++) {
			weekViews.add(inflater.inflate(R.layout.calendar_week, null));
		}
		weekAdapter = new WeekCalendarAdpter(weekViews, eventDays);
		weekAdapter.setHandler(dayHandler);
		viewPager = (ViewPager) view.findViewById(R.id.vp_week);
		viewPager.setAdapter(weekAdapter);
		// Starting in the middle of the adapter's range leaves pages both before and after;
		// refresh() comes back to this same middle page when it selects today.
		viewPager.setCurrentItem(weekAdapter.getCount() / 2);
		tv_schoolWeek = (TextView) view.findViewById(R.id.tv_school_week);

		eventAdapter = new EventListAdapter(getActivity(), new ArrayList<IEvent>());
		ListView listView = (ListView) view.findViewById(R.id.lv_events);
		listView.setAdapter(eventAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				Intent intent = new Intent(getActivity(), EventDetailActivity.class);
				intent.putExtra("eventID", eventAdapter.getEventID(item));
				startActivity(intent);
			}
		});
		// Runs before the term weeks arrive, so the label first shows whatever TeamWeeks already
		// holds and is set again in getTermWeekSucess.
		showSelectedDay();
		// The request reports back through getTermWeekSucess or getTermWeekErr on this fragment.
		new GetTermWeekConn(getActivity(), this, DateUtils.getTagTimeStr(Calendar.getInstance()),
				getString(R.string.session_id), getString(R.string.app_token));
		return view;
	}

	/**
	 * 列出选中日期的日程，显示其周次
	 */
	private void showSelectedDay() {
		if (mQueryEventListener != null) {
			mQueryEventListener.queryEvent(eventAdapter, CalendarBaseAdpter.selectTime);
		}
		tv_schoolWeek.setText(TeamWeeks.getInstance().getSchoolWeek(CalendarBaseAdpter.selectTime));
	}

	/**
	 * 重绘当前周及其两侧的页
	 */
	private void redraw() {
		int current = viewPager.getCurrentItem();
		for (int position = current - 1; position <= current + 1; position++) {
			// Adapter positions share the three page views by modulo, e.g. pages 4, 5 and 6 use
			// views 1, 2 and 0, so each neighbour is drawn into its own view.
			weekAdapter.reLoad((ViewGroup) weekViews.get(position % weekViews.size()), position);
		}
	}

	/**
	 * 回到本周并选中今天
	 */
	public void refresh() {
		CalendarBaseAdpter.selectTime = DateUtils.getTagTimeStr(Calendar.getInstance());
		// false jumps without animation, so redraw() below reads the final current item straight
		// away.
		viewPager.setCurrentItem(weekAdapter.getCount() / 2, false);
		redraw();
		showSelectedDay();
	}

	/**
	 * @return 选中的日期，yyyy-MM-dd
	 */
	public String getIndexSelectTime() {
		return CalendarBaseAdpter.selectTime;
	}

	@Override
	public void getTermWeekSucess(ArrayList<TermWeek> weeks) {
		// Stored first so that getSchoolWeek, called below and on every later day choice, can find
		// the week.
		TeamWeeks.getInstance().setTeamWeeks(weeks);
		String today = DateUtils.getTagTimeStr(Calendar.getInstance());
		for (TermWeek week : weeks) {
			String start = week.getXqStart().split(" ")[0];
			String end = week.getXqEnd().split(" ")[0];
			// Dates compare as yyyy-MM-dd strings, where string order is date order. When several
			// terms hold today the last one in the list wins; when none does, the old bounds stay.
			if (start.compareTo(today) <= 0 && today.compareTo(end) <= 0) {
				CalendarBaseAdpter.xqStartTime = start;
				CalendarBaseAdpter.xqEndTime = end;
			}
		}
		// The answer may come after this screen has gone.
		if (isAdded()) {
			redraw();
			tv_schoolWeek.setText(TeamWeeks.getInstance().getSchoolWeek(CalendarBaseAdpter.selectTime));
		}
	}

	@Override
	public void getTermWeekErr(String msg) {
		if (isAdded()) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
