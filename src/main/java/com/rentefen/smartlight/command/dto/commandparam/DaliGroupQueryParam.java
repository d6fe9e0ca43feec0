/*
 * Holds the results of a DALI group query as three sets of four string slots: control device,
 * control equipment and instance groups 1 to 4. Each set also has one combined string. Accessors
 * only store and return values, and nothing builds a combined string from its slots or the
 * reverse, so whoever fills the object must keep them consistent.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class DaliGroupQueryParam {

	/**
	 * 控制设备Group1地址
	 */
	private String deviceGroup1Addr;
	/**
	 * 控制设备Group2地址
	 */
	private String deviceGroup2Addr;
	/**
	 * 控制设备Group3地址
	 */
	private String deviceGroup3Addr;
	/**
	 * 控制设备Group4地址
	 */
	private String deviceGroup4Addr;

	/**
	 * 控制部件Group1地址
	 */
	private String equipmentGroup1Addr;
	/**
	 * 控制部件Group2地址
	 */
	private String equipmentGroup2Addr;
	/**
	 * 控制部件Group3地址
	 */
	private String equipmentGroup3Addr;
	/**
	 * 控制部件Group4地址
	 */
	private String equipmentGroup4Addr;

	/**
	 * 实例Group1地址
	 */
	private String instanceGroup1Addr;
	/**
	 * 实例Group2地址
	 */
	private String instanceGroup2Addr;
	/**
	 * 实例Group3地址
	 */
	private String instanceGroup3Addr;
	/**
	 * 实例Group4地址
	 */
	private String instanceGroup4Addr;
	
	/**
	 * Combined string for the device set, stored apart from deviceGroup1Addr to deviceGroup4Addr,
	 * so changing a slot does not update it.
	 */
	private String deviceGroupHexParamStr;
	/**
	 * Same independence applies to the equipment set and its four slot fields.
	 */
	private String equipmentGroupHexParamStr;
	/**
	 * Same independence applies to the instance set and its four slot fields.
	 */
	private String instanceGroupHexParamStr;
	
	/**
	 * Accessor pairs map one to one onto the fields above, and each setter accepts null or any
	 * string.
	 */
	public String getDeviceGroup1Addr() {
		return deviceGroup1Addr;
	}
	public void setDeviceGroup1Addr(String deviceGroup1Addr) {
		this.deviceGroup1Addr = deviceGroup1Addr;
	}
	public String getDeviceGroup2Addr() {
		return deviceGroup2Addr;
	}
	public void setDeviceGroup2Addr(String deviceGroup2Addr) {
		this.deviceGroup2Addr = deviceGroup2Addr;
	}
	public String getDeviceGroup3Addr() {
		return deviceGroup3Addr;
	}
	public void setDeviceGroup3Addr(String deviceGroup3Addr) {
		this.deviceGroup3Addr = deviceGroup3Addr;
	}
	public String getDeviceGroup4Addr() {
		return deviceGroup4Addr;
	}
	public void setDeviceGroup4Addr(String deviceGroup4Addr) {
		this.deviceGroup4Addr = deviceGroup4Addr;
	}
	public String getEquipmentGroup1Addr() {
		return equipmentGroup1Addr;
	}
	public void setEquipmentGroup1Addr(String equipmentGroup1Addr) {
		this.equipmentGroup1Addr = equipmentGroup1Addr;
	}
	public String getEquipmentGroup2Addr() {
		return equipmentGroup2Addr;
	}
	public void setEquipmentGroup2Addr(String equipmentGroup2Addr) {
		this.equipmentGroup2Addr = equipmentGroup2Addr;
	}
	public String getEquipmentGroup3Addr() {
		return equipmentGroup3Addr;
	}
	public void setEquipmentGroup3Addr(String equipmentGroup3Addr) {
		this.equipmentGroup3Addr = equipmentGroup3Addr;
	}
	public String getEquipmentGroup4Addr() {
		return equipmentGroup4Addr;
	}
	public void setEquipmentGroup4Addr(String equipmentGroup4Addr) {
		this.equipmentGroup4Addr = equipmentGroup4Addr;
	}
	public String getInstanceGroup1Addr() {
		return instanceGroup1Addr;
	}
	public void setInstanceGroup1Addr(String instanceGroup1Addr) {
		this.instanceGroup1Addr = instanceGroup1Addr;
	}
	public String getInstanceGroup2Addr() {
		return instanceGroup2Addr;
	}
	public void setInstanceGroup2Addr(String instanceGroup2Addr) {
		this.instanceGroup2Addr = instanceGroup2Addr;
	}
	public String getInstanceGroup3Addr() {
		return instanceGroup3Addr;
	}
	public void setInstanceGroup3Addr(String instanceGroup3Addr) {
		this.instanceGroup3Addr = instanceGroup3Addr;
	}
	public String getInstanceGroup4Addr() {
		return instanceGroup4Addr;
	}
	public void setInstanceGroup4Addr(String instanceGroup4Addr) {
		this.instanceGroup4Addr = instanceGroup4Addr;
	}
	public String getDeviceGroupHexParamStr() {
		return deviceGroupHexParamStr;
	}
	public void setDeviceGroupHexParamStr(String deviceGroupHexParamStr) {
		this.deviceGroupHexParamStr = deviceGroupHexParamStr;
	}
	public String getEquipmentGroupHexParamStr() {
		return equipmentGroupHexParamStr;
	}
	public void setEquipmentGroupHexParamStr(String equipmentGroupHexParamStr) {
		this.equipmentGroupHexParamStr = equipmentGroupHexParamStr;
	}
	public String getInstanceGroupHexParamStr() {
		return instanceGroupHexParamStr;
	}
	public void setInstanceGroupHexParamStr(String instanceGroupHexParamStr) {
		this.instanceGroupHexParamStr = instanceGroupHexParamStr;
	}
	
}
