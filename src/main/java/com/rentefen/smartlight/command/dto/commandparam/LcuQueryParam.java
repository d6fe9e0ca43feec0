/*
 * Stores the values returned by an LCU query in a mutable bean with plain getters and setters and
 * no checks on any value.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class LcuQueryParam {
    private int lcuState;
    private int lcuId;
    private int daliCount;
    private String lcuPn;
    /**
     * lcuSn and lcuGtin are long rather than int, so they can hold values above 2147483647 that an
     * int field would overflow; both default to 0.
     */
    private long lcuSn;
    private long lcuGtin;
    /**
     * lcuPn, lcuHv and lcuSv are strings that stay null until set, so readers must handle a
     * missing value.
     */
    private String lcuHv;
    private String lcuSv;

    public int getLcuState() {
        return lcuState;
    }

    public void setLcuState(int lcuState) {
        this.lcuState = lcuState;
    }

    public int getLcuId() {
        return lcuId;
    }

    public void setLcuId(int lcuId) {
        this.lcuId = lcuId;
    }

    public int getDaliCount() {
        return daliCount;
    }

    public void setDaliCount(int daliCount) {
        this.daliCount = daliCount;
    }

    public String getLcuPn() {
        return lcuPn;
    }

    public void setLcuPn(String lcuPn) {
        this.lcuPn = lcuPn;
    }

    public long getLcuSn() {
        return lcuSn;
    }

    public void setLcuSn(long lcuSn) {
        this.lcuSn = lcuSn;
    }

    public long getLcuGtin() {
        return lcuGtin;
    }

    public void setLcuGtin(long lcuGtin) {
        this.lcuGtin = lcuGtin;
    }

    public String getLcuHv() {
        return lcuHv;
    }

    public void setLcuHv(String lcuHv) {
        this.lcuHv = lcuHv;
    }

    public String getLcuSv() {
        return lcuSv;
    }

    public void setLcuSv(String lcuSv) {
        this.lcuSv = lcuSv;
    }

}
