/*
 * Holds one pattern's settings as a mutable, serializable record: names, scene id and group,
 * CMode, a background colour, saved and EF1 flags, its week items, and a map from integer keys to
 * GroupInfo. No serialVersionUID is declared, so Java computes one from the class's members. Any
 * added, removed or retyped member changes that value, and earlier serialized forms no longer read
 * back.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 模式信息
 *
 */
public class PatternInfo implements Serializable, Comparable<PatternInfo>{
	
	
	private String Sunday;
    //模式名称
    private String SundayName;
    
    /**
     * id and SceneId are ints that default to 0, while SceneGid and SceneName are Strings that
     * default to null.
     */
    private int id;
    //场景ID
    private int SceneId;
    //场景所在组
    private String SceneGid;
    //场景名称
    private String SceneName;
    //群组    
    private String CMode;
    private String BGColor;
    
    /**
     * Starts false and changes only through setSaved; nothing here ties it to whether other fields
     * were edited.
     */
    private boolean isSaved;
    
    /**
	 * 模块ID编号     	EF1
	 */
	private boolean EF1;
	
	private String WorkModeName;
	

	/**
	* 模式下属的整周列表
	*/
	private List<PatternWeekItemInfo> allWeekItem;

    private Map<Integer, GroupInfo> selectSwitch;
    
    
    public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	public int getId() {
		return id;
	}
	

	

	public String getWorkModeName() {
		return WorkModeName;
	}

	public List<PatternWeekItemInfo> getAllWeekItem() {
		return allWeekItem;
	}

	public void setAllWeekItem(List<PatternWeekItemInfo> allWeekItem) {
		this.allWeekItem = allWeekItem;
	}

	public String getSceneGid() {
		return SceneGid;
	}

	public void setSceneGid(String sceneGid) {
		SceneGid = sceneGid;
	}

	public void setWorkModeName(String workModeName) {
		WorkModeName = workModeName;
	}

	public String getSunday() {
		return Sunday;
	}

	public void setSunday(String sunday) {
		Sunday = sunday;
	}

	public String getSundayName() {
		return SundayName;
	}

	public void setSundayName(String sundayName) {
		SundayName = sundayName;
	}

	public void setId(int id) {
		this.id = id;
	}
	

	public int getSceneId() {
		return SceneId;
	}

	public void setSceneId(int sceneId) {
		SceneId = sceneId;
	}

	
	public String getCMode() {
		return CMode;
	}

	public void setCMode(String cMode) {
		CMode = cMode;
	}

	public String getSceneName() {
		return SceneName;
	}

	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}


	public Map<Integer, GroupInfo> getSelectSwitch() {
		return selectSwitch;
	}

	/**
	 * Stores the given map reference, as setAllWeekItem does for its list, so the caller and this
	 * object share the same collection.
	 */
	public void setSelectSwitch(Map<Integer, GroupInfo> selectSwitch) {
		this.selectSwitch = selectSwitch;
	}



	public String getBGColor() {
		return BGColor;
	}

	public void setBGColor(String bGColor) {
		BGColor = bGColor;
	}

	public boolean isEF1() {
		return EF1;
	}

	public void setEF1(boolean eF1) {
		EF1 = eF1;
	}

	// 不排序，所有实例视为相等
	@Override
	public int compareTo(PatternInfo another) {
		
		// Every pair compares equal, so sorting keeps insertion order and a sorted set would hold
		// just one pattern.
		return 0;
	}

	
}
