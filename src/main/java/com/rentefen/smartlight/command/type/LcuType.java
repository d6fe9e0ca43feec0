/*
 * Six constants with no numeric code or lookup, so only name and ordinal identify them. Inserting
 * or reordering constants changes ordinal(). The two ASSIGN_ALL and two ASSIGN_SINGLE pairs carry
 * the same comment text but stay distinct constants.
 */
package com.rentefen.smartlight.command.type;

public enum LcuType {

    /**
     * 重启
     * */
    REBOOT,

    /**
     * 重置
     * */
    RESET,

    /**
     * 分配所有DALI地址
     * */
    ASSIGN_ALL_DEVICE,

    /**
     * 分配单个设备地址
     * */
    ASSIGN_SINGLE_DEVICE,

    /**
     * 分配所有DALI地址
     * */
    ASSIGN_ALL_EQUIPMENT,

    /**
     * 分配单个设备地址
     * */
    ASSIGN_SINGLE_EQUIPMENT

}
