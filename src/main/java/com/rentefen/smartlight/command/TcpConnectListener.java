/*
 * Callback contract for TCP connection outcomes, with handlers for an empty send, a successful
 * connect and a failed connect, plus four numeric status codes.
 */
package com.rentefen.smartlight.command;

public interface TcpConnectListener {

	public final static int SEND_NULL = 1;
	public final static int CONNECT_SUCCESS = 2;
	public final static int SOCKET_ERROR = 3;
	public final static int TcpConnErr = 0;
	
	
	public void sendNullError();
	
	/**
     * @Title: onConnected
     * @Description: 连接上的处理
     */
	public void onConnected();
	
	/**
	 * @Title: onConnectError
	 * @Description: 未连上处理
	 */
	public void onConnectError();
}
