package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷方式或快捷方式分组
 * A groupId of 0 is a single shortcut, started by its id; a groupId above 0 is a member of the
 * group shown under groupName, and childList then holds the group's shortcuts. An empty name and
 * an empty groupName mark the "add" placeholder. It travels in Intents with its lists, so their
 * elements are Serializable.
 */
public class ShortcutInfoAndGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	//	快捷方式ID
	private int id;
	//	快捷方式名称
	private String name;
	//	分组ID
	private int groupId;
	//	分组名称
	private String groupName;
	//	背景图片序号
	private String BGColor;
	//	是否运行中
	private boolean IsRunning;
	//	是否显示删除按钮
	private boolean isShowDelete;
	//	是否勾选
	private boolean isCheck;
	//	分组下的快捷方式
	private List<ShortcutInfoAndGroup> childList;
	//	快捷方式包含的模式
	private List<PatternInfo> allPattern;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getBGColor() {
		return BGColor;
	}

	public void setBGColor(String bGColor) {
		BGColor = bGColor;
	}

	public boolean isIsRunning() {
		return IsRunning;
	}

	public void setIsRunning(boolean isRunning) {
		IsRunning = isRunning;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public List<ShortcutInfoAndGroup> getChildList() {
		return childList;
	}

	public void setChildList(List<ShortcutInfoAndGroup> childList) {
		this.childList = childList;
	}

	/**
	 * Nothing fills this list, so it reads null.
	 */
	public List<PatternInfo> getAllPattern() {
		return allPattern;
	}

}
