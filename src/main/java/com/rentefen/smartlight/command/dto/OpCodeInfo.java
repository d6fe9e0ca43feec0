/*
 * Packs and unpacks a 32-character binary opcode: 3 characters of priority, 2 of route count, 11
 * of data length, 4 of operation type, then 6 each of primary and secondary command code.
 * toHexString writes the fields in that order and converts the result to hex. fromHexStr slices
 * the first eight hex characters back at the POSITION_END boundaries and returns the command codes
 * as two-digit hex text.
 */
package com.rentefen.smartlight.command.dto;

import com.rentefen.smartlight.utils.Methods;

/**
 * OpCode，操作码
 */
public class OpCodeInfo extends BaseInfo {

    /**
     * 优先级（000);路由跳数(00)
     */
    private String priority = "000";

    /**
     * Priority and route count are kept as binary text and written as they are. fromHexStr does
     * not parse them, so a decoded opcode keeps these defaults.
     */
    private String routeCount = "00";

    /**
     * Used only when decoding, to turn a 6-character command code into two uppercase hex digits;
     * for example, 000011 becomes 03.
     */
    private static final String OPCODE_FORMAT = "%02X";

    private int dataLength;

    /**
     * The length field is eleven digits wide, at characters 5 to 16, so lengths up to 2047 fit.
     */
    private static final String DATA_LENGTH_FORMAT = "%011d";


    ////////////adpu标识////////////


    /**
     * 请求指令adpu
     */
    public static final int OPCODE_TYPE_COMMAND = 0;

    /**
     * 请求应答adpu
     */
    public static final int OPCODE_TYPE_RESPOND = 1;

    /**
     * 请求执行结果adpu
     */
    public static final int OPCODE_TYPE_RESULT = 2;

    /**
     * 非请求事件adpu
     */
    public static final int OPCODE_TYPE_EVENT = 3;

    /**
     * 事件请求应答
     */
    public static final int OPCODE_TYPE_EVENT_RESPOND = 4;

    /**
     * 错误代码
     */
    public static final int OPCODE_TYPE_ERROR = 7;


    /**
     * Written into the four-digit field at characters 16 to 20; the OPCODE_TYPE_ constants 0 to 4
     * and 7 all fit.
     */
    private int opType;

    private static final String OPTYPE_FORMAT = "%04d";

    /**
     * Command codes are held as hex text and encoded as six binary digits, so values above 3F do
     * not fit the field.
     */
    private String primaryOpId;

    private String secondaryOpId;

    /**
     * Slice ends within the 32-character binary form, matching the widths toHexString writes: 3
     * plus 2, then 11, 4, 6 and 6.
     */
    private final static int POSITION_END_ROUTE_COUNT = 5;
    private final static int POSITION_END_DATA_LENGTH = 16;
    private final static int POSITION_END_OPTYPE = 20;
    private final static int POSITION_END_PRIMARY_OPCODE = 26;
    private final static int POSITION_END = 32;


    public OpCodeInfo() {

    }

    /**
     * dataLength and opType are numbers, while primaryOpId and secondaryOpId are hex text, such as
     * the two-digit strings that fromHexStr produces.
     */
    public OpCodeInfo(int dataLength, int opType, String primaryOpId, String secondaryOpId) {
        super();
        this.dataLength = dataLength;
        this.opType = opType;
        this.primaryOpId = primaryOpId;
        this.secondaryOpId = secondaryOpId;
    }

    /**
     * 获取数据长度
     *
     * @return
     */
    private String getDataLengthBinStr() {
        return Methods.numberToBinaryStrWithFormat(dataLength, DATA_LENGTH_FORMAT);
    }

    /**
     * 获取操作类型
     *
     * @return
     */
    private String getOpTypeBinStr() {
        return Methods.numberToBinaryStrWithFormat(opType, OPTYPE_FORMAT);
    }

    private final static String PRIMARY_OPCODE_FORMAT = "%06d";

    private final static String SECONDARY_OPCODE_FORMAT = "%06d";

    /**
     * 一级命令码
     *
     * @return
     */
    private String getPrimaryOpIdBinStr() {
        return Methods.hexStrToBinaryStrWithFormat(primaryOpId, PRIMARY_OPCODE_FORMAT);
    }

    /**
     * 二级命令码
     *
     * @return
     */
    private String getSecondaryOpIdBinStr() {

        return Methods.hexStrToBinaryStrWithFormat(secondaryOpId, SECONDARY_OPCODE_FORMAT);
    }

    @Override
    public String toHexString() {
        // The order must match the POSITION_END slices: 3+2+11+4+6+6 gives 32 binary characters,
        // which is eight hex digits.
        String binOpCode = priority + routeCount + getDataLengthBinStr() + getOpTypeBinStr()
                + getPrimaryOpIdBinStr() + getSecondaryOpIdBinStr();
        return Methods.binaryStrToHexStr(binOpCode);
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRouteCount() {
        return routeCount;
    }

    public void setRouteCount(String routeCount) {
        this.routeCount = routeCount;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getPrimaryOpId() {
        return primaryOpId;
    }

    public void setPrimaryOpId(String primaryOpId) {
        this.primaryOpId = primaryOpId;
    }

    public String getSecondaryOpId() {
        return secondaryOpId;
    }

    public void setSecondaryOpId(String secondaryOpId) {
        this.secondaryOpId = secondaryOpId;
    }

    /**
     * 拆分命令码
     *
     * @return
     */
    public static OpCodeInfo fromHexStr(String opCodeHexStr) {
        OpCodeInfo opCode = new OpCodeInfo();

        // Only the first eight hex characters are read, so shorter input throws; characters 0 to
        // 5, priority and route count, are skipped.
        String binStr = Methods.hexStrToBinStr(opCodeHexStr.substring(0, 8));

        int dataLength = Methods.binStrToInt(binStr.substring(POSITION_END_ROUTE_COUNT, POSITION_END_DATA_LENGTH));
        opCode.setDataLength(dataLength);

        int opType = Methods.binStrToInt(binStr.substring(POSITION_END_DATA_LENGTH, POSITION_END_OPTYPE));
        opCode.setOpType(opType);

        // Example: if characters 20 to 26 are 000101, the primary code is 05.
        String primaryOpCode = Methods.binaryStrToHexStrWithFormat(binStr.substring(POSITION_END_OPTYPE, POSITION_END_PRIMARY_OPCODE), OPCODE_FORMAT);
        opCode.setPrimaryOpId(primaryOpCode);

        String secondaryOpCode = Methods.binaryStrToHexStrWithFormat(binStr.substring(POSITION_END_PRIMARY_OPCODE, POSITION_END), OPCODE_FORMAT);
        opCode.setSecondaryOpId(secondaryOpCode);

        return opCode;
    }

}
