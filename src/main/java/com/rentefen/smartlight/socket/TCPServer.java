/*
 * Maintains one TCP client connection to a device at ipAddress:port and turns the bytes it
 * receives into decoded ReceivedData for a CommandDataListener. ConnectToServer stores the address
 * and starts a TCPConnThread, which opens the socket and then runs a blocking read loop on that
 * worker thread. Results come back through Android Handlers: connectionHandler drives the
 * TcpConnectListener and the keep-alive timer, and handler passes each received chunk to
 * receivedCmd. Sends write straight to the socket on the caller's thread. A retry send first sends
 * a privilege-verification command and holds the real command in saveCmd until the device accepts.
 */
package com.rentefen.smartlight.socket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.command.CommandDataListener;
import com.rentefen.smartlight.command.TcpConnectListener;
import com.rentefen.smartlight.command.group.CommandDecoder;
import com.rentefen.smartlight.command.group.GateCommand;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.command.type.CommandType;
import com.rentefen.smartlight.command.type.ReceivedDataType;
import com.rentefen.smartlight.utils.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class TCPServer {
  private String ipAddress;
  private int port;
  private Socket socket;
  private boolean isError;
  private CommandDataListener listen;
  private TcpConnectListener tcpListen;
  /**
   * Passed to createHeartPkCmd as the LCU argument of every heartbeat packet.
   */
  private int DEFAULT_LCU = 0x3FFF;
  private Thread TcpThread;
  private static TCPServer myTcp;

  /**
   * With this constructor regTcpListener must be called before connecting, because
   * connectionHandler calls tcpListen without a null check.
   */
  public TCPServer(CommandDataListener listen) {
    this.listen = listen;
  }

  public TCPServer(CommandDataListener listen, TcpConnectListener connListen) {
    this.listen = listen;
    this.tcpListen = connListen;
  }

  public void regTcpListener(TcpConnectListener connListen) {
    this.tcpListen = connListen;
  }

  /**
   * new Socket blocks until connected. On failure it posts what=0 and leaves socket at its
   * previous value, which may be null or an older closed socket.
   */
  private void initSocket() {
    try {
      socket = new Socket(ipAddress, port);//创建一个流套接字并将其连接到指定主机上的指定端口号
    } catch (Exception e) {
      Message msg = new Message();
      msg.what = 0;
      connectionHandler.sendMessage(msg);
    }
  }

  /**
   * The ping runs on every call, even when socket is null, so this blocks while the ping process
   * runs.
   */
  public boolean isConnected() {
    boolean isPingSuccess = startPing(ipAddress);

    return socket != null && !socket.isClosed() && socket.isConnected() && isPingSuccess;
  }

  private boolean startPing(String ip) {
    Log.e("Ping", "startPing...");

    Process p = null;
    boolean success = false;
    try {
      // Sends a single probe and waits at most one second for the reply; exit status 0 means the
      // host answered.
      p = Runtime.getRuntime().exec("ping -c 1 -i 0.2 -W 1 " + ip);
      int status = p.waitFor();
      if (status == 0) {
        success = true;
      } else {
        success = false;
      }
    } catch (IOException e) {
      success = false;
    } catch (InterruptedException e) {
      success = false;
    } finally {
      // exitValue throws IllegalThreadStateException while the process still runs; destroy is
      // called in either case.
      if (p != null) {
        try {
          p.exitValue();
        } catch (IllegalThreadStateException e) {
          // the process has not exited yet
        }
        p.destroy();
      }
    }

    return success;
  }

  /**
   * Runs on TcpThread; the socket has to exist before readFromServer reads from it.
   */
  private void connectToServer() {
    initSocket();
    readFromServer();
  }

  public void ConnectToServer(String ip, int port) {
    // The address is stored before the thread starts because the worker reads these fields.
    ipAddress = ip;
    this.port = port;
    connect();
  }

  public void connect() {
    TcpThread = new TCPConnThread();
    TcpThread.start();
  }

  /**
   * Closing the socket is what makes the old thread's blocked read throw and end its loop. The new
   * thread then reuses the stored ipAddress and port.
   */
  public void reconnect() {
    closeConnection();
    if (TcpThread != null) {
      TcpThread.interrupt();
      this.connect();
    } else {
      this.connect();
    }
  }

  private class TCPConnThread extends Thread {
    @Override
    public void run() {
      super.run();

      connectToServer();
    }
  }

  /**
   * Posts what=2 (connected) once the host is reachable, then loops on blocking reads. The loop
   * ends when a read throws, e.g. after closeConnection closes the socket, or the peer closes.
   */
  private void readFromServer() {
    // The socket in use is captured so that a loop outliving a reconnect does not close the newer
    // socket (see the check in the IOException handler).
    Socket current = socket;
    try {
      Log.e("TCP 命令", "TCP 链接");
      if (isConnected()) {
        Message msg1 = new Message();
        msg1.what = 2;
        connectionHandler.sendMessage(msg1);
        while (true) {
          // Each read gets a fresh 512-byte buffer. A longer reply arrives as several chunks, and
          // each chunk is decoded on its own.
          byte[] buffer = new byte[512];
          InputStream reader = current.getInputStream();
          int len = reader.read(buffer);
          // read returns -1 at end of stream. That is turned into an IOException so the catch
          // closes the connection.
          if (len < 0) throw new IOException("closed by the peer");
          if (len > 0) {
            // Only the first len bytes are converted.
            String data = Methods.HexToString(buffer, len);
            Message msg = new Message();
            msg.obj = data;
            handler.sendMessage(msg);
          }
        }
      } else if (current != null && !current.isClosed()) {
        Message msg = new Message();
        msg.what = 0;
        connectionHandler.sendMessage(msg);
      }

    } catch (UnknownHostException e) {
      System.out.println("断开了。。。");
      closeConnection();
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // The connection is closed only if socket was not replaced meanwhile.
      if (current == socket) {
        closeConnection();
      }
    }
  }

  public void sendCmd(byte[] cmd) {
    sendCmd(cmd, false);
  }

  /**
   * The new listener receives all later data, not only the reply to this command.
   */
  public void sendCmdWithListener(byte[] cmd, CommandDataListener listen) {
    this.listen = listen;
    sendCmd(cmd, false);
  }

  /**
   * Any exception closes the connection and reports a SOCKET_ERROR result to the current listener.
   */
  public void sendCmd(byte[] cmd, boolean isRetry) {
    try {
      baseSendCmd(cmd, isRetry, false);
    } catch (Exception e) {
      e.printStackTrace();
      closeConnection();
      ReceivedData receivedData = getReceivedDataByCmdType(CommandType.SOCKET_ERROR);
      listen.onCommandDataReceived(receivedData);
    }
  }

  /**
   * Heartbeat failures close the connection without notifying the listener.
   */
  public void sendHeartCmd(byte[] cmd) {
    try {
      baseSendCmd(cmd, false, true);
    } catch (Exception e) {
      e.printStackTrace();
      closeConnection();
    }
  }

  public void baseSendCmd(byte[] cmd, boolean isRetry, boolean isHeart) throws Exception {
    // A null command posts what=1, which reaches tcpListen.sendNullError.
    if (cmd == null) {
      Message msg1 = new Message();
      msg1.what = 1;
      connectionHandler.sendMessage(msg1);
    } else {
      if (isRetry) {//是否特权
        // The real command waits in saveCmd while a verification command goes out. receivedCmd
        // sends it once the device answers RESULT/PRIVILEGE_VERIFY.
        saveCmd = cmd;
        validatePrivilege();
      } else {
        // If socket is null this throws, and the calling sendCmd or sendHeartCmd closes the
        // connection.
        OutputStream osWriter = socket.getOutputStream();
        osWriter.write(cmd);
        osWriter.flush();
      }
      Log.e("TCP 命令", "tcp 发送");
    }

  }

  /**
   * Same branching as baseSendCmd, but on a new thread. Write failures go to socketHandler: what=0
   * for heartbeats, what=1 otherwise.
   */
  private void sendInThread(final byte[] cmd, final boolean isRetry, final boolean isHeart) {
    Thread sendThread  = new Thread(new Runnable() {

      @Override
      public void run() {
        if (cmd == null) {
          Message msg1 = new Message();
          msg1.what = 1;
          connectionHandler.sendMessage(msg1);
        } else {
          if (isRetry) {//是否特权
            saveCmd = cmd;
            validatePrivilege();
          } else {
            try {
              OutputStream osWriter = socket.getOutputStream();
              osWriter.write(cmd);
              osWriter.flush();
              osWriter.close();
            } catch (IOException e) {
              e.printStackTrace();

              if (isHeart) {
                Message msg1 = new Message();
                msg1.what = 0;
                socketHandler.sendMessage(msg1);
              } else {
                Message msg1 = new Message();
                msg1.what = 1;
                socketHandler.sendMessage(msg1);
              }
            }
          }
          Log.e("TCP 命令", "tcp 发送");
        }
      }

    });
    sendThread.start();
  }

  /**
   * Runs on the handler's thread. Empty data becomes a RESULT/TCP_RESULT_NULL record, and
   * heartbeat replies return without notifying the listener.
   */
  private void receivedCmd(String data, CommandDataListener listen) {
    ReceivedData receivedData;
    isError = true;
    System.out.println("返回：" + data);
    if (!TextUtils.isEmpty(data)) {
      receivedData = CommandDecoder.decode(data);

      if (receivedData.getCommandType() == CommandType.RESULT) {
        if (receivedData.getDataType() == ReceivedDataType.HEART) {
          return;
        } else if (receivedData.getDataType() == ReceivedDataType.PRIVILEGE_VERIFY) {
          // Sent with isRetry false so it goes out directly instead of triggering another
          // verification.
          sendCmd(saveCmd, false);
        }
      } else if (receivedData.getCommandType() == CommandType.ERROR) {
        if (receivedData.getDataType() == ReceivedDataType.PRIVILEGE_VERIFY) {
          // A rejected verification is sent again only when the current LCU password differs
          // from the rejected one.
          getLcuPsw();
        }
      }
    } else {
      receivedData = new ReceivedData();
      receivedData.setCommandType(CommandType.RESULT);
      receivedData.setDataType(ReceivedDataType.TCP_RESULT_NULL);

    }
    listen.onCommandDataReceived(receivedData);

  }

  /**
   * Only one pending command is held, so a second retry send before the verification reply
   * replaces the first.
   */
  byte[] saveCmd;
  /**
   * Password used in the most recent verification command.
   */
  private String lastVerifyPsw;
  private Timer timer;
  /**
   * Guards against a second timer when what=2 is handled more than once.
   */
  private boolean isKeepAliveStart = false;

  /**
   * Builds a bare result of the given command type, with TCP_RESULT_NULL as its data type.
   */
  private ReceivedData getReceivedDataByCmdType(CommandType cmdType) {
    ReceivedData receivedData = new ReceivedData();
    receivedData.setCommandType(cmdType);
    receivedData.setDataType(ReceivedDataType.TCP_RESULT_NULL);

    return receivedData;
  }


  /**
   * The socket field is kept, so isConnected then reports false through isClosed. Closing also
   * ends the reader's blocking read.
   */
  public void closeConnection() {
    System.out.println("Close Connection.");

    try {
      if (socket != null) {
        socket.close();//关闭一个Socket连接
      }
      stopKeepAlive();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   * 用当前LCU的密码发送特权验证命令
   */
  private void validatePrivilege() {
    // Both values come from the LcuInfo held by MyApplication. The password is recorded so
    // getLcuPsw can avoid resending a password that was already rejected.
    String psw = MyApplication.getInstance().getLcuInfo().getPwd();
    String Lcu = MyApplication.getInstance().getLcuInfo().getLcuId();
    byte[] bt = GateCommand.createPrivilegeVerifyCmd(Methods.hexStrToNumber(Lcu), psw);
    lastVerifyPsw = psw;
    sendCmd(bt, false);
  }

  private void getLcuPsw() {
    // TextUtils.equals treats two nulls as equal.
    if (!TextUtils.equals(MyApplication.getInstance().getLcuInfo().getPwd(), lastVerifyPsw)) {
      validatePrivilege();
    }
  }

  /**
   * what=2 starts the keep-alive timer before calling onConnected; what=0 closes and calls
   * onConnectError; what=1 calls sendNullError. new Handler() binds to the Looper of the
   * constructing thread, so a TCPServer must be created on a thread that has one.
   */
  Handler connectionHandler = new Handler() {
    public void handleMessage(Message msg) {
		  super.handleMessage(msg);
		  if(msg.what==2){
			  startKeepAlive();
			  tcpListen.onConnected();
		  }else if(msg.what==0){
			  closeConnection();
			  tcpListen.onConnectError();
		  }else if(msg.what==1){
			  tcpListen.sendNullError();
		  }
    };
  };
  
  /**
   * Receives only the failures posted by sendInThread: what=0 closes, anything else reports
   * SOCKET_ERROR.
   */
  Handler socketHandler = new Handler() {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==0){
			closeConnection();
		}else{			
			ReceivedData receivedData = getReceivedDataByCmdType(CommandType.SOCKET_ERROR);
      listen.onCommandDataReceived(receivedData);
		}
	};
  };

  /**
   * Uses whatever listener is current when the message is handled, not when the data was read.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String data = (String) msg.obj;
      receivedCmd(data, listen);
    }
  };

  private void startKeepAlive() {
    if (!isKeepAliveStart) {
      isKeepAliveStart = true;
      // A daemon timer. Its task only posts to heartHandler, so heartbeats are sent on the
      // Handler's Looper thread rather than the timer thread.
      timer = new Timer(true);
      final TimerTask task = new TimerTask() {
        @Override
        public void run() {
          heartHandler.sendEmptyMessage(0);
        }
      };
      this.timer.schedule(task, 1000 * 30, 1000 * 30); // 30s后启动任务，之后每30s执行一次
    }

  }

  private Handler heartHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      sendHeart();
      System.out.println("周期任务已执行...");
    }
  };

  /**
   * Resetting the flag lets the next successful connection start a new timer.
   */
  public void stopKeepAlive() {
    if (isKeepAliveStart && timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
      isKeepAliveStart = false;
    }
  }

  private void sendHeart() {
    byte[] cmd = GateCommand.createHeartPkCmd(DEFAULT_LCU);
    sendHeartCmd(cmd);
  }
}
