/*
 * Builds hex text frames for an LCU and converts between hex text and bytes. getAllInfo reads the
 * phone's Wi-Fi MAC and IP through WifiManager and the current time, turns each into hex with
 * MacToBig, IpToBig and letSystemToBig, and wraps them between fixed markers; toHEX turns such
 * text into a byte array and HexToString turns bytes back into text. The stored Context must be
 * able to return the Wi-Fi service.
 */
package com.rentefen.smartlight.phoneinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class GetPhoneInfo {
	private Context context;

	public GetPhoneInfo(Context context) {
		this.context = context;
	}

	// 十进制ip地址转十六进制
	private String IpToBig(String ip) {
		String re = "";
		String[] strs = ip.split("-");
		String _re = "";
		for (int i = 0; i < strs.length; i++) {
			// Each octet becomes two lowercase hex digits, padded with a leading zero; octets 12,
			// 3, 200 and 45 give 0c03c82d.
			_re = Integer.toString(Integer.parseInt(strs[i]), 16);

			_re = _re.length() <= 1 ? "0" + _re : _re;

			re = re + _re;
		}

		return re;

	}

	// mac地址转十六进制
	private String MacToBig(String _mac) {
		// A null MAC from WifiInfo falls back to a fixed string, so the frame is still built.
		String input = _mac == null ? "72:00:01:64:c6:b1" : _mac;
		String re = "";
		String[] str = input.split(":");
		for (int i = 0; i < str.length; i++) {
			re = re + str[i];
		}

		return re;
	}

	// 获取本地ip地址
	private String getLocalIPAddress() {

		WifiManager wifiManager1 = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiinfo = wifiManager1.getConnectionInfo();

		int secinfo = wifiinfo.getIpAddress();

		System.out.println("ip addr:" + secinfo);

		// The int address holds the first octet in its lowest byte; it is split into dash-separated octets.
		String re = (secinfo & 0xFF) + "-" + ((secinfo >> 8) & 0xFF) + "-"
				+ ((secinfo >> 16) & 0xFF) + "-" + ((secinfo >> 24) & 0xFF);
		System.out.println(re);

		return IpToBig(re);

	}

	// 获取本地mac地址
	private String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifi.getConnectionInfo();
		System.out.println("mac-----" + info.getMacAddress());

		return MacToBig(info.getMacAddress());
	}

	// 获取系统时间

	private String getSystemTime() {

		Long time = System.currentTimeMillis() / 1000;

		return letSystemToBig(time);

	}

	// 系统时间进制转换

	private String letSystemToBig(Long _mac) {
		Long l = _mac;
		String re = Long.toString(l, 16);

		StringBuilder sb = new StringBuilder();
		// Left-pads to 16 hex digits; 1000000000 seconds is 3b9aca00 and becomes 000000003b9aca00.
		// A value already longer than 16 digits is neither padded nor cut.
		int a = 16 - re.length();
		while (sb.length() < a) {
			sb.append("0");
		}
		sb.append(re);

		return sb.toString();

	}

	// 不用
	private String toBig(String mac) {
		StringBuilder sb = new StringBuilder();
		mac.length();

		return sb.toString();
	}

	public String HexToString(byte[] responseData, int len) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; ++i) {

			// Masking with 0xFF keeps negative bytes in the range 80 to ff instead of producing
			// sign-extended text; only the first len bytes are read.
			String str = Integer.toHexString(responseData[i] & 0xFF);

			if (str.length() == 1) {
				str = "0" + str;
			}

			sb.append(str);
		}
		return sb.toString();
	}

	public String RestartLCU() {

		// 重启LCU
		String LCU_Restart = "5a5a5a5a" + "ffff" + "000000000001" + "000C"
				+ "0003" + "0000000100000001" + "00000000" + "a5a5a5a5";

		System.out.println("LCU_Restart  " + LCU_Restart);
		return LCU_Restart;
	}

	// 获取lcu开机启动包信息
	public String getAllInfo() {

		// mac + ip + 0xcbe7 + 16位时间戳 + 0 （四字节）
		String BigInfo = "5a5a5a5a" + getLocalMacAddress() + getLocalIPAddress()
				+ "CBE7" + getSystemTime() + "00000000a5a5a5a5";

		System.out.println(BigInfo);

		return BigInfo;
	}

	public byte[] toHEX(String wb) {

		byte[] re = new byte[wb.length() / 2];

		String str;

		int length = wb.length();

		// Reads two characters per byte, so the input must have even length and contain only hex
		// digits; a5 parses to 165 and the cast stores it as -91.
		for (int i = 0, j = 0; i < length; i = i + 2, j++) {
			str = wb.substring(i, i + 2);

			System.out.println("str[" + i + "]" + str);

			int a = Integer.parseInt(str, 16);

			re[j] = (byte) a;

		}

		return re;
	}
}
