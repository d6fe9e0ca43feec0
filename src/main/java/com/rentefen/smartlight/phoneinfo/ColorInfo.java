package com.rentefen.smartlight.phoneinfo;

/**
 * 颜色信息
 * A fixed colour choice: its id and its "#RRGGBB" text.
 */
public class ColorInfo {

	private int id;
	private String rgb;

	public ColorInfo(int id, String rgb) {
		super();
		this.id = id;
		this.rgb = rgb;
	}

	public int getId() {
		return id;
	}

	public String getRgb() {
		return rgb;
	}

}
