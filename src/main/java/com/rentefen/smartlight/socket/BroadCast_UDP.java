/*
 * A single shared thread that, on each run, sends one fixed hex frame as a UDP broadcast to port
 * 3030 and then sleeps 30 seconds. The constructor binds the socket to port 3030, and run retries
 * the bind if that failed. SetContext must be called before run because run uses the GetPhoneInfo
 * it creates. setDestroy interrupts the thread, closes its socket and clears the static instance.
 * Since a Thread can be started only once, a new run needs that reset and the fresh instance
 * getIntance then builds.
 */
package com.rentefen.smartlight.socket;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.GetPhoneInfo;
import com.rentefen.smartlight.utils.Methods;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class BroadCast_UDP extends Thread {
	
	/**
	 * Created when the class loads, so port 3030 is bound from that moment.
	 */
	private static BroadCast_UDP BroadCast_udp = new BroadCast_UDP();
	private Context mContext;
	private boolean isConnect = false;
	private boolean isDestroy = false;
	private GetPhoneInfo getPhoneInfo;
	
	private static final int BROAD_PORT = 3030;
	private DatagramSocket udpSocket;
	private String dataString;
	
	private BroadCast_UDP(){
		System.out.println("新建广播对象........");
		try {
			udpSocket = new DatagramSocket(BROAD_PORT);
		} catch (SocketException e) {
			// run() retries creating the socket when it is still null
			e.printStackTrace();
		}
	}
	
	
	private DatagramPacket getDataPacket(String msg){
		// This buffer only sizes the packet's constructor; setData below replaces it with the
		// converted bytes.
		byte[] buf = new byte[msg.length() / 2];
		
		byte[] hex = Methods.toHEX(msg);
		
		DatagramPacket packet = new DatagramPacket(buf, hex.length);
		try {
			packet.setData(hex);
			packet.setLength(hex.length);
			packet.setPort(BROAD_PORT);
			packet.setAddress(InetAddress.getByName("255.255.255.255"));
			return packet;
		} catch (Exception e) {
			while (true) {
				System.out.println("22222222222222" + e.toString());
			}
		}
	}
	
	
	public static BroadCast_UDP getIntance() {
		if (BroadCast_udp == null) {
			BroadCast_udp = new BroadCast_UDP();
		}
		return BroadCast_udp;
	}
	
	
	public void SetContext(Context mContext){
		this.mContext = mContext;
		getPhoneInfo = new GetPhoneInfo(mContext);
	}
	
	public String getDataString() {
		return dataString;
	}
	
	
	public boolean isConnect() {
		return isConnect;
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public void run() {
		if (isDestroy) {
		}
		
		if (udpSocket == null) {
			try {
				udpSocket = new DatagramSocket(BROAD_PORT);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
		}
		try {
			System.out.println("广播发送中...........");
			getPhoneInfo.getAllInfo();
			String strText = "5A5A5A5AFFFFFFFFFFFFC0A8010413BA0000000055BAE2CDFFFFFFFFA5A5A5A5";
			System.out.println("phone info:" + strText);
			udpSocket.send(getDataPacket(strText));
			// If an interrupt arrives during this sleep, it lands in the catch below.
			sleep(30000);
		} catch (Exception e) {
			System.out.println("udp error:" + e.toString());
			// Any failure, whether from sending or from an interrupted sleep, marks the object as
			// destroyed.
			isDestroy = true;
		}
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public void setDestroy(boolean isDestroy) {

		// The flag is set on this object, while the teardown below acts on the static instance;
		// the two are the same when this is called on the singleton.
		this.isDestroy = isDestroy;
		if (BroadCast_udp != null) {
			if (BroadCast_udp.isAlive()) {
				BroadCast_udp.interrupt();
			}

			// frees port 3030 for the instance the next getIntance builds
			if (BroadCast_udp.udpSocket != null) BroadCast_udp.udpSocket.close();
			BroadCast_udp = null;
		}
	}
}
