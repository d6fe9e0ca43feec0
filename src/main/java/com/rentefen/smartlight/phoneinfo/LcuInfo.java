/*
 * Holds one LCU's identity, network address, timeout and retry settings plus two flags for list
 * display as a mutable Serializable bean. Apart from id and DaliCount, each setting is a String
 * stored verbatim, so timeouts and retry counts need parsing by whoever uses them. Most fields
 * have no access modifier and can therefore be written directly by any class in this package as
 * well as through the setters; only LcuName and serialVersionUID are private.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

public class LcuInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * This int id and the String LcuId further down are separate fields; the class never derives
	 * one from the other.
	 */
	int id;
	String Mac;
	String IP;
	/**
	 * An int defaulting to 0; nothing here ties it to any list of devices.
	 */
	int DaliCount;
	String PN;
	String SN;
	String GTIN;
	String HV;
	String SV;
	/**
	 * ResponseTimeout, ExecuteTimeout, LinkFreeTime and Retry carry no unit or range here; any
	 * String, including null, is accepted and returned unchanged.
	 */
	String ResponseTimeout;
	String  ExecuteTimeout;			//执行超时
	String LinkFreeTime;
	String  Retry;	//重试次数
	/**
	 * Held as a plain String and, as a non-transient field of a Serializable class, written out
	 * with the rest of the object whenever it is serialized.
	 */
	String Pwd;
	String LcuId;
	String LcuPort;
	private String LcuName;
	/**
	 * Both flags start false and, being package-private, can be changed without going through
	 * setCheck or setShow.
	 */
	boolean isCheck;
	boolean isShow;
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMac() {
		return Mac;
	}
	public void setMac(String mac) {
		Mac = mac;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public int getDaliCount() {
		return DaliCount;
	}
	public void setDaliCount(int daliCount) {
		DaliCount = daliCount;
	}
	public String getPN() {
		return PN;
	}
	public void setPN(String pN) {
		PN = pN;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	public String getGTIN() {
		return GTIN;
	}
	public void setGTIN(String gTIN) {
		GTIN = gTIN;
	}
	public String getHV() {
		return HV;
	}
	public void setHV(String hV) {
		HV = hV;
	}
	public String getSV() {
		return SV;
	}
	public void setSV(String sV) {
		SV = sV;
	}
	public String getResponseTimeout() {
		return ResponseTimeout;
	}
	public void setResponseTimeout(String responseTimeout) {
		ResponseTimeout = responseTimeout;
	}
	
	public String getExecuteTimeout() {
		return ExecuteTimeout;
	}
	public void setExecuteTimeout(String executeTimeout) {
		ExecuteTimeout = executeTimeout;
	}
	public String getLinkFreeTime() {
		return LinkFreeTime;
	}
	public void setLinkFreeTime(String linkFreeTime) {
		LinkFreeTime = linkFreeTime;
	}
	
	public String getRetry() {
		return Retry;
	}
	public void setRetry(String retry) {
		Retry = retry;
	}
	public String getPwd() {
		return Pwd;
	}
	public void setPwd(String pwd) {
		Pwd = pwd;
	}
	public String getLcuId() {
		return LcuId;
	}
	public void setLcuId(String lcuId) {
		LcuId = lcuId;
	}
	public String getLcuPort() {
		return LcuPort;
	}
	public void setLcuPort(String lcuPort) {
		LcuPort = lcuPort;
	}
	public String getLcuName() {
		return LcuName;
	}
	public void setLcuName(String lcuName) {
		LcuName = lcuName;
	}
	

	

}
