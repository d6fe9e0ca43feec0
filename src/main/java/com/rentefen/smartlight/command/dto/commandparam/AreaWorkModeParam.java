/*
 * Gathers an area's work-mode settings: the mode as a WorkModeType, a scene id for the fixed mode,
 * one integer schedule per weekday, and a mode-switch order kept both as a string array and as a
 * separate hex string. All values are set and read through plain accessors, and none of them is
 * derived from another here, so a caller that changes one related value must update the others
 * itself.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.command.type.WorkModeType;

public class AreaWorkModeParam {
	private WorkModeType workMode;

	/**
	 * Plain int that is 0 until set; nothing here ties it to the chosen workMode.
	 */
	private int fixedModeSceneId;
	//周程列表：周日至周六
	private int sundaySchedule;
	private int mondaySchedule;
	private int tuesdaySchedule;
	private int wensdaySchedule;
	private int thursdaySchedule;
	private int fridaySchedule;
	/**
	 * Upper-case field name; its setter assigns it without this., which works only because the
	 * parameter is spelled saturdaySchedule, and renaming the parameter to SaturdaySchedule would
	 * make the assignment write the parameter to itself and leave the field unchanged.
	 */
	private int SaturdaySchedule;
	
	//工作模式转换顺序
	private String[] modeSwitch;
	/**
	 * Kept next to modeSwitch without any conversion, so updating one leaves the other as it was.
	 */
	private String modeSwitchHexStr;
	
	public WorkModeType getWorkMode() {
		return workMode;
	}
	public void setWorkMode(WorkModeType workMode) {
		this.workMode = workMode;
	}
	public int getFixedModeSceneId() {
		return fixedModeSceneId;
	}
	public void setFixedModeSceneId(int fixedScene) {
		this.fixedModeSceneId = fixedScene;
	}
	public int getSundaySchedule() {
		return sundaySchedule;
	}
	public void setSundaySchedule(int sundaySchedule) {
		this.sundaySchedule = sundaySchedule;
	}
	public int getMondaySchedule() {
		return mondaySchedule;
	}
	public void setMondaySchedule(int mondaySchedule) {
		this.mondaySchedule = mondaySchedule;
	}
	public int getTuesdaySchedule() {
		return tuesdaySchedule;
	}
	public void setTuesdaySchedule(int tuesdaySchedule) {
		this.tuesdaySchedule = tuesdaySchedule;
	}
	public int getWensdaySchedule() {
		return wensdaySchedule;
	}
	public void setWensdaySchedule(int wensdaySchedule) {
		this.wensdaySchedule = wensdaySchedule;
	}
	public int getThursdaySchedule() {
		return thursdaySchedule;
	}
	public void setThursdaySchedule(int thursdaySchedule) {
		this.thursdaySchedule = thursdaySchedule;
	}
	public int getFridaySchedule() {
		return fridaySchedule;
	}
	public void setFridaySchedule(int fridaySchedule) {
		this.fridaySchedule = fridaySchedule;
	}
	public int getSaturdaySchedule() {
		return SaturdaySchedule;
	}
	public void setSaturdaySchedule(int saturdaySchedule) {
		SaturdaySchedule = saturdaySchedule;
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes its elements alters this object's
	 * mode-switch order.
	 */
	public String[] getModeSwitch() {
		return modeSwitch;
	}
	/**
	 * Keeps the given array reference rather than a copy.
	 */
	public void setModeSwitch(String[] modeSwitch) {
		this.modeSwitch = modeSwitch;
	}
	public String getModeSwitchHexStr() {
		return modeSwitchHexStr;
	}
	public void setModeSwitchHexStr(String modeSwitchHexStr) {
		this.modeSwitchHexStr = modeSwitchHexStr;
	}

}
