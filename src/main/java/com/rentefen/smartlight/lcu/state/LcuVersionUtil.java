/*
 * Formats a four-character hex value into a labelled version text by converting it to a binary
 * string and reading two numbers from it; any other input yields the no-data text.
 */
package com.rentefen.smartlight.lcu.state;

import android.text.TextUtils;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Methods;

public class LcuVersionUtil {
	public static String getLcuHVVersionAndSVersion(String value){
		String hvVersion="";
		
		if((!TextUtils.isEmpty(value))&&(value.length()==4)){
			hvVersion = toVersion(value,0,8);
		}
		else{
			hvVersion=getString(R.string.nodata);
		}
		return hvVersion;
	}

	protected static String toVersion(String data, int vStrat, int vEnd) {
		String strVersion="";
		data = Methods.hexStrToBinStr(data);
		// Bits before vEnd give the first number and everything from vEnd on gives the second;
		// with the 0 to 8 split used by the caller, the first eight bits form the first number.
		String zhubanben = subStr(data, vStrat, vEnd);
		String xiugaiben = subStr(data, vEnd, data.length());

		strVersion+=getString(R.string.zhubanbenhao)+ Methods.binStrToInt(zhubanben)+getString(R.string.xiudingbanbenhao)+Methods.binStrToInt(xiugaiben);
		return strVersion;
	}

	protected static String subStr(String data, int start, int end) {
		return data.substring(start,end);
	}

	private static String getString(int id) {
		return MyApplication.getInstance().getResString(id);
	}
}
