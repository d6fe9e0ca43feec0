/*
 * Receives single UDP datagrams on two fixed local ports, one for the service and one for the LCU.
 * Each is returned as the string Methods.HexToString builds from the received bytes. Each socket
 * is bound on first use with address reuse enabled and kept for later calls, and every receive
 * blocks until a datagram arrives. getServiceIP lets IOException escape, while getLcuIP returns
 * null on bind or receive failure.
 */
package com.rentefen.smartlight.socket;

import android.util.Log;

import com.rentefen.smartlight.utils.Methods;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Udp搜索相关操作
 */

public class UdpUtils {
  private static final int servicePort = 3033;
  private static final int lcuPort = 3003;
  private DatagramSocket serviceSocket;
  private DatagramSocket lcuSocket;

  public String getServiceIP() throws IOException {
    // A new socket is bound only when none exists or the old one was closed.
    if (!isConntionService()) {
      //创建socket 绑定端口
      serviceSocket = new DatagramSocket(null);
      serviceSocket.setReuseAddress(true); // 允许地址复用
      // The socket is created unbound because the reuse option only takes effect when set before
      // bind.
      serviceSocket.bind(new InetSocketAddress(servicePort));
    }
    //准备接收的包裹
    byte[] data = new byte[2048];
    DatagramPacket packet = new DatagramPacket(data, data.length);
    // Blocks until a datagram arrives; anything beyond 2048 bytes is cut off.
    serviceSocket.receive(packet);
    byte[] packetData = packet.getData();
    // Only packet.getLength() bytes are converted, not the whole buffer.
    String received = Methods.HexToString(packetData, packet.getLength());
    Log.e("UDP", "service:" + received);
    return received;
  }

  public String getLcuIP() {
    if (lcuSocket == null) {
      try {
        lcuSocket = new DatagramSocket(null);
        lcuSocket.setReuseAddress(true); // 允许地址复用
        lcuSocket.bind(new InetSocketAddress(lcuPort));
      } catch (SocketException e) {
        e.printStackTrace();
        // Clearing the field lets the next call try to bind again.
        if (lcuSocket != null) {
          lcuSocket.close();
          lcuSocket = null;
        }
        return null;
      }
    }
    //准备接收的包裹
    byte[] data = new byte[2048];
    DatagramPacket packet = new DatagramPacket(data, data.length);
    try {
      lcuSocket.receive(packet);
    } catch (IOException e) {
      Log.e("UDP", e.getMessage() + "");
      // The socket is kept after a receive failure, so the next call reuses it.
      return null;
    }
    byte[] packetData = packet.getData();
    String received = Methods.HexToString(packetData, packet.getLength());
    Log.e("UDP", "lcu:" + received);
    return received;
  }

  /**
   * Closes the socket so that it frees the port; the next getServiceIP creates and binds a new one.
   */
  public void resetUdp(){
    if (serviceSocket != null) {
      serviceSocket.close();
    }
    serviceSocket = null;
  }

  public boolean isConntionService() {
    // True while a bound socket exists and has not been closed.
    return serviceSocket != null && !serviceSocket.isClosed();
  }

  public boolean isConntionLcuUDP() {
    return lcuSocket != null && !lcuSocket.isClosed();
  }

}
