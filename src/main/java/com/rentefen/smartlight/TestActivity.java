/*
 * A hand-driven test screen for a lighting controller. A UDP discovery thread can be started to
 * log LCU addresses, while the test button opens a TCP connection to the host and port read from
 * Sharepf and, once connected, sends an LCU query. Replies arrive in a CommandDataListener that
 * decodes each RESULT payload by its data type and prints one field. The slider and the edit box
 * send brightness commands for device 0 through the same tcp field. Both do nothing until a
 * connection has been created. The private builders turn fixed test values into command byte
 * arrays, all addressed with lcuId.
 */
package com.rentefen.smartlight;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalberen.sharepfs.Sharepf;
import com.rentefen.smartlight.command.CommandDataListener;
import com.rentefen.smartlight.command.TcpConnectListener;
import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.AreaQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneElementParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaScheduleParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaWorkModeParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceType6QueryParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlEquipmentQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DaliGroupQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DaliQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DetectorQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DeviceInstanceQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.InstanceGroupQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.InstanceQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.LcuQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.LightSensorQueryParam;
import com.rentefen.smartlight.command.group.AreaCommand;
import com.rentefen.smartlight.command.group.ControlDeviceCommand;
import com.rentefen.smartlight.command.group.ControlDeviceGroupCommand;
import com.rentefen.smartlight.command.group.ControlEquipmentCommand;
import com.rentefen.smartlight.command.group.GateCommand;
import com.rentefen.smartlight.command.group.InstanceCommand;
import com.rentefen.smartlight.command.group.InstanceGroupCommand;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.command.type.CommandType;
import com.rentefen.smartlight.command.type.ReceivedDataType;
import com.rentefen.smartlight.command.type.WorkModeType;
import com.rentefen.smartlight.socket.TCPServer;
import com.rentefen.smartlight.socket.UdpUtils;
import com.rentefen.smartlight.utils.Methods;
import com.rey.material.widget.Slider;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity{
	private UdpUtils udp;
	private Button udpButton, testButton,stopButton, testOkButton;
	private EditText valueText;
	private TCPServer tcp;
	private Thread lcuThread;
	/**
	 * Every command builder below passes this id. identityDevice and setAreaScene also put it into
	 * their GidInfo, so changing it retargets all outgoing commands at once.
	 */
	private int lcuId = 16383;
	/**
	 * Written only by the discovery thread in getLcu() and logged there; the TCP connection is
	 * opened from the Sharepf setting instead.
	 */
	private String lcuIp;
	private Slider slider;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		init();
		findView();
	}

	private void init(){
		udp = new UdpUtils();
	}

	private void findView(){
		udpButton = (Button)findViewById(R.id.udpButton);
		testButton = (Button)findViewById(R.id.testbutton);
		stopButton = (Button)findViewById(R.id.stopButton);
		testOkButton = (Button)findViewById(R.id.testOkbutton);
		valueText = (EditText)findViewById(R.id.testEdit);
		slider = (Slider)findViewById(R.id.slider);
		slider.setOnPositionChangeListener(onPositionChangelisten);
		stopButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Only keep-alive is stopped here. The tcp field stays set, so slider and edit-box
				// commands still go to the same TCPServer.
				if(tcp != null){
					tcp.stopKeepAlive();
				}
			}
		});

		testOkButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				String addr = valueText.getText().toString();
				// The field must hold a decimal integer, otherwise nothing is sent. The value is sent as
				// the brightness of device 0, the same path the slider uses.
				int ad;
				try{
					ad = Integer.parseInt(addr);
				}catch(NumberFormatException e){
					return;
				}
				if(tcp != null){
					byte[] cmd = controlDevice(0,ad);
					tcp.sendCmd(cmd,false);
				}
			}
		});

		udpButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				startThread();
			}
		});

		testButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Closing the previous instance before replacing it keeps at most one TCPServer
				// held by this activity. Its callbacks refer to the tcp field, which from here on
				// points to the new instance.
				if(tcp != null){
					tcp.closeConnection();
				}
				tcp = new TCPServer(new CommandDataListener(){

					@Override
					public void onCommandDataReceived(ReceivedData receivedData){
						// Only RESULT replies are handled. The data type is compared against each
						// case in turn, so one reply runs the branch for its type and non-matching
						// types fall through silently.
						if(receivedData.getCommandType() == CommandType.RESULT){

							if(receivedData.getDataType() == ReceivedDataType.QUERY_LCU){
								LcuQueryParam lqp = GateCommand.decodeLcuQueryParam(receivedData.getData());
								System.out.println(lqp.getDaliCount());
							}
							if(receivedData.getDataType() == ReceivedDataType.QUERY_DALI){
								DaliQueryParam dqp = GateCommand.decodeDaliQueryParam(receivedData.getData());
								System.out.println(dqp.getEquipmentNodeAddr2());
							}
							if(receivedData.getDataType() == ReceivedDataType.QUERY_AREA){
								String area = GateCommand.decodeAreaQueryParam(receivedData.getData());
								System.out.println(area);
							}
							if(receivedData.getDataType() == ReceivedDataType.CONTROL_DEVICE_QUERY){
								ControlDeviceQueryParam cdq = ControlDeviceCommand.decodeControlDeviceQueryParam(receivedData.getData());
								System.out.println(cdq.getPieceNumber());
							}
							if(receivedData.getDataType() == ReceivedDataType.CONTROL_DEVICE_TYPE6_LED_QUERY){
								ControlDeviceType6QueryParam cdt = ControlDeviceCommand.decodeControlDeviceType6QueryParam(receivedData.getData());
								System.out.println(cdt.getDimmingCurve());
							}
							if(receivedData.getDataType() == ReceivedDataType.CONTROL_EQUIPMENT_QUERY){
								ControlEquipmentQueryParam ceqp = ControlEquipmentCommand.decodeControlEquipmentQueryParam(receivedData.getData());
								System.out.println(ceqp.getFirmwareVersion());
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_QUERY){
								InstanceQueryParam iqp = InstanceCommand.decodeInstanceQueryParam(receivedData.getData());
								System.out.println(iqp.getInputData());
							}
							// Setting acknowledgements such as this one are accepted but nothing
							// is done with them; the empty branches act as a list of the types the
							// listener expects.
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_TYPE3_DETECTOR_QUERY){
								DetectorQueryParam dqp = InstanceCommand.decodeDetectorQueryParam(receivedData.getData());
								System.out.println(dqp.getState());
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_TYPE3_DETECTOR_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_TYPE4_LIGHT_SENSOR_QUERY){
								LightSensorQueryParam lsqp = InstanceCommand.decodeLightSensorQueryParam(receivedData.getData());
								System.out.println(lsqp.getMediumSensorLuminance());
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_TYPE4_LIGHT_SENSOR_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.SET_AREA){
							}
							if(receivedData.getDataType() == ReceivedDataType.ASSIGN_DALI_GROUP){
							}
							if(receivedData.getDataType() == ReceivedDataType.QUERY_DALI_GROUP){
								DaliGroupQueryParam dgqParam = GateCommand.decodeDaliGroupQueryParam(receivedData.getData());
								System.out.println(dgqParam.getDeviceGroup1Addr());
								// A DALI group query reply is answered at once with a group
								// setting command. It is built from the values just read, so the
								// device and equipment groups are sent back unchanged.
								byte[] cmd = addLcuGroup(dgqParam);
								tcp.sendCmd(cmd);
							}

							if(receivedData.getDataType() == ReceivedDataType.CONTROL_DEVICE_GROUP_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.CONTROL_DEVICE_GROUP_QUERY){
								String addr = ControlDeviceGroupCommand.decodeControlDeviceQueryParam(receivedData.getData());
								System.out.println(addr);
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_QUERY){
								AreaQueryParam aqp = AreaCommand.decodeAreaQueryParam(receivedData.getData());
								System.out.println(aqp.getScene());
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_CONTROL_DEVICE_INSTANCE_QUERY){
								DeviceInstanceQueryParam dqp = AreaCommand.decodeControlDeviceInstanceQueryParam(receivedData.getData());
								System.out.println(dqp.getControlDeviceGroup());
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_SETTING){
							}

							if(receivedData.getDataType() == ReceivedDataType.AREA_SCENE_QUERY){
								AreaSceneParam asp = AreaCommand.decodeAreaSceneQueryParam(receivedData.getData());
								System.out.println(asp.getSceneMemberCount());
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_SCENE_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_SCHEDULE_QUERY){
								List<AreaScheduleParam> lt = AreaCommand.decodeAreaScheduleQueryQueryParam(receivedData.getData());
								System.out.println(lt.size());
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_SCHEDULE_SETTING){
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_WORK_MODE_QUERY){
								AreaWorkModeParam awmp = AreaCommand.decodeAreaModeQueryParam(receivedData.getData());
								System.out.println(awmp.getFridaySchedule());
							}
							if(receivedData.getDataType() == ReceivedDataType.INSTANCE_GROUP_QUERY){
								InstanceGroupQueryParam igq = InstanceGroupCommand.decodeInstanceGroupQueryParam(receivedData.getData());
								System.out.println(igq.getInstanceHexStr());
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_SCENE_PREVIEW){
								System.out.println("场景预览");
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_CURRENT_WORK_MODE_QUERY){
								int modeId = AreaCommand.decodeModeQueryParam(receivedData.getData());
								System.out.println(modeId);
							}
							if(receivedData.getDataType() == ReceivedDataType.AREA_CURRENT_WORK_MODE_SETTING){
								System.out.println("设置当前的工作模式");
							}
						}
					}
				},new TcpConnectListener(){

					@Override
					public void sendNullError(){
						// Shows a toast, then closes the connection.
						showTextToast("不能发送空数据");
						tcp.closeConnection();
					}

					@Override
					public void onConnected(){
						// The LCU query is the first command sent on every new connection. Its
						// QUERY_LCU reply is the first to pass through the listener above.
						byte[] cmd = GateCommand.createQueryLcuCmd();
						tcp.sendCmd(cmd);
					}

					@Override
					public void onConnectError(){
						showTextToast("TCP连接异常");
						tcp.closeConnection();
					}
				});
				// The TCP target is the "ip:port" setting (default 192.168.9.144:5050). The lcuIp found
				// by UDP discovery plays no part here.
				String[] ipAddr = new Sharepf(TestActivity.this).readTestLcuUrl().split(":");
				// The setting must contain a colon followed by a decimal port. Without a second
				// part the index access throws, and a non-numeric port makes parseInt throw.
				tcp.ConnectToServer(ipAddr[0],Integer.parseInt(ipAddr[1]));
			}
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onDestroy(){
		// The connection is closed and the discovery loop interrupted before super.onDestroy(), so
		// neither outlives the activity. The loop exits at its next isInterrupted() check.
		if(tcp != null){
			tcp.closeConnection();
		}
		if(lcuThread != null){
			lcuThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Polls udp.getLcuIP() until the thread is interrupted, so it must only run on the background thread
	 * from startThread(). An empty result is skipped and polling continues. Each non-empty reply
	 * overwrites lcuIp, so the last LCU heard wins. The reply must be at least 36 characters or
	 * substring throws.
	 */
	private void getLcu(){
		while(!Thread.currentThread().isInterrupted()){
			String lcuStr = udp.getLcuIP();
			if(!TextUtils.isEmpty(lcuStr)){
				// The reply is read as a hex string by fixed character offsets: the mark at 8 to
				// 12, four IP bytes as eight hex digits at 24 to 32, and the port as four hex
				// digits at 32 to 36.
				String ip = lcuStr.substring(24, 32);
				String Port = lcuStr.substring(32, 36);
				String Mark = lcuStr.substring(8, 12);
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < 4; i++){
					String ip1 = ip.substring(i * 2, (i + 1) * 2);
					sb.append(Methods.hexStrToNumber(ip1) + "");
					sb.append(".");
				}
				String s = sb.toString();
				// The trailing dot from the loop is cut off before the port is appended. The port
				// is parsed as base 16, so "1F90" gives 8080.
				lcuIp = s.substring(0, s.length() - 1) + ":" + Integer.valueOf(Port, 16);
				Log.e("UDP", lcuIp + "  LCUmark:" + Mark);
			}
		}
	}
	private void startThread(){
		// A separate thread is needed because getLcu() loops without end and would freeze the UI.
		// Only one thread runs at a time, and it is interrupted when the activity is destroyed.
		if(lcuThread != null && lcuThread.isAlive()){
			return;
		}
		lcuThread = new Thread(new Runnable(){
			@Override
			public void run(){
				Log.e("UDP", "lcu Ip启动");
				getLcu();
			}
		});
		lcuThread.start();
	}

	private void setLcu(){
			
	}
	
	private static String createPriAddr(int addr){
		return GidInfo.createPrimaryId("00",addr,"%06d");
	}
	private static String createSecAddr(){
		return "0000000";
	}
	/**
	 * 设备识别
	 */
	private byte[] identityDevice(int addr){
		GidInfo gid = new GidInfo();
		gid.setLcuId(lcuId);
		gid.setLine(0);
		gid.setPrimaryId(createPriAddr(addr));
		gid.setSecondaryId(createSecAddr());
		byte[] cmd = GateCommand.createDeviceEquipmentIdentifyCmd(lcuId, gid.toHexString());
		return cmd;
	}
	Slider.OnPositionChangeListener onPositionChangelisten = new Slider.OnPositionChangeListener(){

		@Override
		public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue){
			// Fires on every position change, whether from the user or not, and each change sends
			// one brightness command for device 0 when a connection exists.
			System.out.println(newValue);
			if(tcp != null){
				byte[] cmd = controlDevice(0, newValue);
				tcp.sendCmd(cmd,false);
			}
		}
	};

	// 控制设备
	private byte[] controlDevice(int id, int brightness){
		// Eight values are converted with Methods.numberToHexStr. Only the first comes from the
		// caller; the other seven are fixed, so only brightness varies between calls. The command
		// targets lcuId with 0 as its second argument and id as the device.
		String param[] = { Methods.numberToHexStr(brightness), Methods.numberToHexStr(254), Methods.numberToHexStr(0), Methods.numberToHexStr(7),
				Methods.numberToHexStr(7), Methods.numberToHexStr(152), Methods.numberToHexStr(254), Methods.numberToHexStr(0) };
		byte[] cmd = ControlDeviceCommand.createSettingControlDeviceCmd(lcuId, 0, id, param);
		return cmd;
	}

	// 设置Dali组
	private byte[] setDaliGroup(){
		// The first group string is built from sixteen zeros by setNodeShortAddressGroup with
		// arguments 4, 0, 8 and true. The other two are 32 zeros each. newAddr is passed directly,
		// so param[0] is only a copy of it.
		String[] param = new String[3];
		String newAddr = Methods.setNodeShortAddressGroup("0000000000000000", 4, 0, 8, true);
		param[0] = newAddr;
		param[1] = "00000000000000000000000000000000";
		param[2] = "00000000000000000000000000000000";
		byte[] cmd = GateCommand.createSettingDaliGroupCmd(lcuId, newAddr, param[1], param[2]);
		return cmd;
	}

	// 区域设置
	private byte[] createArea(){
		String areaAddr = "0000000000000000000000000000000000000000000000000000000000000000";
		// Four positions, 0, 1, 2 and then 5, are set one after another on a 64-character string
		// of zeros. Each call takes the previous result, and only the final string is converted to
		// hex for the command.
		String areaAddr1 = Methods.setNodeShortAddress(areaAddr, 0, true);
		String areaAddr4 = Methods.setNodeShortAddress(areaAddr1, 1, true);
		String areaAddr2 = Methods.setNodeShortAddress(areaAddr4, 2, true);
		String areaAddr5= Methods.setNodeShortAddress(areaAddr2, 5, true);
		String areaAddrHex = Methods.getNodeShortAddressToHexStr(areaAddr5);
		byte[] cmd = GateCommand.createSettingAreaCmd(lcuId, areaAddrHex);
		return cmd;
	}

	private byte[] setArea(){
		String[] param = new String[4];
		String newAddr = Methods.setNodeShortAddressGroup("0000000000000000", 4, 0, 8, true);
		String newAddr2 ="0000000000000000000000000000000000000000000000000000000000000000";
		param[0] = newAddr;
		param[1] =  "00000000000000000000000000000000";
		param[2] = newAddr2;
		
		StringBuffer sb = new StringBuffer();
		// The loop writes sixteen copies of "FFFFFFFE", giving a 128-character fourth parameter.
		// It goes with a 16-character first group, 32 zeros and 64 zeros, all sent for area 0.
		for(int i=0;i<16;i++){
			sb.append("FFFFFFFE");
		}
		param[3] = sb.toString();
		byte[] cmd = AreaCommand.createSettingDeviceAndInstanceInAreaCmd(lcuId, 0, param);
		return cmd;
	}
	
	
	private byte[] setAreaComponet(){
		String[] param = new String[3];
		// Position 1 is set in the node string derived from "0000" and the result is converted
		// back to hex. It is sent with the fixed values "0005" and "0002" for area 0.
		String workModeBinAddr = Methods.getNodeShortAddresss("0000");
		String newWorkBinAddr = Methods.setNodeShortAddress(workModeBinAddr, 1, true);
		param[0] = Methods.getNodeShortAddressToHexStr(newWorkBinAddr);
		param[1] = "0005";
		param[2] = "0002";
		byte[] cmd = AreaCommand.createSettingElementCmd(lcuId, 0, param);
		return cmd;
	}
	
	private byte[] setAreaSchedule(){
		List<AreaScheduleParam> lt = new ArrayList<AreaScheduleParam>();
		for(int i=0;i<7;i++){
			 AreaScheduleParam asp = new AreaScheduleParam();
			 // Seven entries start one hour apart from 8 * 3600 = 28800 seconds. i = 6 gives 28800
			 // + 21600 = 50400. Every entry uses scene 2, and the list is sent as schedule 2 of
			 // area 0.
			 asp.setClock(8 * 3600 + i*3600);
			 asp.setScene(2);
			 lt.add(asp);
		}
		String param = AreaCommand.createScheduleParam(lt);
		byte[] cmd = AreaCommand.createSettingAreaScheduleCmd(lcuId, 0,2,param);
		return cmd;
	}
	
	private  byte[] setAreaWorkMode(){
		AreaWorkModeParam awmp = new AreaWorkModeParam();
		// Weekly mode with schedule 1 on all seven days. The resulting parameters are sent for
		// area 0 with 1 as the third argument to createSettingAreaModeCmd.
		awmp.setWorkMode(WorkModeType.WEEKLY_MODE);
		awmp.setSundaySchedule(1);
		awmp.setMondaySchedule(1);
		awmp.setTuesdaySchedule(1);
		awmp.setWensdaySchedule(1);
		awmp.setThursdaySchedule(1);
		awmp.setFridaySchedule(1);
		awmp.setSaturdaySchedule(1);
		String[] param = AreaCommand.createWorkModeParam(awmp);
		byte[] cmd = AreaCommand.createSettingAreaModeCmd(lcuId, 0,1, param);
		return cmd;
	}
	private byte[] setAreaScene(){
		List<AreaSceneElementParam> lt = new ArrayList<AreaSceneElementParam>();
		AreaSceneElementParam asp = new AreaSceneElementParam();
		GidInfo gid = new GidInfo();
		gid.setLcuId(lcuId);
		gid.setLine(0);
		gid.setPrimaryId(ControlDeviceGroupCommand.createPriAddr(8));
		asp.setGear(gid.toHexString());
		asp.setLevel(Methods.numberToHexStr(66)); 
		asp.setButtonSwitch("FFFFFFFE");
		asp.setLight("FFFFFFFE");
		asp.setOccupy("FFFFFFFE");
		asp.setRotary("FFFFFFFE");
		lt.add(asp);
		String[] param = AreaCommand.createAreaSceneParam(lt);
		byte[] cmd = AreaCommand.createSettingAreaSceneCmd(lcuId, 0,1, param);
		return cmd;
	}
	
	private byte[] addLcuGroup(DaliGroupQueryParam oldParam){
		String[] param = new String[3];
		int daliCount = 4;
		// The instance group string from the query reply is the only one rebuilt, by
		// setNodeShortAddressGroup with daliCount 4, 0, 0 and true. The device and equipment
		// groups are copied unchanged, so resending the command leaves them as queried.
		String oldHexAddr = oldParam.getInstanceGroupHexParamStr();
		param[0] = oldParam.getDeviceGroupHexParamStr();
		param[1] = oldParam.getEquipmentGroupHexParamStr();
		param[2] = Methods.setNodeShortAddressGroup(oldHexAddr, daliCount, 0, 0, true);
		byte[] cmd = GateCommand.createSettingDaliGroupCmd(lcuId, param[0], param[1], param[2]);
		return cmd;
	}
}
