/*
 * Pairs a display name with a list of LightInfo objects for one LCU node. The constructor and
 * setAllLight store the list reference itself, so later changes by the caller show through
 * getAllLight. The no-argument constructor leaves both fields null.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

/***
 * LCU1用于展示该节点下所有小光源
 * 
 */
public class LcuLightGridInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Serializing this object also serializes this list and every LightInfo in it, which succeeds
	 * only if those are serializable too.
	 */
	private List<LightInfo> allLight;
	
	public LcuLightGridInfo(String name,List<LightInfo> allLight) {
		this.name = name;
		this.allLight = allLight;
	}
	
	public LcuLightGridInfo() {
		super();
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<LightInfo> getAllLight() {
		return allLight;
	}
	public void setAllLight(List<LightInfo> allLight) {
		this.allLight = allLight;
	}
	
}
