/*
 * One-method listener with no data, signalling a successful QR code scan.
 */
package com.rentefen.smartlight.callBack;

public interface ScanSuccessCallBack {

	/**
	 * 扫描二维码成功回调
	 */
	public void success();
}
