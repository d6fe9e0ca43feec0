/*
 * Describes one row of a scene: its area, gear type and SN, group name and level, the switch,
 * rotary, occupancy and light group strings, warm and cool colour temperatures, and a display name
 * for each group. Flags mark deletion, scene-mode membership, selection and saving. Each flag is
 * set only through its own setter, and none affects another field.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class SceneListDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	// Switch_Group 开关
	// Rotary_Group 旋钮
	// Occupy_Group 占空比
	// Light_Group 灯光（调光、启动调光、调光曲线、受影响灯光）
	
	private String AreaId;
	/**
	 * GearType is the only int among the data fields, so it defaults to 0, while AreaId and Level
	 * are Strings and default to null.
	 */
	private int GearType;
	private String GearSN;
	private String GroupName;
	private String Level;
	private String Gear_Group;
	private String Switch_Group;
	private String Rotary_Group;
	private String Occupy_Group;
	private String Light_Group;
	private String WarmColorTemp;
	private String CoolColorTemp;
	//灯具是否改动  Deleted
	private boolean Deleted;
	//灯组是否是场景模式下灯组  IsGear_Group
	private boolean IsGear_Group;
	private String switchGroupName;
	private String rotaryGroupName;
	private String occupyGroupName;
	private String lightGroupName;
	
	private boolean Check;
	
	private boolean isSave;
		

	/**
	 * isSave and Check are separate flags with no link between them: marking a row checked does
	 * not mark it saved, and both start false.
	 */
	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}
	
	public boolean isCheck() {
		return Check;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public String getAreaId() {
		return AreaId;
	}
	
	public void setAreaId(String areaId) {
		AreaId = areaId;
	}
	
	public String getGroupName() {
		return GroupName;
	}
	
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	
	public String getLevel() {
		return Level;
	}
	
	public void setLevel(String level) {
		Level = level;
	}
	
	public String getGear_Group() {
		return Gear_Group;
	}
	
	public void setGear_Group(String gear_Group) {
		Gear_Group = gear_Group;
	}
	
	public String getSwitch_Group() {
		return Switch_Group;
	}
	
	/**
	 * Setting a group string does not touch its matching display name. setSwitch_Group leaves
	 * getSwitchGroupName() unchanged, so callers must update the two together.
	 */
	public void setSwitch_Group(String switch_Group) {
		Switch_Group = switch_Group;
	}
	
	public String getRotary_Group() {
		return Rotary_Group;
	}
	
	public void setRotary_Group(String rotary_Group) {
		Rotary_Group = rotary_Group;
	}
	
	public String getOccupy_Group() {
		return Occupy_Group;
	}
	
	public void setOccupy_Group(String occupy_Group) {
		Occupy_Group = occupy_Group;
	}
	
	public String getLight_Group() {
		return Light_Group;
	}
	
	public void setLight_Group(String light_Group) {
		Light_Group = light_Group;
	}

	/**
	 * The field IsGear_Group already begins with "Is", so the getter reads isIsGear_Group, and
	 * under JavaBeans naming the property is "isGear_Group".
	 */
	public boolean isIsGear_Group() {
		return IsGear_Group;
	}

	public void setIsGear_Group(boolean isGear_Group) {
		IsGear_Group = isGear_Group;
	}

	public boolean isDeleted() {
		return Deleted;
	}

	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	public String getSwitchGroupName() {
		return switchGroupName;
	}

	public void setSwitchGroupName(String switchGroupName) {
		this.switchGroupName = switchGroupName;
	}

	public String getRotaryGroupName() {
		return rotaryGroupName;
	}

	public void setRotaryGroupName(String rotaryGroupName) {
		this.rotaryGroupName = rotaryGroupName;
	}

	public String getOccupyGroupName() {
		return occupyGroupName;
	}

	public void setOccupyGroupName(String occupyGroupName) {
		this.occupyGroupName = occupyGroupName;
	}

	public String getLightGroupName() {
		return lightGroupName;
	}

	public void setLightGroupName(String lightGroupName) {
		this.lightGroupName = lightGroupName;
	}

	public int getGearType() {
		return GearType;
	}

	public void setGearType(int gearType) {
		GearType = gearType;
	}

	public String getGearSN() {
		return GearSN;
	}

	public void setGearSN(String gearSN) {
		GearSN = gearSN;
	}

	public String getCoolColorTemp() {
		return CoolColorTemp;
	}

	/**
	 * Warm and cool colour temperatures are independent strings; nothing here orders them or
	 * checks that one is below the other.
	 */
	public void setCoolColorTemp(String coolColorTemp) {
		CoolColorTemp = coolColorTemp;
	}

	public String getWarmColorTemp() {
		return WarmColorTemp;
	}

	public void setWarmColorTemp(String warmColorTemp) {
		WarmColorTemp = warmColorTemp;
	}
}
