/*
 * Carries actual, power-up and system-fault colours as ColorParam values plus scene colours as
 * strings. These are the first four fields of ControlDeviceType8QueryParam, without its scene
 * string and colour-character fields.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ControlDeviceType8RgbwParam {

	/** 实际色彩 */
	private ColorParam actualColor;
	/** 上电色彩 */
	private ColorParam poweupColor;
	/** 系统故障色彩 */
	private ColorParam systemFaultColor;
	/** 场景色彩 */
	private String[] sceneColor;

	public ColorParam getActualColor() {
		return actualColor;
	}
	public void setActualColor(ColorParam actualColor) {
		this.actualColor = actualColor;
	}
	public ColorParam getPoweupColor() {
		return poweupColor;
	}
	public void setPoweupColor(ColorParam poweupColor) {
		this.poweupColor = poweupColor;
	}
	public ColorParam getSystemFaultColor() {
		return systemFaultColor;
	}
	public void setSystemFaultColor(ColorParam systemFaultColor) {
		this.systemFaultColor = systemFaultColor;
	}
	/**
	 * The array is shared with the caller, not copied, in both this getter and the setter.
	 */
	public String[] getSceneColor() {
		return sceneColor;
	}
	public void setSceneColor(String[] sceneColor) {
		this.sceneColor = sceneColor;
	}
}
