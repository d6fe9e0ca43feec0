/*
 * Holds the switch-module parameters read back from the LCU as Strings that pass through getters
 * and setters without conversion or checks. The class is Serializable with a fixed
 * serialVersionUID of 1, and every field starts null until its setter is called.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 开关模块信息(接收lcu读取到的参数的值)
 * 
 */
public class Light7SwitchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String FaultLocking; // 故障锁定
	private String SwitchStatus; // 开关状态
	/**
	 * The field is spelled with a lower-case t, so its accessors are getSwitchtype and
	 * setSwitchtype rather than getSwitchType.
	 */
	private String Switchtype; // 开关类型
	private String Features; // 压缩比
	/**
	 * The two downlink and two uplink settings are four independent fields; setting one never
	 * changes another.
	 */
	private String DownThrough; // 控制指令下发（穿透）
	private String DownBreak; // 控制指令下发（断开）
	private String UplinkSwitch; // 上行开关
	private String UpstreamOff; // 上行灭灯

	public String getUplinkSwitch() {
		return UplinkSwitch;
	}

	public void setUplinkSwitch(String uplinkSwitch) {
		UplinkSwitch = uplinkSwitch;
	}

	public String getUpstreamOff() {
		return UpstreamOff;
	}

	public void setUpstreamOff(String upstreamOff) {
		UpstreamOff = upstreamOff;
	}

	public String getDownThrough() {
		return DownThrough;
	}

	public void setDownThrough(String downThrough) {
		DownThrough = downThrough;
	}

	public String getDownBreak() {
		return DownBreak;
	}

	public void setDownBreak(String downBreak) {
		DownBreak = downBreak;
	}

	public String getFaultLocking() {
		return FaultLocking;
	}

	public void setFaultLocking(String faultLocking) {
		FaultLocking = faultLocking;
	}

	public String getSwitchStatus() {
		return SwitchStatus;
	}

	public void setSwitchStatus(String switchStatus) {
		SwitchStatus = switchStatus;
	}

	public String getSwitchtype() {
		return Switchtype;
	}

	public void setSwitchtype(String switchtype) {
		Switchtype = switchtype;
	}

	public String getFeatures() {
		return Features;
	}

	public void setFeatures(String features) {
		Features = features;
	}


}
