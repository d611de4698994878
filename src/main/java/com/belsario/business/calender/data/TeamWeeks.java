/*
 * Turns a date string into a label with the academic year, term and week, using the first loaded
 * term whose date range holds the date. One shared instance keeps the term list. That list must be
 * set through setTeamWeeks before getSchoolWeek can match, and with no list or no match the label
 * is empty.
 */
package com.belsario.business.calender.data;

import com.belsario.business.calender.view.customcalendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 学期内周次封装
 * 
 */
public class TeamWeeks {

	/**
	 * Created lazily by getInstance, though the public constructor can still make other instances.
	 */
	private static TeamWeeks team = null;
	/**
	 * 各学期的时间信息
	 */
	private ArrayList<TermWeek> mTeamWeeks;
	public TeamWeeks() {
		mTeamWeeks = new ArrayList<TermWeek>();
	}
//单例
	public static TeamWeeks getInstance() {
		if (team == null) {
			team = new TeamWeeks();
		}
		return team;
	}

	/**
	 * 判断是几年-学期-周次
	 * 
	 * @param date
	 *            日期字符串
	 * @return
	 */
	public String getSchoolWeek(String date) {
		String code = "";// 学年学期及周次的显示文字
		try {
			Date curdate = DateUtils.stringToDate(date);
			// A null list, which TermWeek.parser returns on failure, just yields an empty label.
			if (mTeamWeeks != null) {
				for (int i = 0; i < mTeamWeeks.size(); i++) {
					// 先看是否在当前学期范围内
					TermWeek week = mTeamWeeks.get(i);//取得学期对象
					// Only the part before the first space is kept, so a date-time string is read
					// as its date.
					String xqstart = week.getXqStart().split(" ")[0];//学期开始时间参数
					String xqend = week.getXqEnd().split(" ")[0];//学期结束时间参数
					Date d_xqstart = DateUtils.StringToDate(xqstart, "yyyy-MM-dd");
					Date d_xqend = DateUtils.StringToDate(xqend, "yyyy-MM-dd");
					
					// Both bounds are inclusive: the term's start and end dates are taken at
					// midnight, and the first and last day of the term match too.
					if (!curdate.before(d_xqstart) && !curdate.after(d_xqend)) {
						Calendar cals = new GregorianCalendar();
						Calendar lcal = Calendar.getInstance();
						lcal.setFirstDayOfWeek(Calendar.MONDAY);
						lcal.setTime(d_xqstart);
						int dateweek = lcal.get(Calendar.WEEK_OF_YEAR);// 学期开始日所在的周次（以星期一为一周的开始）
						int k = 1;
						// 从学期开始日起逐日向后查找，找到第二周的第一天
						while (k < 8) {
							lcal.add(Calendar.DATE, 1);
							if (lcal.get(Calendar.WEEK_OF_YEAR) != dateweek) {
								break;
							}
							k++;
						}
						// 找到时cals为第二周的第一天，否则为当前时间
						if (k < 8) {
							cals = lcal;
						}

						// 日期差为负数说明date处于第一周
						int div = DateUtils.getIntervalDays(cals.getTime(), curdate);//获取两个时间之间的天数差距
						// 计算学年学期
						if (week.getCode().contains("-")) {
							String temp[] = week.getCode().split("-");
							code = temp[0] + "学年\n第" + Integer.valueOf(temp[1]) + "学期";
						} else {
							code = week.getCode().substring(0, 4) + "学年\n第" + Integer.valueOf(week.getCode().substring(4)) + "学期";
						}
						if (div < 0) {
							code += " 第1周";
						} else {
							code += " 第" + (div / 7 + 2 ) + "周";
						}
						return code;
					}
				}
			}
			return "";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void setTeamWeeks(ArrayList<TermWeek> teamWeeks) {
		mTeamWeeks = teamWeeks;
	}
}
