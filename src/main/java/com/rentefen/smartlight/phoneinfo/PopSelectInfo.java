package com.rentefen.smartlight.phoneinfo;

/**
 * 弹出列表选项
 * One entry of a PopWindowUtil list: an id, the text shown and a value.
 */
public class PopSelectInfo {

	private int id;
	private String name;
	private float value;

	public PopSelectInfo(int id, String name, float value) {
		super();
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
