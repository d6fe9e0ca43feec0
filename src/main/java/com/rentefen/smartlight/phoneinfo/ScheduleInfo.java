/*
 * Holds one weekly schedule: int id and area; text GID, SN, name, scene name and clock; a saved
 * flag; and its list of ScheduleItemInfo entries. The accessors store and return values unchanged.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 整周列表
 *
 */
public class ScheduleInfo implements Serializable, Comparable<ScheduleInfo>{

	private static final long serialVersionUID = 1L;
	
	
	private int Id;
    //网关GID
    private String GID;
    // 区域ID
    private int AreaId;
    //整周SN号
    private String ScheduleSN;
    // 整周名称
    private String ScheduleName;
    
    private String sceneName;
    
    
    private String clock;
    
    private boolean isSaved;

	private List<ScheduleItemInfo> allItem;

	/**
	 * This clock is a String, whereas each ScheduleItemInfo keeps its Clock as an int; nothing
	 * here converts between the two.
	 */
	public String getClock() {
		return clock;
	}

	public void setClock(String clock) {
		this.clock = clock;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getGID() {
		return GID;
	}

	public void setGID(String gID) {
		GID = gID;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public String getScheduleSN() {
		return ScheduleSN;
	}

	public void setScheduleSN(String scheduleSN) {
		ScheduleSN = scheduleSN;
	}

	public String getScheduleName() {
		return ScheduleName;
	}

	public void setScheduleName(String scheduleName) {
		ScheduleName = scheduleName;
	}

	public List<ScheduleItemInfo> getAllItem() {
		return allItem;
	}

	/**
	 * Stores the list as passed, without sorting it. Since ScheduleItemInfo orders by Clock,
	 * Collections.sort on this list puts the items in time order.
	 */
	public void setAllItem(List<ScheduleItemInfo> allItem) {
		this.allItem = allItem;
	}

	// 不排序，所有实例视为相等
	@Override
	public int compareTo(ScheduleInfo another) {
		// All schedules compare equal, so a stable sort keeps their order and a TreeSet keeps only
		// one.
		return 0;
	}
	
}
