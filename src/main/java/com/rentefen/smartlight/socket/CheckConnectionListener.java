/*
 * Callback pair through which a connection check reports success or failure.
 */
package com.rentefen.smartlight.socket;

public interface CheckConnectionListener {
	public void connected();
	public void notConnected();
}
