/*
 * Holds query results for control devices and instances in four pairs: device groups, instance
 * groups, devices and instances. Each pair is a string array and a separate combined string.
 * Accessors store and return values as given, with no link between an array and its string.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class DeviceInstanceQueryParam {

	private String[] controlDeviceGroup;
	private String controlDeviceGroupHexStr;
	private String[] instanceGroup;
	private String instanceGroupHexStr;
	private String[] controlDevice;
	/**
	 * This field and its accessors are spelled controlDeivceHexStr. The array setter is
	 * setControlDeivce while its getter is getControlDevice, so by JavaBeans naming they form two
	 * properties: controlDevice, which is read-only, and controlDeivce, which is write-only.
	 */
	private String controlDeivceHexStr;
	private String[] instance;
	private String instanceHexStr;
	/**
	 * Array getters return the held array itself, not a copy, so callers can change this object's
	 * contents through them.
	 */
	public String[] getControlDeviceGroup() {
		return controlDeviceGroup;
	}
	public void setControlDeviceGroup(String[] controlDeviceGroup) {
		this.controlDeviceGroup = controlDeviceGroup;
	}
	public String[] getInstanceGroup() {
		return instanceGroup;
	}
	public void setInstanceGroup(String[] instanceGroup) {
		this.instanceGroup = instanceGroup;
	}
	public String[] getControlDevice() {
		return controlDevice;
	}
	public void setControlDeivce(String[] controlDevice) {
		this.controlDevice = controlDevice;
	}
	public String[] getInstance() {
		return instance;
	}
	public void setInstance(String[] instance) {
		this.instance = instance;
	}
	public String getControlDeviceGroupHexStr() {
		return controlDeviceGroupHexStr;
	}
	public void setControlDeviceGroupHexStr(String controlDeviceGroupHexStr) {
		this.controlDeviceGroupHexStr = controlDeviceGroupHexStr;
	}
	public String getInstanceGroupHexStr() {
		return instanceGroupHexStr;
	}
	public void setInstanceGroupHexStr(String instanceGroupHexStr) {
		this.instanceGroupHexStr = instanceGroupHexStr;
	}
	public String getControlDeivceHexStr() {
		return controlDeivceHexStr;
	}
	public void setControlDeivceHexStr(String controlDeivceHexStr) {
		this.controlDeivceHexStr = controlDeivceHexStr;
	}
	public String getInstanceHexStr() {
		return instanceHexStr;
	}
	public void setInstanceHexStr(String instanceHexStr) {
		this.instanceHexStr = instanceHexStr;
	}
	
	
}
