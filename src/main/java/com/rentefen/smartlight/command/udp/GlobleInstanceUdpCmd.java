/*
 * Builds the UDP command bytes for one instance by joining a fixed type, the stored instance gid,
 * a fixed event and a fixed input value into a data part, then handing it to UdpPkgInfo for
 * packaging.
 */
package com.rentefen.smartlight.command.udp;

import com.rentefen.smartlight.command.dto.UdpPkgInfo;
import com.rentefen.smartlight.utils.Methods;

public class GlobleInstanceUdpCmd {
	private String instanceGid;
	
	private final String INSTANCE_TYPE = "0001";
	private final String EVENT = "00000004";
	private final String INPUT_VALUE = "000000FF";//全部开启
	
	public GlobleInstanceUdpCmd(String instanceGid) {
		super();
		this.instanceGid = instanceGid;
	}
	
	/**
	 * 设置信息部分
	 * @return
	 */
	private String getDataPart(){
		StringBuilder sb = new StringBuilder();
		// The fields are joined without separators, so the gid string goes in exactly as given and
		// its length decides where EVENT starts.
		sb.append(INSTANCE_TYPE).append(instanceGid).append(EVENT).append(INPUT_VALUE);
		return sb.toString();
	}
	/**
	 * 拼装指令
	 * @return
	 */
	public byte[] toCmd(){
		UdpPkgInfo udpInfo = new UdpPkgInfo(Methods.numberToHexStr(3), getDataPart(), "00000000");
		return udpInfo.toHex();
	}
	public String getInstanceGid() {
		return instanceGid;
	}
	public void setInstanceGid(String instanceGid) {
		this.instanceGid = instanceGid;
	}
}
