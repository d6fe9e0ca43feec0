/*
 * Holds an OutputStream for a Runnable whose run method does nothing.
 */
package com.rentefen.smartlight.socket;

import java.io.OutputStream;

public class SendThread implements Runnable {

	private OutputStream os;

	public SendThread(OutputStream os) {
		this.os = os;
	}

	@Override
	public void run() {
	}

}
