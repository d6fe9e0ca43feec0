/*
 * Serializable bean for one device registration record: its id, device identifier, OS information,
 * registration date and remark, an audit state and registration type kept as plain ints, and a
 * deleted flag.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class EquipmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * 注册设备序列号
	 */
	private String DeviceId;
	/**
	 * 注册设备信息
	 */
	private String RegOS;
	/**
	 * 注册审核状态
	 */
	private int AuditState;
	/**
	 * 注册设备方式
	 */
	private int RegType;
	/**
	 * 注册日期
	 */
	private String RegDate;
	/**
	 * 备注
	 */
	private String Remark;

	/**
	 * 设备是否已经删除。
	 */
	private boolean Deleted;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	/**
	 * AuditState and RegType are bare ints with no codes defined here, and RegDate is stored as
	 * text without parsing, so callers must agree on their values and format.
	 */
	public int getAuditState() {
		return AuditState;
	}

	public void setAuditState(int auditState) {
		AuditState = auditState;
	}

	public String getRegOS() {
		return RegOS;
	}

	public void setRegOS(String regOS) {
		RegOS = regOS;
	}

	public int getRegType() {
		return RegType;
	}

	public void setRegType(int regType) {
		RegType = regType;
	}

	public String getRegDate() {
		return RegDate;
	}

	public void setRegDate(String regDate) {
		RegDate = regDate;
	}

	public boolean isDeleted() {
		return Deleted;
	}

	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
