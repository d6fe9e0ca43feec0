/*
 * Sends a fixed byte payload by UDP to one address and port, either once or repeatedly.
 * startService stops any earlier loop and starts a thread that sends every 5 seconds until
 * stopService sets ServerTag to 1, interrupts the thread and closes the shared socket.
 * startSingleService sends once on its own socket and closes that socket in finally. Both kinds of
 * sending run off the caller's thread.
 */
package com.rentefen.smartlight.socket;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ServerUdp {

	private InetAddress serverAddress;
	private int serverPort;
	private Thread ServerThread;

	private long stopTime;
	private int ServerTag = 0;
	private final int SERVER_START = 0;
	private final int SERVER_STOP = 1;

	/**
	 * 5000 ms between sends, so one minute of looping sends about 12 packets.
	 */
	final private int SLEEP_TIME = 5000;

	DatagramSocket socket;

	private byte[] data;

	public ServerUdp(InetAddress serverAddress, int serverPort, byte[] sendmsg) {
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.data = sendmsg;
	}

	/**
	 * 开启Server搜寻
	 * */
	public void startService() {

		stopService();// Stop any running server thread

		ServerTag = 0;
		// The Thread subclass is passed in as a Runnable, and only its run method is used.
		ServerThread = new Thread(new SendUdpBroadcast());
		ServerThread.start();
	}

	/**
	 * 开启Server发送单次
	 * */
	public void startSingleService() {
		Thread th = new Thread(new SendSingleUdpBroadcast());
		th.start();
	}

	public class SendSingleUdpBroadcast extends Thread {

		@Override
		public void run() {
			super.run();
			DatagramSocket socket = null;
			try {
				Log.e("发送UDP 广播", "SendUdpBroadcast");

				// Each single send opens its own socket on an ephemeral port, separate from the
				// field that the repeating loop uses.
				socket = new DatagramSocket();

				DatagramPacket packet = new DatagramPacket(data, data.length,
						serverAddress, serverPort);

				Log.d("Udpnet", "serverAddress" + serverAddress);

				socket.send(packet);

				long now = System.currentTimeMillis();
				Log.d("判断时间", "Now:" + now + ", now Time:" + stopTime);

			} catch (Exception e) {
				Log.e("Udpnet", "UDP send failed", e);
			} finally {
				if (socket != null) {
					socket.close();
				}
			}

		}
	}

	public class SendUdpBroadcast extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Log.e("发送UDP 广播", "SendUdpBroadcast");

				// Stored in a field so that stopService can close it. After the close, a send
				// throws IOException, which is caught inside the loop.
				socket = new DatagramSocket();

				DatagramPacket packet = new DatagramPacket(data, data.length,
						serverAddress, serverPort);

				// stopService ends this loop by setting ServerTag to 1 and interrupting the thread;
				// an interrupt during sleep ends the loop.
				while (ServerTag == SERVER_START) {

					try {
						Log.d("Udpnet", "serverAddress" + serverAddress);

						// The same packet object is sent each time, so the payload and destination
						// stay fixed for the life of the loop.
						socket.send(packet);

						long now = System.currentTimeMillis();
						Log.d("判断时间", "Now:" + now + ", now Time:" + stopTime);

					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt during sleep ends the loop even if ServerTag has not been
						// seen to change.
						break;
					}
				}
			} catch (Exception e) {
				Log.e("Udpnet", "UDP send failed", e);
			}

		}
	}

	/**
	 * 停止Server搜索，清除资源
	 * */
	public void stopService() {
		// The flag is set before the interrupt, so the loop also stops when the interrupt arrives
		// outside the sleep.
		ServerTag = 1;
		if (ServerThread != null) {
			// Stop the previous server thread
			ServerThread.interrupt();
			ServerThread = null;
			if (socket != null) {
				socket.close();
				socket.disconnect();
				socket = null;
			}
		}

	}

}
