/*
 * Holds command framing constants and a helper that reads an id field from a raw command's bytes.
 */
package com.rentefen.smartlight.command;

import com.rentefen.smartlight.utils.Methods;

public class Command {
	// 命令包头
	public static final String COMMAND_HEAD = "5A5A5A5A";

	// 命令包尾
	public static final String COMMAND_TAIL = "A5A5A5A5";
	public static final String EMEPTY_GID = "FFFFFFFE";
	public static final String GID_GATE = "FFFC0000";
	//总线数量
	public static final int DALI_COUNT = 4;

	public static String getCommandGid(byte[] cmd){
		String gidHex = null;
		String cmdStr = Methods.HexToString(cmd, cmd.length);
		// Skips the eight-character head and returns only the next four hex characters; a command
		// shorter than twelve hex characters throws.
		gidHex = cmdStr.substring(8, 12);
		return gidHex;
	}

}
