/*
 * Holds the values read back for the module the Javadoc calls 81: two power readings, a fault
 * state and four colour-temperature limits, all unparsed Strings behind plain accessors.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 81模块信息(接收lcu读取到的参数的值)
 * 
 */
public class Light81SWInfo implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape and any
	 * field change alters it.
	 */
	private String SWActual; // 输出功率
	private String SWPower; // 输入功率
	private String SWFault; // 故障状态
	/**
	 * The configured and physical colour-temperature limits are four separate Strings, and no
	 * ordering between them is enforced here.
	 */
	private String SWColdest;// 冷色温
	private String SWHottest; // 暖色温
	private String SWPhysicalColdest;// 物理最低色温
	private String SWPhysicalHottest; // 物理最高色温

	public String getSWActual() {
		return SWActual;
	}

	public void setSWActual(String sWActual) {
		SWActual = sWActual;
	}

	public String getSWPower() {
		return SWPower;
	}

	public void setSWPower(String sWPower) {
		SWPower = sWPower;
	}

	public String getSWFault() {
		return SWFault;
	}

	public void setSWFault(String sWFault) {
		SWFault = sWFault;
	}

	public String getSWColdest() {
		return SWColdest;
	}

	public void setSWColdest(String sWColdest) {
		SWColdest = sWColdest;
	}

	public String getSWHottest() {
		return SWHottest;
	}

	public void setSWHottest(String sWHottest) {
		SWHottest = sWHottest;
	}

	public String getSWPhysicalColdest() {
		return SWPhysicalColdest;
	}

	public void setSWPhysicalColdest(String sWPhysicalColdest) {
		SWPhysicalColdest = sWPhysicalColdest;
	}

	public String getSWPhysicalHottest() {
		return SWPhysicalHottest;
	}

	public void setSWPhysicalHottest(String sWPhysicalHottest) {
		SWPhysicalHottest = sWPhysicalHottest;
	}

}
