package com.rentefen.smartlight.utils;

/**
 * String checks for the command and LCU code, which keeps clear of Android classes.
 */
public class StringUtil {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

}
