/*
 * String keys that name broadcast types; each constant's value is the same text as its field name,
 * so receivers can match on either.
 */
package com.rentefen.smartlight.broadcast;

/**
 * 广播的类型
 */
public class BroadcastTag {

    public static final String UDP_SERVICR_IP = "UDP_SERVICR_IP";
    // 编辑瞬间的广播
    public static final String EDIT_INSTANCE = "EDIT_INSTANCE";

    // 编辑设备的广播
    public static final String EDIT_DEVICE = "EDIT_DEVICE";

    // 编辑设备名称的广播
    public static final String EDIT_LIGHT = "EDIT_LIGHT";

    // 编辑LCU名称的广播
    public static final String EDIT_LCU = "EDIT_LCU";
}
