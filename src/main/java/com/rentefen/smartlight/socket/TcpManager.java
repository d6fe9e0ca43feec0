/*
 * Keeps one TCPServer per device IP in a concurrent map and offers connect, disconnect, status
 * checks and command sending keyed by LcuInfo, whose IP and port are converted through Methods
 * first. A new TCPServer enters the map only when its connection reports onConnected; disconnect
 * closes it and removes it. A 25-second timer started in the constructor posts to a Handler that
 * checks each stored connection and reconnects any that isConnected reports down.
 * checkLcuConnectedState retries the connection up to three times before calling notConnected.
 */
package com.rentefen.smartlight.socket;

import android.os.Handler;
import android.os.Message;

import com.rentefen.smartlight.command.CommandDataListener;
import com.rentefen.smartlight.command.TcpConnectListener;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.Methods;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TcpManager {
  private Timer timer;
  /**
   * tryReconnect makes attempts with tryTime 0, 1 and 2, so three in all.
   */
  private final int TRY_RECONNECT_TIME = 3;

  /**
   * Must run on a thread with a Looper, because connectionCheckHandler is created during
   * construction; the alive-check timer starts at once.
   */
  public TcpManager() {
    tcpMap = new ConcurrentHashMap<>();
    startAliveCheck();
  }

  /**
   * Keyed by IP string only, so two ports on one IP share an entry.
   */
  private Map<String, TCPServer> tcpMap;

  public void connect(LcuInfo lcuInfo) {
    connect(lcuInfo, null);
  }

  public void connect(LcuInfo lcuInfo, final TcpConnectListener listener) {
    String ipAddr = getLcuIp(lcuInfo);
    int port = Methods.hexStrToNumber(lcuInfo.getLcuPort());

    connect(ipAddr, port, listener);
  }

  public void connect(final String ipAddr, int port, final TcpConnectListener listener) {
    // Because entries are added only on success, two calls before the first connects create two
    // TCPServers, and the later success replaces the earlier entry.
    if (!tcpMap.containsKey(ipAddr)) {
      // This listener ignores data; sendCmdWithListener later installs the real one.
      final TCPServer tcp = new TCPServer(new CommandDataListener() {
        @Override
        public void onCommandDataReceived(ReceivedData receivedData) {

        }

      });
      tcp.regTcpListener(new TcpConnectListener() {
        @Override
        public void sendNullError() {
          if (listener != null) {
            listener.sendNullError();
          }
        }

        @Override
        public void onConnected() {
          addToMap(ipAddr, tcp);
          if (listener != null) {
            listener.onConnected();
          }
        }

        @Override
        public void onConnectError() {
          if (listener != null) {
            listener.onConnectError();
          }
        }
      });
      tcp.ConnectToServer(ipAddr, port);
    } else {
      // isConnected pings the host, so this branch blocks while the ping runs.
      if (isConnected(ipAddr)) {
        if (listener != null) {
          listener.onConnected();
        }
      } else {
        // disconnect removes the stale entry, so the following connect takes the new-TCPServer
        // branch.
        reconnect(ipAddr, port, listener);
      }
    }
  }

  private void reconnect(String ipAddr, int port, TcpConnectListener tcpConnectListener) {
    disconnect(ipAddr);
    connect(ipAddr, port, tcpConnectListener);
  }

  public void disconnect(LcuInfo lcuInfo) {
    String ipAddr = getLcuIp(lcuInfo);
    disconnect(ipAddr);
  }

  private void disconnect(String ipAddr) {
    TCPServer tcpServer = getTcpServer(ipAddr);
    if (tcpServer != null) {
      closeConnection(tcpServer);
      deleteFromMap(ipAddr);
    }
  }

  private boolean isConnected(String ipAddr) {
    TCPServer tcpServer = getTcpServer(ipAddr);
    return tcpServer != null && tcpServer.isConnected();
  }

  public boolean isConnected(LcuInfo lcuInfo) {
    String ipAddr = getLcuIp(lcuInfo);
    return isConnected(ipAddr);
  }

  public void checkLcuConnectedState(final LcuInfo lcuInfo, final CheckConnectionListener checkConnectionListener) {
    boolean isConnected = isConnected(lcuInfo);
    if (isConnected) {
      checkConnectionListener.connected();
    } else {
      int tryTime = 0;
      tryReconnect(tryTime, lcuInfo, checkConnectionListener);
    }
  }

  /**
   * Recurses through onConnectError. For example, attempts 0, 1 and 2 all fail, so the call with
   * tryTime 3 reports notConnected. sendNullError is ignored.
   */
  private void tryReconnect(final int tryTime, final LcuInfo lcuInfo, final CheckConnectionListener checkConnectionListener) {
    if (tryTime < TRY_RECONNECT_TIME) {
      final String ipAddr = getLcuIp(lcuInfo);
      int port = Methods.hexStrToNumber(lcuInfo.getLcuPort());
      reconnect(ipAddr, port, new TcpConnectListener() {
        @Override
        public void sendNullError() {

        }

        @Override
        public void onConnected() {
          if (checkConnectionListener != null) {
            checkConnectionListener.connected();
          }
        }

        @Override
        public void onConnectError() {
          tryReconnect(tryTime + 1, lcuInfo, checkConnectionListener);
        }
      });
    } else {
      if (checkConnectionListener != null) {
        checkConnectionListener.notConnected();
      }
    }
  }

  /**
   * Sends at once when connected; otherwise it connects and sends in onConnected, and a failed
   * connect leaves the command unsent.
   */
  public void sendCmdWithListener(final LcuInfo lcuInfo, final byte[] cmd, final CommandDataListener listener) {
    final String lcuIp = getLcuIp(lcuInfo);
    final TCPServer tcpServer = getTcpServer(lcuIp);
    boolean isConnected = isConnected(lcuInfo);
    if (isConnected) {
      tcpServer.sendCmdWithListener(cmd, listener);
    } else {
      connect(lcuInfo, new TcpConnectListener() {
        @Override
        public void sendNullError() {

        }

        @Override
        public void onConnected() {
          // The server is looked up again because onConnected in connect stores it with addToMap
          // before calling this listener.
          TCPServer tcpServer = getTcpServer(lcuIp);
          tcpServer.sendCmdWithListener(cmd, listener);
        }

        @Override
        public void onConnectError() {

        }
      });
    }
  }

  private void addToMap(String key, TCPServer tcpServer) {
    tcpMap.put(key, tcpServer);
    save();
  }

  private void deleteFromMap(String key) {
    tcpMap.remove(key);
  }

  /**
   * Returns null when the key is absent.
   */
  private TCPServer getTcpServer(String key) {
    TCPServer tcpServer = null;
    if (tcpMap.containsKey(key)) {
      tcpServer = tcpMap.get(key);
    }
    return tcpServer;
  }

  private void closeConnection(TCPServer tcpServer) {
    tcpServer.closeConnection();
  }

  private void save() {

  }

  private String getLcuIp(LcuInfo lcuInfo) {
    // The converted address is the map key.
    String lcuIp = Methods.HexStrToIpAddress(lcuInfo.getIP());
    return lcuIp;
  }

  private void startAliveCheck() {
    timer = new Timer(true);
    final TimerTask task = new TimerTask() {
      @Override
      public void run() {
        connectionCheckHandler.sendEmptyMessage(0);
      }
    };
    // The first check runs after 25 s and then every 25 s. The task posts to the Handler so the
    // checks run on its Looper thread.
    this.timer.schedule(task, 1000 * 25, 1000 * 25);
  }

  private void stopAliveCheck() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  private Handler connectionCheckHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      checkAllTcpConnection();
    }
  };

  private void checkAllTcpConnection() {
    // The ConcurrentHashMap key set tolerates reconnect removing and re-adding entries during this
    // loop.
    for (String key : tcpMap.keySet()) {
      boolean isConnected = isConnected(key);
      if (!isConnected) {
        TCPServer tcpServer = getTcpServer(key);
        // The server's stored address and port are used for the new connection.
        String ipAddr = tcpServer.getIpAddress();
        int port = tcpServer.getPort();
        reconnect(ipAddr, port, null);
      }
    }
  }
}
