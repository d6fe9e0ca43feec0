/*
 * Pairs a gear identifier string with a level string, both stored as given and exposed through
 * plain accessors.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class AreaSceneGearLevelParam {
	private String gearGid;
	private String level;
	
	public String getGearGid() {
		return gearGid;
	}
	public void setGearGid(String gearGid) {
		this.gearGid = gearGid;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
	

}
