/*
 * Carries the values read back for one LED module, all as Strings set one at a time with no
 * conversion, plus the module's id.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * LED 模块信息(读取lcu接收到的值)
 *
 */
public class Light6LedInfo implements Serializable{
	/**
	 * No serialVersionUID is declared, so the runtime computes one from the class structure;
	 * adding, removing or retyping a field changes it and stops older serialized forms from being
	 * read.
	 */
	private String DimmingCurve; //调光曲线
	private String MoveLight; //逻辑动作灯
	/**
	 * DMode and SDMode are separate fields; nothing here checks that DMode is one of the values
	 * held in SDMode.
	 */
	private String DMode; //数据模式
	private String FaultStatus; //故障状态
	private String MiniMoveLight; //物理动作灯
	private String LType; //LED类型
	private String SDMode; //支持的数据模式
	private String Trait; //特征信息
	/**
	 * Held in whatever text format the caller supplies; no colour parsing happens here.
	 */
	private String RGB; //rgb颜色
	/**
	 * Starts null like every field here, and is the only one stored as text with a lower-case
	 * name, so its setter assigns through this.
	 */
	private String ledId;//led模块id
	
	public String getDimmingCurve() {
		return DimmingCurve;
	}
	public void setDimmingCurve(String dimmingCurve) {
		DimmingCurve = dimmingCurve;
	}
	public String getMoveLight() {
		return MoveLight;
	}
	public void setMoveLight(String moveLight) {
		MoveLight = moveLight;
	}
	public String getDMode() {
		return DMode;
	}
	public void setDMode(String dMode) {
		DMode = dMode;
	}
	public String getFaultStatus() {
		return FaultStatus;
	}
	public void setFaultStatus(String faultStatus) {
		FaultStatus = faultStatus;
	}
	
	public String getMiniMoveLight() {
		return MiniMoveLight;
	}
	public void setMiniMoveLight(String miniMoveLight) {
		MiniMoveLight = miniMoveLight;
	}
	public String getLType() {
		return LType;
	}
	public void setLType(String lType) {
		LType = lType;
	}
	public String getSDMode() {
		return SDMode;
	}
	public void setSDMode(String sDMode) {
		SDMode = sDMode;
	}
	public String getTrait() {
		return Trait;
	}
	public void setTrait(String trait) {
		Trait = trait;
	}
	public String getRGB() {
		return RGB;
	}
	public void setRGB(String rGB) {
		RGB = rGB;
	}
	public String getLedId() {
		return ledId;
	}
	public void setLedId(String ledId) {
		this.ledId = ledId;
	}
	
	

}
