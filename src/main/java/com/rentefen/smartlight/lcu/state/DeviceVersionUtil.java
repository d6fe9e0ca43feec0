/*
 * Formats parts of a four-character hex version field as "main.sub" text. Input that is empty or
 * not exactly four characters gives the nodata resource text instead. Both public methods pass a
 * bit range to toVersion, which splits the bits at vEnd.
 */
package com.rentefen.smartlight.lcu.state;

import android.text.TextUtils;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Methods;

public class DeviceVersionUtil {
	
	//由低字节得到灯的版本号
	public static String getLightVersionAndEVersion(String hex){
		String str ;
		if(!TextUtils.isEmpty(hex)&&hex.length()==4){
		    // Reads bits 8 to 13 as the main number and bit 14 to the end as the sub number.
		    str=toVersion(hex,8,14);
		}else{
			str=getString(R.string.nodata);
		}
		return str;
		
	}
	//获取灯的固件版本号和硬件版本号
	public static String getLightFVVersionAndHVersion(String hex){
		String str ;
		if(!TextUtils.isEmpty(hex)&&hex.length()==4){
		    // Reads bits 0 to 7 as the main number and everything from bit 8 to the end as one sub
		    // number.
		    str=toVersion(hex,0,8);
		}else{
			str=getString(R.string.nodata);
		}
		return str;
		
	}
	
	
	/***************************辅助功能**************************/
	
	/**将版本号处理
	 * 
	 * @param data
	 * @param vStrat
	 * @param vEnd
	 */
	protected static String toVersion(String data,int vStrat,int vEnd){
		// substring throws if vEnd exceeds the bit string length; both callers rely on the
		// four-character check before calling.
		String vBinStr=Methods.hexStrToBinStr(data);
		//主版本号
		String mainVersion=subStr(vBinStr,vStrat,vEnd);
		//子版本号
		String subVersion=subStr(vBinStr,vEnd,vBinStr.length());
		return Methods.binStrToInt(mainVersion)+"."+Methods.binStrToInt(subVersion);
		
	}
	
	
	/**截取字符
	 * 
	 * @param data
	 * @param start
	 * @param end
	 */
	protected static String subStr(String data,int start,int end){
		return data.substring(start,end);
	}
	
	private static String getString(int id){
		return MyApplication.getInstance().getResString(id);
	}

}
