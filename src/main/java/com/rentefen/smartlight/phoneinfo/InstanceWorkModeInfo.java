package com.rentefen.smartlight.phoneinfo;

/**
 * 实例组工作模式
 * A work mode an instance group can take: its code ("0000", "0001"...), name and description.
 */
public class InstanceWorkModeInfo {

	private String id;
	private String name;
	private String msg;

	public InstanceWorkModeInfo(String id, String name, String msg) {
		super();
		this.id = id;
		this.name = name;
		this.msg = msg;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

}
