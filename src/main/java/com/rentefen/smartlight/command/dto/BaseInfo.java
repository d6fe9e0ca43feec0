/*
 * Base for protocol fields that render themselves as hex strings, with shared 32- and 16-digit
 * zero-padding formats.
 */
package com.rentefen.smartlight.command.dto;

public abstract class BaseInfo {
	public final static String COMMAND_BIN_FORMAT = "%032d";

	public final static String COMMAND_BIN_FORMAT_16 = "%016d";
	/**
	 * 将此数据转化为16进制字符串
	 * 
	 * @return
	 */
	abstract public String toHexString();
}
