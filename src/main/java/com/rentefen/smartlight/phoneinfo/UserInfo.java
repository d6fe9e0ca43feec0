/*
 * Holds one account's fields as plain properties with getters and setters. Because it is
 * Serializable, every field, including the registration date, is carried along when it is passed
 * between screens.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 用户信息
 * One account from /UserInfo/FindAll. It is passed between screens in Intents.
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialised with the old value fail to deserialise.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;
	//	登录名
	private String UserName;
	//	昵称
	private String NickName;
	//	手机号
	private String Mobilephone;
	//	备注
	private String Remark;
	//	审核状态 0 待审核 1 通过 2 拒绝
	private int AuditState;
	private boolean Privilege;
	//	是否系统用户
	private boolean IsSystem;
	//	注册时间
	private String RegDate;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getMobilephone() {
		return Mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		Mobilephone = mobilephone;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getAuditState() {
		return AuditState;
	}

	public void setAuditState(int auditState) {
		AuditState = auditState;
	}

	public boolean isPrivilege() {
		return Privilege;
	}

	public void setPrivilege(boolean privilege) {
		Privilege = privilege;
	}

	public boolean isIsSystem() {
		return IsSystem;
	}

	public void setIsSystem(boolean isSystem) {
		IsSystem = isSystem;
	}

	/**
	 * RegDate has a setter but no getter in this class.
	 */
	public void setRegDate(String regDate) {
		RegDate = regDate;
	}

}
