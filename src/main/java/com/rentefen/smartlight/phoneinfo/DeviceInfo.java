/*
 * Serializable, cloneable bean for one device on an LCU: identity and placement (GID, LcuId, Id,
 * AreaId), state strings (RMode, DStatus, Instances), version and part identifiers kept as
 * strings, and the list of its instances. clone gives a shallow copy, so scalar fields are
 * independent but the copy shares the same allInstanceInfo list.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String GID;
	private String LcuId;
	private int Id;
	/**
	 * An int id, whereas AreaInfo stores its id as a String, so matching a device to its area
	 * needs a conversion.
	 */
	private int AreaId;// 所属区域ID
	private String RMode;// 所在模式
	private String DStatus;// 设备状态
	/**
	 * A raw string kept separately from allInstanceInfo; nothing here keeps the two in step.
	 */
	private String Instances;// 灯下实例
	private String Controller;// 控制器号
	private String IECV;// IEC 版本
	private String FV;// 固件版本
	private String HV;// 硬件版本
	private String SN;// 序列号
	private String GTIN;// globalTradeItemNumber
	private String PartNO;//零件号
	private String DeviceSN;//设备编号
	private String DeviceName;
	private List<InstanceInfo> allInstanceInfo;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getGID() {
		return GID;
	}

	public void setGID(String gID) {
		GID = gID;
	}

	public String getLcuId() {
		return LcuId;
	}

	public void setLcuId(String lcuId) {
		LcuId = lcuId;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public String getRMode() {
		return RMode;
	}

	public void setRMode(String rMode) {
		RMode = rMode;
	}

	public String getDStatus() {
		return DStatus;
	}

	public void setDStatus(String dStatus) {
		DStatus = dStatus;
	}

	public String getInstances() {
		return Instances;
	}

	public void setInstances(String instances) {
		Instances = instances;
	}

	public String getController() {
		return Controller;
	}

	public void setController(String controller) {
		Controller = controller;
	}

	public String getIECV() {
		return IECV;
	}

	public void setIECV(String iECV) {
		IECV = iECV;
	}

	public String getFV() {
		return FV;
	}

	public void setFV(String fV) {
		FV = fV;
	}

	public String getHV() {
		return HV;
	}

	public void setHV(String hV) {
		HV = hV;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getGTIN() {
		return GTIN;
	}

	public void setGTIN(String gTIN) {
		GTIN = gTIN;
	}

	public List<InstanceInfo> getAllInstanceInfo() {
		return allInstanceInfo;
	}

	public void setAllInstanceInfo(List<InstanceInfo> allInstanceInfo) {
		this.allInstanceInfo = allInstanceInfo;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getPartNO() {
		return PartNO;
	}

	public void setPartNO(String partNO) {
		PartNO = partNO;
	}

	

	public String getDeviceSN() {
		return DeviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		DeviceSN = deviceSN;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		DeviceInfo stu = null;
		try {
			// Because the class implements Cloneable, super.clone copies every field by value;
			// adding to or removing from allInstanceInfo through either object is seen by both.
			stu = (DeviceInfo) super.clone();// 浅拷贝
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return stu;
	}

}
