/*
 * Pairs one LCU's IP, port and id, all kept as Strings, with the ints areaId and workModeId,
 * through plain getters and setters. Unlike most neighbouring classes it does not implement
 * Serializable.
 */
package com.rentefen.smartlight.phoneinfo;

/**
 * 反射板lcu、所属区域、工作模式信息
 *
 */
public class LcuAreaWorkModeInfo {
	
	private String lcuHexIp;
	private String  lcuHexPort;
	private String lcuHexId;

	
	/**
	 * Both ids are ints that read 0 until set, so 0 cannot mark "not assigned" apart from a real
	 * id of 0.
	 */
	private int areaId;
	
	private int workModeId;
	
	
	public String getLcuHexIp() {
		return lcuHexIp;
	}
	public void setLcuHexIp(String lcuHexIp) {
		this.lcuHexIp = lcuHexIp;
	}
	public String getLcuHexPort() {
		return lcuHexPort;
	}
	public void setLcuHexPort(String lcuHexPort) {
		this.lcuHexPort = lcuHexPort;
	}
	public String getLcuHexId() {
		return lcuHexId;
	}
	public void setLcuHexId(String lcuHexId) {
		this.lcuHexId = lcuHexId;
	}

	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getWorkModeId() {
		return workModeId;
	}
	public void setWorkModeId(int workModeId) {
		this.workModeId = workModeId;
	}
	

}
