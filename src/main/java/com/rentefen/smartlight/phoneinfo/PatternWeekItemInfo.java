package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 周模式中一天的整周设置
 * One weekday row of a week-mode pattern. An empty scheduleId means no schedule is chosen yet. It
 * is held in the lists of PatternInfo and PatternWeekInfo, which travel in Intents.
 */
public class PatternWeekItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//	整周ID
	private String scheduleId;
	//	星期名称
	private String weekName;
	//	整周名称
	private String scheduleName;

	public PatternWeekItemInfo(String scheduleId, String weekName, String scheduleName) {
		super();
		this.scheduleId = scheduleId;
		this.weekName = weekName;
		this.scheduleName = scheduleName;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getWeekName() {
		return weekName;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

}
