/*
 * Links a scene id and name to an integer time point and orders entries by that time.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class ScheduleItemInfo implements Serializable, Comparable<ScheduleItemInfo>{
	private static final long serialVersionUID = 1L;
	//场景id
	private int SceneId;
	//时间点
    private int Clock;
    //场景名称
    private String SceneName;
    
	public int getSceneId() {
		return SceneId;
	}
	public void setSceneId(int sceneId) {
		SceneId = sceneId;
	}
	public int getClock() {
		return Clock;
	}
	public void setClock(int clock) {
		Clock = clock;
	}
	public String getSceneName() {
		return SceneName;
	}
	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	// 按时间点升序排列
	@Override
	public int compareTo(ScheduleItemInfo another) {
		// Compares boxed clocks rather than subtracting them, so extreme values cannot overflow.
		// For example, clocks 900 and 30 give a positive result, which places 30 first, and equal
		// clocks give 0.
		return Integer.valueOf(this.getClock()).compareTo(Integer.valueOf(another.getClock()));
	}
	
}
