/*
 * Holds query results for a type 7 device as plain mutable fields: four limit values and a
 * fault-lock value, each kept twice, once as an int and once as a separate HexStr string, plus
 * three fields held only as strings. No method validates, converts or links these values. Each
 * getter returns what its setter last stored, and unset fields read 0 or null.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ControlDeviceType7QueryParam {

	/** 向上超出链路负荷 */
	private int upConnectedLimited;
	/**
	 * Stored apart from upConnectedLimited, and setting one leaves the other unchanged, so a
	 * caller must set both if both are read. The same pairing holds for each int and HexStr field
	 * below.
	 */
	private String upConnectedLimitedHexStr;
	/** 向上低于链路负荷 */
	private int upDisconnectedLimited;
	private String upDisconnectedLimitedHexStr;
	/** 向下超出容量 */
	private int downConnectedLimited;
	private String downConnectedLimitedHexStr;
	/** 向下低于容量 */
	private int downDisconnectedLimited;
	private String downDisconnectedLimitedHexStr;
	/** 故障锁定 */
	private int faultLock;
	private String faultLockHexStr;
	/**
	 * Switch state, device type and the specific field exist only as strings, with no int
	 * counterpart in this class.
	 */
	private String switchStateHexStr;
	private String deviceTypeHexStr;
	private String specificHexStr;
	/**
	 * Accessors below are plain field reads and writes with no range check, so an int setter
	 * stores negative or out-of-range values as given.
	 */
	public int getUpConnectedLimited() {
		return upConnectedLimited;
	}
	public void setUpConnectedLimited(int upConnectedLimited) {
		this.upConnectedLimited = upConnectedLimited;
	}
	public String getUpConnectedLimitedHexStr() {
		return upConnectedLimitedHexStr;
	}
	public void setUpConnectedLimitedHexStr(String upConnectedLimitedHexStr) {
		this.upConnectedLimitedHexStr = upConnectedLimitedHexStr;
	}
	public int getUpDisconnectedLimited() {
		return upDisconnectedLimited;
	}
	public void setUpDisconnectedLimited(int upDisconnectedLimited) {
		this.upDisconnectedLimited = upDisconnectedLimited;
	}
	public String getUpDisconnectedLimitedHexStr() {
		return upDisconnectedLimitedHexStr;
	}
	public void setUpDisconnectedLimitedHexStr(String upDisconnectedLimitedHexStr) {
		this.upDisconnectedLimitedHexStr = upDisconnectedLimitedHexStr;
	}
	public int getDownConnectedLimited() {
		return downConnectedLimited;
	}
	public void setDownConnectedLimited(int downConnectedLimited) {
		this.downConnectedLimited = downConnectedLimited;
	}
	public String getDownConnectedLimitedHexStr() {
		return downConnectedLimitedHexStr;
	}
	public void setDownConnectedLimitedHexStr(String downConnectedLimitedHexStr) {
		this.downConnectedLimitedHexStr = downConnectedLimitedHexStr;
	}
	public int getDownDisconnectedLimited() {
		return downDisconnectedLimited;
	}
	public void setDownDisconnectedLimited(int downDisconnectedLimited) {
		this.downDisconnectedLimited = downDisconnectedLimited;
	}
	public String getDownDisconnectedLimitedHexStr() {
		return downDisconnectedLimitedHexStr;
	}
	public void setDownDisconnectedLimitedHexStr(String downDisconnectedLimitedHexStr) {
		this.downDisconnectedLimitedHexStr = downDisconnectedLimitedHexStr;
	}
	public int getFaultLock() {
		return faultLock;
	}
	public void setFaultLock(int faultLock) {
		this.faultLock = faultLock;
	}
	public String getFaultLockHexStr() {
		return faultLockHexStr;
	}
	public void setFaultLockHexStr(String faultLockHexStr) {
		this.faultLockHexStr = faultLockHexStr;
	}
	public String getSwitchStateHexStr() {
		return switchStateHexStr;
	}
	public void setSwitchStateHexStr(String switchStateHexStr) {
		this.switchStateHexStr = switchStateHexStr;
	}
	public String getDeviceTypeHexStr() {
		return deviceTypeHexStr;
	}
	public void setDeviceTypeHexStr(String deviceTypeHexStr) {
		this.deviceTypeHexStr = deviceTypeHexStr;
	}
	public String getSpecificHexStr() {
		return specificHexStr;
	}
	public void setSpecificHexStr(String specificHexStr) {
		this.specificHexStr = specificHexStr;
	}
}
