/*
 * Builds and parses a framed command made of a fixed head, then the gid, serial number and opcode,
 * then the message, then a fixed tail. toHexStr joins the parts, and toHex logs that text and
 * converts it to bytes with Methods.toHEX. fromCommand slices a received hex string back into a
 * new instance.
 */
package com.rentefen.smartlight.command.dto;

import com.rentefen.smartlight.utils.Methods;

/**
 * 命令的基础协议为TCP/UDP
 * 
 */
public class CommandPkgInfo {
	// 包头
	private final String cmdHead = "5A5A5A5A" ;

	// 包尾
	private final String cmdTail = "A5A5A5A5";

	private String globalIdentity; // gid
	private String serialNumber; // 序列号
	private String opCode; // 命令码，用于标识本次命令的操作身份
	private String message; // 命令包加数据

	public String getGlobalIdentity() {
		return globalIdentity;
	}

	public void setGlobalIdentity(String globalIdentity) {
		this.globalIdentity = globalIdentity;
	}

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CommandPkgInfo(String gid,String serialNum,String opCode,String message) {
		this.globalIdentity = gid;
		this.serialNumber = serialNum;
		this.opCode = opCode;
		this.message = message;
	}
	/**
	 * 生成命令byte数组，可直接发送该数组到服务器
	 * 
	 * @return
	 */
	public byte[] toHex(){
		String finalCommand = toHexStr();
		System.out.println("最终生成命令："+finalCommand);
		byte[] cmdByte = Methods.toHEX(finalCommand);
		return cmdByte;
	}
	
	/**
	 * 生成命令16进制字符串
	 * 
	 * @return
	 */
	public String toHexStr(){
		// Plain concatenation with no length checks, so a null field turns into the text null
		// inside the command.
		String cmd =  cmdHead 
				+ globalIdentity
				+ serialNumber + opCode + message + cmdTail;
		return cmd;
	}
	
	/**
	 * 从命令str解析数据，并生成CommandPkgInfo
	 * @param command
	 * @return
	 */
	public static CommandPkgInfo fromCommand(String command){
		// After the eight-character head come three fixed eight-character fields, and neither the
		// head nor the tail is checked. Data is taken only when the string is longer than 40
		// characters: a 48-character command yields data from 32 to 40, one of 40 or fewer yields
		// an empty message, and one shorter than 32 throws.
		String gid = command.substring(8, 16);
		String serialNumber = command.substring(16, 24);
		String opCode = command.substring(24, 32);
		
		String data = "";
		if (command.length()>40) {
			data = command.substring(32, command.length()-8);
		}
		CommandPkgInfo cmdPkg = new CommandPkgInfo(gid,serialNumber,opCode,data);
		return cmdPkg;
	}
}
