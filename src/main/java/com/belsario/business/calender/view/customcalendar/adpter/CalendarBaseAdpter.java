/*
 * Base pager adapter holding selection state in static fields, one copy per process shared by
 * every instance and subclass, together with drawable ids and colours for day cells. As written,
 * getCount returns 0 and isViewFromObject returns false, so a pager using this class directly
 * shows no pages.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.belsario.business.calender.R;

/**
 * 适配器
 */
public class CalendarBaseAdpter extends PagerAdapter {
    /**
     * 当前选择的日期
     */
    public static String selectTime = "";
    /**
     * 是否完成设置
     */
    public static boolean is = false;
    /**
     * 缓存点击的日期
     */
    public static String localSelectTime = "";

    public static String xqStartTime = "";
    public static String xqEndTime = "";


    public int yuanOfRed = R.drawable.yuan;

    public int yuanOfBlack = R.drawable.calendar_background;

    public int white = R.drawable.white;

    /**
     * Parsed as ARGB, so "#FF000000" is opaque black and "#ffaaaaaa" is an opaque grey.
     */
    public int text_black = Color.parseColor("#FF000000");

    public int last_msg_tv_color = Color.parseColor("#ffaaaaaa");

    public int text_white = Color.parseColor("#FFFFFFFF");


    /**
     * A static method may share its name with the static field it returns. Callers read the same
     * process-wide flag.
     */
    public static boolean is() {
        return is;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return false;
    }
}
