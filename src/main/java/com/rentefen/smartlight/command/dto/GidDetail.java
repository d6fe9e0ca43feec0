/*
 * Holds one parsed GID as its GidType plus the two numeric ids. All three are filled through
 * setters.
 */
package com.rentefen.smartlight.command.dto;

import com.rentefen.smartlight.command.type.GidType;

/**
 * GID 解析结果：类型、一级Id、二级Id
 */
public class GidDetail {

    /**
     * Which kind of target the ids refer to; null until setGidType is called.
     */
    private GidType gidType;

    /**
     * 一级Id（设备、灯组或实例所在设备的地址）
     */
    private int pId;

    /**
     * 二级Id（实例号），没有时为 0
     */
    private int sId;

    public GidType getGidType() {
        return gidType;
    }

    public void setGidType(GidType gidType) {
        this.gidType = gidType;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }
}
