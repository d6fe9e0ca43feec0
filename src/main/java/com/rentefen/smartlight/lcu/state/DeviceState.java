/*
 * Builds a multi-line description of a device's status byte. getDeviceState cuts the bit string
 * from Methods.getNodeShortAddresss to eight characters. It asks getDeviceStateDesc for one line
 * for each position, with the wording chosen by whether the bit is set. All text comes from
 * application string resources.
 */
package com.rentefen.smartlight.lcu.state;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Methods;

/**
 * 设备详细状态的描述
 *
 */
public class DeviceState {
	
	
	/**
	 * 设备的状态查询
	 * @param stateHexStr 前8位
	 *            分别对应8个状态位
	 */
	public static String getDeviceState(String stateHexStr){

		StringBuilder sb = new StringBuilder();
		// Throws if the bit string is shorter than eight characters; the loop below stops at
		// length() - 1, so only positions 0 to 6 are described and position 7 adds nothing.
		String binStr = Methods.getNodeShortAddresss(stateHexStr).substring(0, 8);
		
		//0-6，7位状态描述
		for (int i = 0; i < binStr.length() - 1; i++) {
			//为1 表示存在
			if(binStr.charAt(i) == '1'){
				sb.append(getDeviceStateDesc(i,true) + "\n");
			}else{
				sb.append(getDeviceStateDesc(i,false) + "\n");
			}
		}		
		return sb.toString();		
	}
	
	/**根据设备状态标号和结果，得到状态的描述
	 * @param index 设备状态位，根据第几个状态位
	 * @param isTrue true表示,0,1中的1，即表示有效
	 */
	private static String getDeviceStateDesc(int index, boolean isTrue) {
		String stateStr = "";
		if(index >= 8){
			return stateStr;
		}
		
		switch (index) {
		case 0:			
			stateStr = getString(R.string.shurushebei) 
					+(isTrue ? getString(R.string.has) : getString(R.string.nothing))  + getString(R.string.err_str);		
			break;
		case 1:			
			stateStr =getString(R.string.jingmomoshi)
			+(isTrue ? getString(R.string.neng) : getString(R.string.buneng)) + getString(R.string.shiyong);
			
			break;
		case 2:				
			// Position 2 is inverted: a set bit selects the nothing text, a clear bit selects has.
			stateStr =  (isTrue ? getString(R.string.nothing) : getString(R.string.has))+getString(R.string.duandizhi);
			
			break;
		case 3:				
			stateStr =getString(R.string.yingyongkongzhiqi)
			+(isTrue ? getString(R.string.alread_str) : getString(R.string.not_str))+getString(R.string.activate);
			
			break;
		case 4:	
			stateStr = getString(R.string.yingyongkongzhiqi) 
					+(isTrue ? getString(R.string.has) : getString(R.string.nothing))+getString(R.string.err_str);
			
			break;
		case 5:				
			stateStr = getString(R.string.jiadianzhouqi)
			+ (isTrue ? getString(R.string.tongzhi) : getString(R.string.butongzhi));
			
			break;
		case 6:			
			stateStr = (isTrue ? getString(R.string.zai) : getString(R.string.buzai)) + getString(R.string.fuweizhuangtai);
			
			break;
		
		}
		
		return stateStr;
	}
	
	private static String getString(int id){
		return MyApplication.getInstance().getResString(id);
	}

}
