/*
 * Receives decoded command data from CommandProcessCenter.getCommandData.
 */
package com.rentefen.smartlight.command;

import com.rentefen.smartlight.command.group.ReceivedData;

public interface CommandDataListener {
	public void onCommandDataReceived(ReceivedData receivedData);
}
