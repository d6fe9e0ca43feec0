/*
 * One-method listener with no arguments, used when a clicked icon changes state.
 */
package com.rentefen.smartlight.callBack;

public interface OpenModeCallBack {

	/**
	 * 点击图标状态变化的回调
	 */
	public void callBack();
}
