/*
 * Holds an area scene as a member count plus a list of AreaSceneElementParam entries, both set
 * through plain accessors.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import java.util.List;

public class AreaSceneParam {
	/**
	 * The count is its own field and is never compared with the list size; it stays 0 until set,
	 * so callers must keep the two consistent.
	 */
	private int sceneMemberCount;
	private List<AreaSceneElementParam> sceneMemberList;
	public AreaSceneParam() {
		
	}
	
	public int getSceneMemberCount() {
		return sceneMemberCount;
	}
	public void setSceneMemberCount(int sceneMemberCount) {
		this.sceneMemberCount = sceneMemberCount;
	}
	public List<AreaSceneElementParam> getSceneMemberList() {
		return sceneMemberList;
	}
	public void setSceneMemberList(List<AreaSceneElementParam> sceneMembers) {
		this.sceneMemberList = sceneMembers;
	}
}
