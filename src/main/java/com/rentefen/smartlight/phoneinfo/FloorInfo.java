package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 楼层信息
 * The id is kept as the text of the server's int id; callers parse it back with parseInt.
 */
public class FloorInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//	楼层名称
	private String name;
	private String id;
	//	是否显示删除按钮
	private boolean isShowDelete;

	public FloorInfo(String name, String id) {
		super();
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

}
