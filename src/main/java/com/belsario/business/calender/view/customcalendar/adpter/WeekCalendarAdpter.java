/*
 * Pages through weeks with a pager adapter that reports 9600 pages but reuses a small list of week
 * views, picked by position modulo the list size. For each page, reLoad finds the Monday of that
 * page's week relative to today, then render fills seven cells with the day number and a lunar or
 * term label. render also styles today and the selected date, and shows a dot on dates in the time
 * list. Clicking a cell stores its date as the selection, notifies the optional Handler and
 * redraws the same week after a short delay.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.view.customcalendar.utils.DateUtils;
import com.belsario.business.calender.view.customcalendar.utils.LunarCalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 周视图
 */

public class WeekCalendarAdpter extends CalendarBaseAdpter {
	private List<View> views;
	/**
	 * Today's tag string, fixed when the adapter is built; render compares each cell's tag against
	 * it to apply the today style.
	 */
	private String strToDay = "";
	/**
	 * Date tags that get a dot; entries must match the string form of DateUtils.getTagTimeStr for
	 * contains to find them.
	 */
	private ArrayList<String> list = new ArrayList<>();
	Handler handler = null;
	public WeekCalendarAdpter(List<View> views, ArrayList<String> timeList) {
		this.views = views;
		list = timeList;

		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(System.currentTimeMillis());
		strToDay = DateUtils.getTagTimeStr(calendar);
		selectTime = DateUtils.getTagTimeStr(calendar);
	}

	/**
	 * 重新设置有日程的日期列表
	 *
	 * @param timeList
	 */
	public void setTimeList(ArrayList<String> timeList) {
		// Only swaps the reference; pages already drawn show the new dots only when render runs on
		// them again.
		list = timeList;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	@Override
	public int getCount() {
		// Half of this, 4800, is the page of the current week, leaving 4800 weeks of paging in
		// each direction.
		return 9600;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页卡复用，不在此移除
	}

	/**
	 * 这个方法用来实例化页卡
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages share a few views, so a view already in the container is detached before being
		// added again; an exception from addView, such as the view having another parent, is
		// swallowed.
		final ViewGroup view = (ViewGroup) views.get(position % views.size());
		if (container.indexOfChild(view) != -1) {
			container.removeView(view);
		}
		try {
			container.addView(view);// 添加页卡
		} catch (Exception e) {
			// 忽略异常
		}
		reLoad(view, position);
		return view;
	}

	public String getSelectTime() {
		return selectTime;
	}

	public void reLoad(ViewGroup view, int offset) {
		// A fresh Calendar on each call, so weeks are counted from the current date at render
		// time.
		final Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK is 2 on Monday, so this steps back to Monday. On Sunday (1) it steps six days
		// back, to the Monday of the week that Sunday ends.
		calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// Shifts by whole weeks from the current week: offset 4801 gives -(4800 - 4801) * 7 = +7
		// days, the next week; offset 4799 gives the previous week.
		calendar.add(Calendar.DATE, -(getCount()/2 - offset) * 7);
		render(view, calendar);
	}

	final void render(final ViewGroup group, final Calendar calendar) {
		for (int i = 0; i < 7; i++) {// 设置当前页卡里的七天
			final int day = calendar.get(Calendar.DATE);
			// The page view needs at least seven ViewGroup children, one per day from Monday on.
			final ViewGroup childAt = (ViewGroup) group.getChildAt(i);
			((TextView) childAt.findViewById(R.id.gongli)).setText(day + "");
			if (xqStartTime.equals(DateUtils.getTagTimeStr(calendar))) {// 学期首周周起始日
				((TextView) childAt.findViewById(R.id.nongli)).setText("开学");
			} else if (xqEndTime.equals(DateUtils.getTagTimeStr(calendar))) {// 学期末周周结束日
				((TextView) childAt.findViewById(R.id.nongli)).setText("期末");
			} else {
				((TextView) childAt.findViewById(R.id.nongli)).setText(new LunarCalendarUtil(
						calendar).toString());
			}
			childAt.setTag(DateUtils.getTagTimeStr(calendar));
			childAt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 单击选中日期
					// The selection is a shared field, so the next render of any page highlights
					// this date.
					selectTime = childAt.getTag().toString();
					if(handler != null) {
						handler.sendEmptyMessage(90);
					}

					localSelectTime = childAt.getTag().toString();
					// After render, calendar sits seven days past the first cell. The delayed render
					// goes back seven days first, so it redraws the same week with the new selection.
					if (handler != null) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								calendar.add(Calendar.DATE, -7);
								render(group, calendar);
								is = false;
							}
						}, 200L);
					}
				}
			});
			// Today's style is applied first and the selection check below overrides it, so a
			// selected today shows the selected style while an unselected today keeps its own.
			if (strToDay.equals(DateUtils.getTagTimeStr(calendar))) {// 当天的样式
				childAt.findViewById(R.id.cal_container).setBackgroundResource(
						yuanOfBlack);
				((TextView) childAt.findViewById(R.id.gongli)).setTextColor(
						text_black);
				((TextView) childAt.findViewById(R.id.nongli))
						.setTextColor(last_msg_tv_color);
			} else {
				childAt.findViewById(R.id.cal_container).setBackgroundResource(
						white);
				((TextView) childAt.findViewById(R.id.gongli)).setTextColor(
						text_black);
				((TextView) childAt.findViewById(R.id.nongli))
						.setTextColor(last_msg_tv_color);
			}
			if (selectTime.equals(DateUtils.getTagTimeStr(calendar))) {// 选中日期的样式
				childAt.findViewById(R.id.cal_container).setBackgroundResource(
						yuanOfRed);
				((TextView) childAt.findViewById(R.id.gongli)).setTextColor(
						text_white);
				((TextView) childAt.findViewById(R.id.nongli))
						.setTextColor(text_white);
            } else if (!strToDay.equals(DateUtils.getTagTimeStr(calendar))) {// 当天保留当天的样式
                childAt.findViewById(R.id.cal_container).setBackgroundResource(
                        white);
                ((TextView) childAt.findViewById(R.id.gongli)).setTextColor(
                        text_black);
                ((TextView) childAt.findViewById(R.id.nongli))
                        .setTextColor(last_msg_tv_color);
            }
			if (list.contains(DateUtils.getTagTimeStr(calendar))) {//显示点点
				childAt.findViewById(R.id.imv_point).setVisibility(View.VISIBLE);
				childAt.findViewById(R.id.imv_point).setBackgroundResource(R.drawable.calendar_item_point);
			} else {
				childAt.findViewById(R.id.imv_point).setVisibility(View.INVISIBLE);
			}
			
			calendar.add(Calendar.DATE, +1);// 递增模式下每次递增一天
		}
	}
}
