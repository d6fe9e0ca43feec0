/*
 * Holds five colour-related values for the module the Javadoc calls 83, each a String set and read
 * exactly as given, with serialVersionUID fixed at 1.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/***
 *  83模块信息
 *
 */
public class Light83RGBWInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Colour strings are stored verbatim, so their format is whatever the caller supplies, and
	 * each field reads null until set.
	 */
	private String SceneColor; //场景颜色
	private String ChargingColor; //充电颜色
	private String ActualColor; //实际颜色
	private String FaultColor; //故障颜色
	private String ColorPF; //颜色保持功率
	
	public String getActualColor() {
		return ActualColor;
	}
	public void setActualColor(String actualColor) {
		ActualColor = actualColor;
	}
	public String getChargingColor() {
		return ChargingColor;
	}
	public void setChargingColor(String chargingColor) {
		ChargingColor = chargingColor;
	}
	public String getFaultColor() {
		return FaultColor;
	}
	public void setFaultColor(String faultColor) {
		FaultColor = faultColor;
	}
	public String getSceneColor() {
		return SceneColor;
	}
	public void setSceneColor(String sceneColor) {
		SceneColor = sceneColor;
	}
	public String getColorPF() {
		return ColorPF;
	}
	public void setColorPF(String colorPF) {
		ColorPF = colorPF;
	}
	
	
	
}
