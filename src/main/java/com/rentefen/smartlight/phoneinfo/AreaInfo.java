/*
 * Holds one area of the lighting setup as a serializable bean: its name and display flags, the LCU
 * connection details it belongs to, and the lights, instances, child areas and work modes under
 * it. Areas nest through allChildArea and the integer ParentId, and compareTo orders them by
 * areaName, so sorted lists come out ordered by name. Every setter stores the value it is given
 * directly, so the list setters keep the caller's list rather than a copy.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable,Comparable<AreaInfo>{
	/**
	 * Serialized AreaInfo objects carry this value, and reading them back needs the class to
	 * declare the same one.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String areaName;
	/**
	 * Stored on its own and not computed from allLight, so the two can disagree unless callers set
	 * both.
	 */
	private int lightNum;
	private boolean isShowDelete;
	private String rgb;// 区域对应颜色
	private String gearNum;// 对应档位
	private String lcuId;
	private String gid;
	private String colorId;
	/**
	 * An int, while this class keeps its own id as a String, so linking a child to its parent
	 * needs a conversion.
	 */
	private int ParentId;//上级分区id
	private String AreaSN;// 分区编号
	private boolean Deleted;//是否删除
	private String Mac;
	private String ip;//lcu ip地址
	private String lcuTcpId;
	private String LcuPort;
	private String LcuPwd;
	private String LcuName;
	/**
	 * LightInfo, InstanceInfo and AreaWorkMode objects held in these lists must also be
	 * Serializable for an AreaInfo holding them to serialize.
	 */
	private List<LightInfo> allLight;//该区域下所有灯	
	private List<InstanceInfo> allInstance;//该区域下所有实例
	private List<AreaInfo> allChildArea;//该区域下子分区信息
	private boolean save;
	private AreaWorkMode mode;
	private List<AreaWorkMode> allMode;
	private boolean isShow;
	private boolean IsEdit;
	private boolean IsDelete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getLightNum() {
		return lightNum;
	}

	public void setLightNum(int lightNum) {
		this.lightNum = lightNum;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getLcuId() {
		return lcuId;
	}

	public void setLcuId(String lcuId) {
		this.lcuId = lcuId;
	}

	public String getRgb() {
		return rgb;
	}

	public void setRgb(String rgb) {
		this.rgb = rgb;
	}

	public String getGearNum() {
		return gearNum;
	}

	public void setGearNum(String gearNum) {
		this.gearNum = gearNum;
	}

	public String getAreaSN() {
		return AreaSN;
	}

	public void setAreaSN(String areaSN) {
		AreaSN = areaSN;
	}

	public boolean isDeleted() {
		return Deleted;
	}

	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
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

	public String getMac() {
		return Mac;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public List<AreaInfo> getAllChildArea() {
		return allChildArea;
	}

	public void setAllChildArea(List<AreaInfo> allChildArea) {
		this.allChildArea = allChildArea;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLcuTcpId() {
		return lcuTcpId;
	}

	public void setLcuTcpId(String lcuTcpId) {
		this.lcuTcpId = lcuTcpId;
	}

	public String getLcuPort() {
		return LcuPort;
	}

	public void setLcuPort(String lcuPort) {
		LcuPort = lcuPort;
	}

	public String getLcuPwd() {
		return LcuPwd;
	}

	public void setLcuPwd(String lcuPwd) {
		LcuPwd = lcuPwd;
	}

	public String getLcuName() {
		return LcuName;
	}

	public void setLcuName(String lcuName) {
		LcuName = lcuName;
	}

	@Override
	public int compareTo(AreaInfo another) {
		// Uses String.compareTo, so ordering is case-sensitive by character code, a null name on
		// either area throws NullPointerException, and two different areas with the same name
		// compare as 0.
		return getAreaName().compareTo(another.getAreaName());
	}

	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public AreaWorkMode getMode() {
		return mode;
	}

	public void setMode(AreaWorkMode mode) {
		this.mode = mode;
	}

	public List<AreaWorkMode> getAllMode() {
		return allMode;
	}

	public void setAllMode(List<AreaWorkMode> allMode) {
		this.allMode = allMode;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isIsEdit() {
		return IsEdit;
	}

	public void setIsEdit(boolean isEdit) {
		IsEdit = isEdit;
	}

	public boolean isIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

}
