/*
 * Process-wide state for the app, reachable through the static instance that onCreate sets. On
 * start it runs a background thread that keeps reading UDP replies; a reply with the right marker
 * is decoded from hex into "a.b.c.d:port", and when auto-connect is on it is saved to Sharepf and
 * announced with a broadcast. The current LCU, area, floor, building and parent-area selections
 * are cached in fields, loaded lazily from Sharepf on first read and written through to Sharepf on
 * every set. Commands to an LCU go through a TcpManager that is created on first send. Registered
 * activities are kept in a list so exit() can finish them together.
 */
package com.rentefen.smartlight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rentefen.smartlight.command.CommandDataListener;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.ColorInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.socket.TCPServer;
import com.rentefen.smartlight.socket.TcpManager;
import com.rentefen.smartlight.socket.UdpUtils;
import com.rentefen.smartlight.utils.Methods;
import com.jalberen.sharepfs.Sharepf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application{

	/**
	 * Assigned in onCreate, so getInstance() returns null until the Application has been created.
	 */
	private static MyApplication instance;
	private List<Activity> activities=new ArrayList<Activity>();   // 退出程序时，保存主程序之外的其他父程序
	private List<BuildInfo> allBuilder;
	private List<ColorInfo> allColor;
	/**
	 * -1 marks "not yet loaded"; getBuildId() then reads the stored value from Sharepf.
	 */
	private int buildId=-1;
	private Bitmap bitmap;
	private boolean isDeviceAudit;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		shar=new Sharepf(getApplicationContext());
		init();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	// ==============TCP=============
	private LcuInfo lcuInfo;
	private TcpManager tcpManager;
	private TCPServer tcpServer;
	private AreaInfo areaInfo;
	private Sharepf shar;
	private int LcuDali;

	/**
	 * These three ids use the same -1 sentinel as buildId: their getters reload from Sharepf while
	 * the field is -1.
	 */
	private int parentAreaId=-1;
	private int floorId=-1;
	private int deviceFloorId=-1;

	/**
	 * udp is created before startThread() because the thread starts calling udp.getServiceIP() at
	 * once.
	 */
	public void init()
	{
		udp=new UdpUtils();
		autoSaveHandler=new Handler();
		startThread();
	}

	boolean flag=false;;
	Handler autoSaveHandler;
	/**
	 * The loop has no break, so it runs on the thread that startThread() creates. Only an
	 * IOException is handled inside the loop: it resets the UDP helper and the loop carries on.
	 */
	private synchronized void getUrl() {
		while(true){
			try {
				String res=udp.getServiceIP();
				// The reply is read as fixed-position hex text. It must be longer than 40
				// characters so that substring(36, 40) stays in range. Characters 8–12 hold the
				// marker, 28–36 hold four address bytes as eight hex digits, and 36–40 hold the
				// port as four hex digits.
				if(!TextUtils.isEmpty(res)&&res.length()>40)
				{
					String ip=res.substring(28, 36);
					String Port=res.substring(36, 40);
					String Mark=res.substring(8,12);
					// Replies are accepted only when the marker equals "ffff", case-insensitively.
					if(!TextUtils.isEmpty(Mark)&&Mark.toLowerCase().equals("ffff")){
						StringBuffer sb=new StringBuffer();
						// Each two-digit hex pair becomes one decimal byte followed by a dot; for
						// example, "0A" becomes "10.". The dot after the fourth byte is removed on
						// the next lines.
						for(int i=0;i<4;i++){
							String hex=ip.substring(2*i, 2*(i+1));
							sb.append(""+Integer.valueOf(hex, 16));
							sb.append(".");
						}

						String str=sb.toString();
						String s=str.substring(0, str.length()-1);
						// The port is parsed as hex; for example, "1F90" gives 8080, so serviceIp
						// looks like "x.x.x.x:8080".
						serviceIp=s+":"+Integer.valueOf(Port, 16);
						Log.e("UDP", serviceIp+"  SERVICEmark:"+Mark);
						// When auto-connect is off, the decoded address stays only in the
						// serviceIp field and no broadcast is sent.
						if(shar.isAutoConn()){
							shar.writeUpdateServerIp(s);
							shar.writeServiceUrl(serviceIp);
							shar.writeAutoConn(true);
							sendBroadCast();
						}
					}
				}
			} catch (IOException e) {
				udp.resetUdp();
			}

		}
	}
	private UdpUtils udp;

	private void startThread(){

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("UDP","serviceIp启动");
				getUrl();
			}
		}).start();


	}
	private String serviceIp="";

	/**
	 * The value is always re-read from Sharepf, and that stored value replaces whatever the UDP
	 * thread last put in the field.
	 */
	public String getServiceIp(){
		serviceIp=shar.readServiceUrl();
		return serviceIp;
	}
	/**
	 * Receivers must filter on this exact action string, spelled as written here.
	 */
	public void sendBroadCast(){
		Intent intent=new Intent();
		intent.setAction("UDP_SERVICR_IP");
		sendBroadcast(intent);
	}
	/**
	 * 判断是否已有连接
	 * 
	 */
	public boolean isLcuConnected(LcuInfo lcuInfo) {
		return isLcuConnected(lcuInfo, false);
	}
	/**
	 * 判断是否已有连接
	 * 
	 */
	public boolean isLcuConnected(LcuInfo lcuInfo, boolean isNeedReconnect) {
		if (tcpManager != null)
			return tcpManager.isConnected(lcuInfo);
		else
			return false;
	}

	public void closeConnectionToLcu(LcuInfo lcuInfo) {
		if (tcpManager != null) {
			tcpManager.disconnect(lcuInfo);
		}
	}

	public void onReceivedData(ReceivedData received) {
	}


	/**
	 * 发送命令至当前Lcu，并监听返回命令
	 */
	public void sendCmdWithListener(byte[] cmd, CommandDataListener listener) {
		sendCmdWithListenerToLcu(lcuInfo, cmd, listener);
	}

	public void sendCmdWithListenerToLcu(LcuInfo lcuInfo, byte[] cmd,
			CommandDataListener listener) {
		// The TcpManager is created lazily on the first command and then reused for every later
		// LCU.
		if (tcpManager == null)
			tcpManager = new TcpManager();
		tcpManager.sendCmdWithListener(lcuInfo, cmd, listener);
	}

	public void stopTcpConnection() {
		if (tcpServer != null) {
			if (tcpServer.isConnected()) {
				tcpServer.closeConnection();
			}
		}
	}

	public int getLcuId() {

		return getLcuId(getLcuInfo());
	}
	
	/**
	 * The LCU id is held as a hex string and converted with Methods.hexStrToNumber.
	 */
	public int getLcuId(LcuInfo lcuInfo) {
		String lcuId = lcuInfo.getLcuId();
		return Methods.hexStrToNumber(lcuId);
	}

	public int getLcuAreaIdInt() {
		return Methods.hexStrToNumber(getLcuAreaId());
	}

	public String getLcuIp() {
		String ipHexStr = getLcuInfo().getIP();
		return Methods.HexStrToIpAddress(ipHexStr);
	}

	public String getAreaId() {
		return getAreaInfo().getId();
	}

	// ==================getter and setter===========================

	public TCPServer getTcpServer() {
		return tcpServer;
	}

	/**
	 * 获取当前操作的LCU设备的信息
	 */
	public LcuInfo getLcuInfo() {
		// The getters below share one pattern: a null or -1 field is loaded from Sharepf, and each
		// setter writes to Sharepf before updating the cached field.
		if(lcuInfo==null)
			lcuInfo=shar.readLcuInfo();
		return lcuInfo;
	}

	public void setLcuInfo(LcuInfo lcuInfo) {
		shar.writeLcuInfo(lcuInfo);
		this.lcuInfo = lcuInfo;
	}

	public int getLcuDali() {
		return LcuDali;
	}

	public void setLcuDali(int lcuDali) {
		LcuDali = lcuDali;
	}

	public String getLcuAreaId() {
		return getAreaInfo().getAreaSN();
	}

	public AreaInfo getAreaInfo() {
		if(areaInfo==null)
			areaInfo=shar.readArea();
		return areaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		shar.writeArea(areaInfo);
		this.areaInfo = areaInfo;
	}
	public int getFloorId(){
		if(floorId==-1)
			floorId=shar.readFloorID();
		return floorId;
	}
	public void setFloorId(int floorId){
		shar.writeFloorID(floorId);
		this.floorId=floorId;
	}

	public int getDeviceEditFloorId(){
		if(deviceFloorId==-1)
			deviceFloorId=shar.readDeviceFloorID();
		return deviceFloorId;
	}
	public void setDeviceEditFloorId(int floorId){
		shar.writeDeviceFloorID(floorId);
		this.deviceFloorId=floorId;
	}
	public int getParentAreaId() {
		if(parentAreaId==-1)
			parentAreaId=shar.readParentAreaID();
		return parentAreaId;
	}
	public void setParentAreaId(int parentAreaId) {
		shar.writeParentAreaID(parentAreaId);
		this.parentAreaId = parentAreaId;
	}

	public List<BuildInfo> getAllBuilder() {
		return allBuilder;
	}

	public void setAllBuilder(List<BuildInfo> allBuilder) {
		this.allBuilder = allBuilder;
	}
	/**
	 * 添加一个Activity到集合     
	 */ 
	public void addActivity(Activity activity) { 
		// No duplicate check is made, so an activity added twice is listed twice.
		this.activities.add(activity); 
	}

	/**
	 * 关闭一个Activity
	 */
	public void finishActivity(Activity activity){
		if(activity!=null){
			activities.remove(activity); 
			activity.finish();
		}
	}
	/**    
	 * 退出程序   
	 */  
	public void exit() {
		// Each tracked activity is finished, but the list is not cleared.
		for (Activity activity : activities) {
			if(activity!=null)
			activity.finish();          
		} 
	}
	public int getBuildId() {
		if(buildId==-1)
			buildId=shar.readBuildID();
		return buildId;
	}
	public void setBuildId(int buiId) {
		shar.writeBuildID(buiId);
		buildId = buiId;
	}
	
	public List<ColorInfo> getAllColor() {
		// The 16-entry palette, with ids 1 to 16, is built on first use and rebuilt whenever the
		// list is null or empty.
		if(allColor==null||allColor.size()==0){
			allColor=new ArrayList<ColorInfo>();
			allColor.add(new ColorInfo(1, "#CC99CC"));
			allColor.add(new ColorInfo(2, "#996699"));
			allColor.add(new ColorInfo(3, "#669999"));
			allColor.add(new ColorInfo(4, "#9966CC"));
			allColor.add(new ColorInfo(5, "#666666"));
			allColor.add(new ColorInfo(6, "#663366"));
			allColor.add(new ColorInfo(7, "#339966"));
			allColor.add(new ColorInfo(8, "#CC9933"));
			allColor.add(new ColorInfo(9, "#009999"));
			allColor.add(new ColorInfo(10, "#CC6600"));
			allColor.add(new ColorInfo(11, "#336633"));
			allColor.add(new ColorInfo(12, "#993366"));
			allColor.add(new ColorInfo(13, "#CC9900"));
			allColor.add(new ColorInfo(14, "#FF6666"));
			allColor.add(new ColorInfo(15, "#993399"));
			allColor.add(new ColorInfo(16, "#CC6699"));
		}
		return allColor;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getResString(int res){
		return getResources().getString(res);
	}

	public boolean isDeviceAudit() {
		return isDeviceAudit;
	}

	public void setDeviceAudit(boolean isDeviceAudit) {
		this.isDeviceAudit = isDeviceAudit;
	}
	
	
}
