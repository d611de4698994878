package com.belsario.business.calender.protocol.impl;

import com.belsario.business.calender.data.TermWeek;

import java.util.ArrayList;

/**
 * 获取学期周次信息的回调接口
 * 
 */
public interface TermWeekInterface {

	/**
	 * 获取成功。Called on the main thread; the list may be empty when no term holds the date.
	 * 
	 * @param weeks
	 *            各学期的时间信息
	 */
	void getTermWeekSucess(ArrayList<TermWeek> weeks);

	/**
	 * 获取失败。Called on the main thread.
	 * 
	 * @param msg
	 *            可显示给用户的错误信息
	 */
	void getTermWeekErr(String msg);

}
