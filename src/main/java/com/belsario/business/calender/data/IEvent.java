/*
 * Holds one calendar event for display. The stored reminder-time and repeat-type indices are
 * turned into text through two static arrays.
 */
package com.belsario.business.calender.data;

/**
 * 事件传递实体封装类
 * 
 */
public class IEvent {
	public IEvent(int id, String dateStart, String dateEnd, String event, int reTime, int type) {
		super();
		this.id = id;
		this.dateStart = dateStart;
		this.dateEnd = dateEnd;
		this.event = event;
		// Both indices go straight into the arrays: 0 gives an empty string and an index past the
		// end throws ArrayIndexOutOfBoundsException. For example, reTime 2 and type 1 pick the
		// third and second entries.
		this.reTime = reupTimes[reTime];
		this.reType = reupTypes[type];
		
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getEvent() {
		return event;
	}

	public int getId() {
		return id;
	}

	public String getReTime() {
		return reTime;
	}

	public String getReType() {
		return reType;
	}

	private String event;
	private String dateStart;
	private String dateEnd;
	private String reTime;
	private String reType;
	private int id;

	// ----------------------------------------------------【分割】------------------------------------------------

	private int time;
	/**
	 * These are separate from reTime and reType. The constructor never sets them, so they stay 0
	 * until their setters run.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 数据库存放的是以下对应数字的索引 *
	 */
	public static final String[] reupTimes = { "", "提前30分钟提醒", "提前10分钟提醒", "提前5分钟提醒", "准时提醒", "不提醒" };

	public static final String[] reupTypes = { "", "仅提醒一次", "每5分钟提醒一次", "每10分钟提醒一次", "每15分钟提醒一次" };
}
