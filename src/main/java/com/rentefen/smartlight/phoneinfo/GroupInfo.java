/*
 * Serializable bean for a light group: its name, numeric id, the type and detail-type codes
 * described on their fields, the lights and instances in it, the LCU it belongs to, flags for
 * whether it is loaded to the device or is a global group, and its work mode string.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public GroupInfo() {

	}

	public GroupInfo(String groupName, String id) {
		this.GroupName = groupName;
		// Integer.parseInt throws NumberFormatException when id is null or not a decimal integer,
		// so this constructor fails rather than defaulting the id.
		this.id = Integer.parseInt(id);

	}

	private String GroupName;

	private int id;

	/*
	 * 定义组别的类型： 0:代表是手机中的正常信息（默认）。 1：代表是设备中存储的普通组别 2：代表是设备中存储的存储场景组别 3.代表是全局组别
	 */
	private int GType;
	private List<LightInfo> allLight;
	private List<InstanceInfo> allInstance;

	/**
	 * An int here, while AreaInfo and DeviceInfo keep their LCU id as a String.
	 */
	private int LcuId;
	// 该组别的详细类型。0：代表没有校验的用户组，1：代表组内灯具单一颜色的用户组，2：代表组内灯具有多种颜色，但都可以切换为工作模式的用户组。
	private int DetialType;
	// 该组别是否被加载到设备中。
	private boolean Saved;
	// 是否是将要存到数据库中的和设备中相同的全局组别。
	private boolean IsGlobal;

	// 该组别对应的工作模式。
	private String WorkMode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getGType() {
		return GType;
	}

	public void setGType(int gType) {
		GType = gType;
	}

	public List<LightInfo> getAllLight() {
		return allLight;
	}

	public void setAllLight(List<LightInfo> allLight) {
		this.allLight = allLight;
	}

	public List<InstanceInfo> getAllInstance() {
		return allInstance;
	}

	public void setAllInstance(List<InstanceInfo> allInstance) {
		this.allInstance = allInstance;
	}

	public int getLcuId() {
		return LcuId;
	}

	public void setLcuId(int lcuId) {
		LcuId = lcuId;
	}

	public int getDetialType() {
		return DetialType;
	}

	public void setDetialType(int detialType) {
		DetialType = detialType;
	}

	public boolean isSaved() {
		return Saved;
	}

	public void setSaved(boolean saved) {
		Saved = saved;
	}

	public boolean isIsGlobal() {
		return IsGlobal;
	}

	public void setIsGlobal(boolean isGlobal) {
		IsGlobal = isGlobal;
	}

	public String getWorkMode() {
		return WorkMode;
	}

	public void setWorkMode(String workMode) {
		WorkMode = workMode;
	}

}
