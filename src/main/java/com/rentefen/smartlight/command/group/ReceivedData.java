/*
 * Carries one parsed reply: the command type, the data type, the data field and the whole command
 * as hex, each filled by its own setter.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.type.CommandType;
import com.rentefen.smartlight.command.type.ReceivedDataType;

/**
 * 解析后的返回数据
 */
public class ReceivedData {

    /**
     * 指令类型
     */
    private CommandType commandType;

    /**
     * 数据类型，ERROR 表示没有匹配的类型
     */
    private ReceivedDataType dataType;

    /**
     * 数据域（十六进制字符串）
     */
    private String data;

    /**
     * 完整的指令（十六进制字符串）
     */
    private String holeCommandStr;

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public ReceivedDataType getDataType() {
        return dataType;
    }

    public void setDataType(ReceivedDataType dataType) {
        this.dataType = dataType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Stored but write-only here: this class offers no getter for the whole command text.
     */
    public void setHoleCommandStr(String holeCommandStr) {
        this.holeCommandStr = holeCommandStr;
    }
}
