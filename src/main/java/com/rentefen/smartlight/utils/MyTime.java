package com.rentefen.smartlight.utils;

/**
 * 一天内秒数的转换
 */
public class MyTime {

	/**
	 * 秒数转成 "HH:mm:ss"，如 3661 为 "01:01:01"
	 */
	public static String secToTime(int time) {
		int[] t = secTointTime(time);
		return String.format("%02d:%02d:%02d", t[0], t[1], t[2]);
	}

	/**
	 * 秒数转成 {时, 分, 秒}
	 */
	public static int[] secTointTime(int time) {
		return new int[] { time / 3600, time % 3600 / 60, time % 60 };
	}

}
