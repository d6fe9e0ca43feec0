/*
 * Builds a UDP command as hex text from a fixed head, an identity code, a data block, a check
 * value and a fixed tail. toHexStr joins these parts with no checks or computation. toHex prints
 * the result to standard output before converting it to bytes with Methods.toHEX.
 */
package com.rentefen.smartlight.command.dto;

import com.rentefen.smartlight.utils.Methods;

/**
 * UDP请求实体类
 */
public class UdpPkgInfo {
    // 包头
    private final String CMD_HEAD = "5A5A5A5A";

    // 包尾
    private final String CMD_TAIL = "A5A5A5A5";

    /**
     * 命令身份码
     */
    private String cmdIdentityCode;

    /**
     * 数据块
     */
    private String dataPart;

    /**
     * 校验码
     */
    private String checkValue;


    /**
     * The check value is taken as given; nothing here computes it or checks it against the data
     * block.
     */
    public UdpPkgInfo(String cmdIdeneityCode, String dataPart, String checkValue) {
        this.cmdIdentityCode = cmdIdeneityCode;
        this.dataPart = dataPart;
        this.checkValue = checkValue;
    }

    public String getCmdIdentityCode() {
        return cmdIdentityCode;
    }

    public void setCmdIdentityCode(String cmdIdentityCode) {
        this.cmdIdentityCode = cmdIdentityCode;
    }

    public String getDataPart() {
        return dataPart;
    }

    public void setDataPart(String dataPart) {
        this.dataPart = dataPart;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    /**
     * A null part becomes the literal text null in the command, and Methods.toHEX then receives
     * that text.
     */
    public String toHexStr() {
        // 组装命令
        String finalCommand = CMD_HEAD
                + cmdIdentityCode
                + dataPart
                + checkValue
                + CMD_TAIL;
        return finalCommand;
    }

    public byte[] toHex() {
        String finalCommand = toHexStr();
        System.out.println("最终生成UDP命令：" + finalCommand);
        byte[] cmdByte = Methods.toHEX(finalCommand);
        return cmdByte;
    }


}
