/*
 * Carries one pattern entry as a mutable, serializable record of text identifiers (id, names, GID,
 * SN values, CMode) plus a map from integer keys to GroupInfo. Its accessors pass values through
 * unchanged, and compareTo treats all instances alike.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.Map;

public class PatternFixedInfo implements Serializable, Comparable<PatternFixedInfo>{

	
	private static final long serialVersionUID = 1L;
	private String id;
	private String pName;
	private String sceneName;
	private String sceneId;
	private String GID;
	private String WorkModeSN;
	private String CMode;
	private String sceneSN;
	private String sceneGid;
	private Map<Integer, GroupInfo> selectSwitch;
	

	/**
	 * Sets only id, pName and sceneName; sceneId, GID, the SN fields, CMode and selectSwitch stay
	 * null.
	 */
	public PatternFixedInfo(String id, String pName, String sceneName) {
		super();
		this.id = id;
		this.pName = pName;
		this.sceneName = sceneName;
	}

	

	public PatternFixedInfo() {
		super();
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getpName() {
		return pName;
	}



	public void setpName(String pName) {
		this.pName = pName;
	}



	public String getSceneName() {
		return sceneName;
	}



	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}



	public String getSceneId() {
		return sceneId;
	}



	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}



	public String getGID() {
		return GID;
	}



	public void setGID(String gID) {
		GID = gID;
	}



	

	public String getWorkModeSN() {
		return WorkModeSN;
	}



	public void setWorkModeSN(String workModeSN) {
		WorkModeSN = workModeSN;
	}



	public String getCMode() {
		return CMode;
	}



	public void setCMode(String cMode) {
		CMode = cMode;
	}



	

	public String getSceneSN() {
		return sceneSN;
	}



	public void setSceneSN(String sceneSN) {
		this.sceneSN = sceneSN;
	}



	public String getSceneGid() {
		return sceneGid;
	}



	public void setSceneGid(String sceneGid) {
		this.sceneGid = sceneGid;
	}



	public Map<Integer, GroupInfo> getSelectSwitch() {
		return selectSwitch;
	}



	/**
	 * Keeps the caller's map reference rather than a copy, so later changes made through either
	 * reference show up in both.
	 */
	public void setSelectSwitch(Map<Integer, GroupInfo> selectSwitch) {
		this.selectSwitch = selectSwitch;
	}



	// 不排序，所有实例视为相等
	@Override
	public int compareTo(PatternFixedInfo another) {
		// Because every comparison yields 0, a stable sort such as Collections.sort leaves a list
		// of these in its existing order, while a TreeSet or TreeMap keeps only the first instance
		// added.
		return 0;
	}

}
