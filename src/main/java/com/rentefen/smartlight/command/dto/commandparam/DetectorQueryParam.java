/*
 * Carries a detector's queried settings, namely the enabled state, confirm time, delay time and
 * sensitivity, as four int fields with plain accessors.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class DetectorQueryParam {

	/**
	 * 启用状态
	 */
	private int state;
	/**
	 * 确认时间
	 */
	private int confirmDuration;
	/**
	 * 延时时间
	 */
	private int delayDuration;
	/**
	 * 灵敏度
	 */
	private int sensitivity;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getConfirmDuration() {
		return confirmDuration;
	}
	public void setConfirmDuration(int confirmDuration) {
		this.confirmDuration = confirmDuration;
	}
	public int getDelayDuration() {
		return delayDuration;
	}
	public void setDelayDuration(int delayDuration) {
		this.delayDuration = delayDuration;
	}
	public int getSensitivity() {
		return sensitivity;
	}
	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}
}
