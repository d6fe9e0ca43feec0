/*
 * Carries the colour-temperature settings of a type 8 device as seven int values and one int array
 * of scene values. The accessors only store and return values. Nothing checks that the coldest and
 * warmest bounds are ordered or that a value lies between the physical limits.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ControlDeviceType8ColorTempParam {

	/** 实际色温 */
	private int actualTemp;
	/** 上电色温 */
	private int powerUpTemp;
	/** 系统故障色温 */
	private int systemFaultTemp;
	/** 场景色温 */
	private int[] sceneTemp;
	/** 最冷色温 */
	private int coldestTemp;
	/** 最暖色温 */
	private int warmestTemp;
	/** 物理最冷色温 */
	private int phyColdestTemp;
	/** 物理最暖色温 */
	private int phyWarmestTemp;
	public int getActualTemp() {
		return actualTemp;
	}
	public void setActualTemp(int actualTemp) {
		this.actualTemp = actualTemp;
	}
	public int getPowerUpTemp() {
		return powerUpTemp;
	}
	public void setPowerUpTemp(int powerUpTemp) {
		this.powerUpTemp = powerUpTemp;
	}
	public int getSystemFaultTemp() {
		return systemFaultTemp;
	}
	public void setSystemFaultTemp(int systemFaultTemp) {
		this.systemFaultTemp = systemFaultTemp;
	}
	/**
	 * Returns the stored array itself, so a change a caller makes to it is seen by this object and
	 * by every other holder; null until set.
	 */
	public int[] getSceneTemp() {
		return sceneTemp;
	}
	/**
	 * Keeps the passed array by reference rather than copying it, and accepts null or any length.
	 */
	public void setSceneTemp(int[] sceneTemp) {
		this.sceneTemp = sceneTemp;
	}
	public int getColdestTemp() {
		return coldestTemp;
	}
	public void setColdestTemp(int coldestTemp) {
		this.coldestTemp = coldestTemp;
	}
	public int getWarmestTemp() {
		return warmestTemp;
	}
	public void setWarmestTemp(int warmestTemp) {
		this.warmestTemp = warmestTemp;
	}
	public int getPhyColdestTemp() {
		return phyColdestTemp;
	}
	public void setPhyColdestTemp(int phyColdestTemp) {
		this.phyColdestTemp = phyColdestTemp;
	}
	public int getPhyWarmestTemp() {
		return phyWarmestTemp;
	}
	public void setPhyWarmestTemp(int phyWarmestTemp) {
		this.phyWarmestTemp = phyWarmestTemp;
	}
	
}
