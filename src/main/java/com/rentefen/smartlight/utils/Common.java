/*
 * Shared constants plus CHANGR, a mutable static int that starts at 0 and that any class can read
 * or set.
 */
package com.rentefen.smartlight.utils;

public class Common {

	public static int CHANGR = 0;
	/**
	 * These codes are non-zero, so none equals CHANGR's initial value.
	 */
	public static final int Change_addArea = 1;
	public static final int Change_editArea = 2;
	public static final int Change_addGroup = 3;

	public static final String SYS_USER = "administrator";

}
