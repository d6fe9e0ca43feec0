/*
 * Pairs a scene's int id and name with its SceneListDetails rows and a saved flag, all set only
 * through the setters.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

/***
 * 场景信息
 *
 */
public class SceneInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//场景id
	private int Id;
	//场景名称
	private String SceneName;
	
	private boolean isSaved;

	private List<SceneListDetails> listDetails;
	
	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	public List<SceneListDetails> getListDetails() {
		return listDetails;
	}

	/**
	 * The list is kept by reference, not copied, and stays null until set, so callers must check
	 * for null before iterating.
	 */
	public void setListDetails(List<SceneListDetails> listDetails) {
		this.listDetails = listDetails;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getSceneName() {
		return SceneName;
	}

	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}
}
