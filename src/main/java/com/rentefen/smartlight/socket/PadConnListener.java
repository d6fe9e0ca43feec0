package com.rentefen.smartlight.socket;

import java.util.Map;

/**
 * msgWhat is a PadConnServer MESSAGE_ code. msgMap is null for MESSAGE_LIST_STOP; for
 * MESSAGE_LIST_UPDATE it holds the found server's "IP" and "PORT".
 */
public interface PadConnListener {

	public void onServerInfoReceived(int msgWhat, Map<String,String> msgMap);
	
	public void onServerMsgReceived(int msgWhat, Map<String,String> msgMap);
	
	
}
