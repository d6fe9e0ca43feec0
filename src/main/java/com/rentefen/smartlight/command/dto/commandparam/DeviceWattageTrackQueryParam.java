/*
 * Keeps the wattage and time arrays by reference as set; no length check is made on them.
 */
package com.rentefen.smartlight.command.dto.commandparam;

/**
 * 灯控点亮时长与功率：16 个功率（各 2 位十六进制）与 16 个点亮时长（各 8 位十六进制），按返回顺序保存
 */
public class DeviceWattageTrackQueryParam {
	private String[] wattage;
	private String[] time;

	public void setWattage(String[] wattage) {
		this.wattage = wattage;
	}
	public void setTime(String[] time) {
		this.time = time;
	}

}
