/*
 * Carries an area's work type, schedule and scene as plain strings, each paired with a hex-string
 * form that is stored separately; every field is reached only through its getter and setter, and
 * no method converts between a value and its hex form.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class AreaQueryParam {
	private String workType;
	private String schedule;
	private String scene;
	/**
	 * The three hex fields start null and are filled independently of the plain values, so a
	 * caller that needs both forms must set both.
	 */
	private String workTypeHexStr;
	private String scheduleHexStr;
	private String sceneHexStr;

	/**
	 * 工作模式
	 */
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
	/**
	 * 周程
	 */
	public String getSchedule() {
		return schedule;
	}
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	/**
	 * 场景
	 */
	public String getScene() {
		return scene;
	}
	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getWorkTypeHexStr() {
		return workTypeHexStr;
	}
	public void setWorkTypeHexStr(String workTypeHexStr) {
		this.workTypeHexStr = workTypeHexStr;
	}
	
	public String getScheduleHexStr() {
		return scheduleHexStr;
	}
	public void setScheduleHexStr(String scheduleHexStr) {
		this.scheduleHexStr = scheduleHexStr;
	}
	public String getSceneHexStr() {
		return sceneHexStr;
	}
	public void setSceneHexStr(String sceneHexStr) {
		this.sceneHexStr = sceneHexStr;
	}
	
}
