/*
 * Decodes an incoming command string with CommandDecoder and passes the result to the registered
 * listener.
 */
package com.rentefen.smartlight.command;

import com.rentefen.smartlight.command.group.CommandDecoder;
import com.rentefen.smartlight.command.group.ReceivedData;

/**
 * 命令数据处理中心，承担分发命令数据功能,供给各#Manager注册发送命令数据
 * 
 */
public class CommandProcessCenter {

	/**
	 * Only one listener is held, and each regListener call replaces it; until one is registered,
	 * getCommandData throws a NullPointerException.
	 */
	private CommandDataListener commandDataListener;

	public void regListener(CommandDataListener commandDataListener) {
		this.commandDataListener = commandDataListener;
	}

	public void getCommandData(String rightStr) {
        ReceivedData receivedData = CommandDecoder.decode(rightStr);
        commandDataListener.onCommandDataReceived(receivedData);
    }
}
