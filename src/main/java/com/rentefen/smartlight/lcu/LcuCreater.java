package com.rentefen.smartlight.lcu;

import com.rentefen.smartlight.phoneinfo.LcuInfo;

public class LcuCreater
{
	/**
	 * @param ipAddr
	 * @param port
	 * @param lcuId
	 * 
	 * @return 用3个字段封装得到的LcuInfo
	 */
	public static LcuInfo getLcuInfo(String ipAddr, String port, String lcuId) {
		// Values are stored as given, with no parsing or checks; the port stays a string.
		LcuInfo lcuInfo = new LcuInfo();
		lcuInfo.setIP(ipAddr);
		lcuInfo.setLcuPort(port);
		lcuInfo.setLcuId(lcuId);
		return lcuInfo;
	}
}
