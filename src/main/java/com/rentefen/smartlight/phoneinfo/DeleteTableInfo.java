package com.rentefen.smartlight.phoneinfo;

/**
 * 待删除记录
 * One row of the SmartLightDelete table: a deletion that DeleteService still has to send.
 */
public class DeleteTableInfo {

	private int id;
	//	要删除的数据ID
	private int deleteId;
	//	删除请求地址
	private String deleteUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeleteId() {
		return deleteId;
	}

	public void setDeleteId(int deleteId) {
		this.deleteId = deleteId;
	}

	public String getDeleteUrl() {
		return deleteUrl;
	}

	public void setDeleteUrl(String deleteUrl) {
		this.deleteUrl = deleteUrl;
	}

}
