package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋信息
 * A building with its floors. It travels in Intents (BuildMainAdapter), so the floors it holds are
 * Serializable too.
 */
public class BuildInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	//	楼栋名称
	private String name;
	//	楼层
	private List<FloorInfo> floors;
	//	是否显示删除按钮
	private boolean isShowDelete;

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

	public List<FloorInfo> getFloors() {
		return floors;
	}

	public void setFloors(List<FloorInfo> floors) {
		this.floors = floors;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

}
