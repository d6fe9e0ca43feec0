/*
 * Groups a device-group identifier with a list of AreaSceneGearLevelParam gear/level pairs; both
 * fields stay null until set.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import java.util.List;

public class AreaSceneLumenOutputQueryParam {
	private String deviceGroupGid;
	private List<AreaSceneGearLevelParam> gearLevelList;
	
	public AreaSceneLumenOutputQueryParam() {
		
	}
	
	public String getDeviceGroupGid() {
		return deviceGroupGid;
	}
	public void setDeviceGroupGid(String groupGid) {
		this.deviceGroupGid = groupGid;
	}
	public List<AreaSceneGearLevelParam> getGearLevelList() {
		return gearLevelList;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getGearLevelList.
	 */
	public void setGearLevelList(List<AreaSceneGearLevelParam> gearLevelList) {
		this.gearLevelList = gearLevelList;
	}

}
