/*
 * Carries colour query results for a type 8 device: three ColorParam values, an array of scene
 * colour strings, a separate string for the scene colours and a colour-character string. Fields
 * are set and read through plain accessors with no conversion.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ControlDeviceType8QueryParam {

	/** 实际色彩 */
	private ColorParam actualColor;
	/** 上电色彩 */
	private ColorParam poweupColor;
	/** 系统故障色彩 */
	private ColorParam systemFaultColor;
	/** 场景色彩 */
	private String[] sceneColor;
	/**
	 * Not derived from sceneColor, so both must be set separately if both are read.
	 */
	private String sceneColorHexStr;
	private String colorCharacter;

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
	 * Returns the held array by reference, not a copy; null until set.
	 */
	public String[] getSceneColor() {
		return sceneColor;
	}
	public void setSceneColor(String[] sceneColor) {
		this.sceneColor = sceneColor;
	}
	public String getColorCharacter() {
		return colorCharacter;
	}
	public void setColorCharacter(String colorCharacter) {
		this.colorCharacter = colorCharacter;
	}
	public String getSceneColorHexStr() {
		return sceneColorHexStr;
	}
	public void setSceneColorHexStr(String sceneColorHexStr) {
		this.sceneColorHexStr = sceneColorHexStr;
	}
}
