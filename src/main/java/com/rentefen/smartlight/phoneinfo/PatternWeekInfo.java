/*
 * Groups a named week schedule (id, GID and name as text) with its week items and a map from
 * integer keys to GroupInfo. It is a plain serializable holder whose accessors copy references in
 * and out.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PatternWeekInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String GID;
	private String name;
	
	private List<PatternWeekItemInfo> allWeekItem;
    private Map<Integer, GroupInfo> selectSwitch;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<PatternWeekItemInfo> getAllWeekItem() {
		return allWeekItem;
	}
	/**
	 * The list is stored by reference, so edits the caller makes to it after this call are seen
	 * through getAllWeekItem().
	 */
	public void setAllWeekItem(List<PatternWeekItemInfo> allWeekItem) {
		this.allWeekItem = allWeekItem;
	}
	public String getGID() {
		return GID;
	}
	public void setGID(String gID) {
		GID = gID;
	}
	public Map<Integer, GroupInfo> getSelectSwitch() {
		return selectSwitch;
	}
	public void setSelectSwitch(Map<Integer, GroupInfo> selectSwitch) {
		this.selectSwitch = selectSwitch;
	}

}
