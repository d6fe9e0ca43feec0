/*
 * Callback with two overloads, one taking instance details and one taking device details; Java
 * picks the overload from the argument's type at compile time.
 */
package com.rentefen.smartlight.callBack;

import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;

public interface CommonCallBack {

	/**
	 * 监听瞬间详情数据
	 * 
	 * @param entity
	 */
	public void callBack(InstanceInfo entity);

	/**
	 * 监听设备详情
	 * 
	 * @param entity
	 */
	public void callBack(DeviceInfo entity);
}
