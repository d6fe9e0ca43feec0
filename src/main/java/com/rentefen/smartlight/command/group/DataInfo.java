/*
 * Pairs a command's data field as hex text with its byte count. The two are set separately, so
 * nothing keeps them in step; at two hex digits per byte, "0A1B" goes with a length of 2.
 */
package com.rentefen.smartlight.command.group;

/**
 * 指令的数据域
 */
public class DataInfo {

    /**
     * 数据（十六进制字符串）
     */
    private String data;

    /**
     * 数据的字节数
     */
    private int dataLength;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
