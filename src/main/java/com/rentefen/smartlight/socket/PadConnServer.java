/*
 * Listens on UDP port 3003 for broadcasts during a limited search window and reports each sender's
 * IP, plus a port read from the packet, to the registered PadConnListener. startSearchServer stops
 * any running search, sets a deadline searchCyle ms ahead and starts a ClientThread. That thread
 * posts MESSAGE_LIST_UPDATE for each packet and MESSAGE_LIST_STOP once the deadline has passed.
 * Results go through a static Handler to a static listener, so every instance shares one listener,
 * and regListener must be called before results arrive.
 */
package com.rentefen.smartlight.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentefen.smartlight.utils.Methods;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class PadConnServer {

	private final int SERVERPORT = 3003;
	private Thread ServerThread;
	private Thread ClientThread;
	private Thread MessageThread;
	private int BufferLength = 64;
	
	private long stopTime;
	/**
	 * Volatile so that when stopSearchService writes 1 from the caller's thread, the receive loop
	 * sees it.
	 */
	private volatile int ClientTag = 0;
	private int ReciveHostMsgTag = 0;
	/**
	 * Default window of 15 s. The deadline is computed in startSearchService, so a new value only
	 * applies from the next search.
	 */
	private long searchCyle = 15000;
	
	public static final int MESSAGE_LIST_UPDATE = 0x00;
	public static final int MESSAGE_LIST_STOP = 0x01;
	public static final int MESSAGE_RECEIVED = 0x02;
	
    private DatagramSocket socket;
    private DatagramSocket sr;
    private DatagramSocket msgSr;
    
    //监听器及监听Handler
	static PadConnListener padConListener;
	
	/**
	 * A Handler built with no Looper attaches to the thread that initializes this class, and
	 * messages are delivered on that thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_LIST_UPDATE:
				// padConListener must already be set, or this dispatch fails.
				padConListener.onServerInfoReceived(MESSAGE_LIST_UPDATE, (Map<String,String>)msg.obj);
				break;
			case MESSAGE_LIST_STOP:
				padConListener.onServerInfoReceived(MESSAGE_LIST_STOP, null);
				break;
				
			case MESSAGE_RECEIVED:
				padConListener.onServerMsgReceived(MESSAGE_RECEIVED, (Map<String,String>)msg.obj);
				break;
				
			default:
				break;
			}
		}
	};
	
	public PadConnServer(){
		
	};
	
	/**
	 * 开启Server搜寻
	 * */
	public void startSearchServer(){
		startSearchService();
		
	}
	
	/**
	 * 停止搜寻
	 * */
	public void stopSearchServer(){
		stopSearchService();
		
	}
	
	/**
	 * 开启Server搜索
	 * */
	private void startSearchService() {
			
		// Stopping first sets ClientTag to 1 and closes the socket, so the old loop exits before
		// the new thread starts.
		stopSearchService();// Stop any running server thread

		// Example: a start at t = 1,000 ms with a cycle of 15,000 gives stopTime = 16,000 ms.
		stopTime = System.currentTimeMillis() + searchCyle;
		
		if (ClientThread != null) {// Stop the previous client thread
			ClientThread = null;
		}

		// This reset must come after the stop above; otherwise the new thread would see 1 and exit
		// at once.
		ClientTag = 0;
		ClientThread = new Thread(new ClientThread());
		ClientThread.start();
	}
	
	
	/**
	 * 停止Server搜索，清除资源
	 * */
	private void stopSearchService() {
		ClientTag = 1;
		if (ClientThread != null) {// Stop the previous client thread
			ClientThread.interrupt();
			ClientThread = null;
			// Closing the socket makes a receive that is blocked on it throw, so a waiting thread
			// wakes up without waiting for its timeout.
			if (sr != null) {
				sr.close();
				sr = null;
			}
		}
	}
	
	/**
	 * 注册监听器
	 * */
	public void regListener(PadConnListener listener){
		padConListener = listener;
	}
	
	
	/**
	 * 在搜索期间接收广播消息的线程
	 * */
	private class ClientThread extends Thread {
		public void run() {
			super.run();
			try {
				
				if (sr == null) {//判断是不是已经有连接了
					// Passing a null address creates an unbound socket, so reuse can be switched
					// on before bind and a new bind on port 3003 can succeed while an earlier
					// socket lingers.
					sr = new DatagramSocket(null);
					sr.setReuseAddress(true);
					sr.bind(new InetSocketAddress(SERVERPORT));
					// The 10 s timeout makes receive return even with no traffic, so the deadline
					// gets checked. With a 15 s window, the checks fall at about 10 s and 20 s, so
					// the stop can be posted up to 10 s late.
					sr.setSoTimeout(10000);
				}
				long now = System.currentTimeMillis();
				Log.d("判断时间","Now:"+now+", now Time:"+stopTime);
				
			} catch (SocketException e) {
				Log.e("Clientthread", "SocketException");
				e.printStackTrace();
			}
			
			if(sr==null)
				Log.e("Clientthread", "sr == null");

			Message msg;
			using_loop: while (ClientTag == 0 && !Thread.currentThread().isInterrupted()) {// Loop until stopped or the search period ends

				msg = new Message();
				long now = System.currentTimeMillis();
				// The stop message is posted once. The socket is then closed and set to null, so
				// the next search binds a fresh one.
				if (now >= stopTime) {
					msg.what = MESSAGE_LIST_STOP; //表示不再监听
					handler.sendMessage(msg);
					if (sr != null) {
						sr.close();
						sr = null;
					}
					break using_loop;
				}
				
				// generate the packet
				byte[] buf = new byte[BufferLength];

				DatagramPacket packet = new DatagramPacket(buf, buf.length);

				try {

					Log.e("接收广播消息", "接收中。。。");
					
					sr.receive(packet);
					
					Log.e("接收广播消息", "接收完成。。。");
					
					// The buffer is always 64 bytes, so a shorter payload leaves trailing zeros,
					// which are stripped only for the log line.
					String s = new String(buf);
					Log.e("UpdClient", s.replaceAll("\0", "") + " "
							+ packet.getAddress().toString());
					
					
					String ipString = packet.getAddress().toString();
					ipString = ipString.substring(1,ipString.length());
					System.out.println(ipString);
					byte[] bb = packet.getData();
					
					
					// Offsets 16 and 17 hold the reported port. For packets shorter than 18 bytes,
					// these reads return the buffer's zero fill.
					byte[] akb = new byte[]{bb[16],bb[17]};
					
					int ssss = Integer.parseInt(Methods.HexToString(akb, akb.length), 16);
					System.out.println("ssss:"+ssss);
					
					String get_string = Methods.HexToString(bb, bb.length);
					System.out.println(get_string);

					Map<String,String> serverMap = new HashMap<String, String>();
					serverMap.put("IP", ipString);
					serverMap.put("PORT", String.valueOf(ssss));
					msg.what = MESSAGE_LIST_UPDATE;
					msg.obj = serverMap;
					handler.sendMessage(msg);
										
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Splits text of the form "msg,imei" into "MSG" and "IMEI" entries.
	 */
	private Map<String,String> msg2Map(String msg){
		Map<String,String> msgMap = new HashMap<String, String>();
		String[] msgArr = msg.split(",");
		String serverMsg = "";
		String imei ="";
		
		// Any other field count leaves both values as empty strings.
		if (msgArr != null && msgArr.length == 2) {
			serverMsg = msgArr[0];
			imei = msgArr[1];
		} 
		msgMap.put("MSG", serverMsg);
		msgMap.put("IMEI", imei);
		
		return msgMap;
	} 

	
	/**
	 * 获取超时时间
	 * @return the searchCyle
	 */
	public long getSearchCyle() {
		return searchCyle;
	}

	/**
	 * @param searchCyle the searchCyle to set
	 */
	public void setSearchCyle(long searchCyle) {
		this.searchCyle = searchCyle;
	}

	
	

}
