/*
 * Packs and unpacks a 32-character binary gid: 14 characters of LCU id, then 3 of bus line, then a
 * primary and a secondary id whose split depends on the line. toHexString builds the binary text
 * from the fields and converts it to hex. fromHexStr reverses this from the first eight hex
 * characters, and getId sorts the parsed ids into a GidDetail type with numeric ids.
 * createPrimaryId and createSecondaryId build the binary id fragments that the four-argument
 * constructor takes.
 */
package com.rentefen.smartlight.command.dto;

import com.rentefen.smartlight.command.type.GidType;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * GID，全局唯一标识符
 */
public class GidInfo extends BaseInfo {

    /**
     * Width of the LCU id field, matching POSITION_END_LCU_ID; the default lcuId of 0x3FFF (16383)
     * is the largest value that 14 binary digits hold.
     */
    private static final String LCU_ID_FORMAT = "%014d";

    /**
     * LCUid
     */
    private int lcuId = 0x3FFF;

    /**
     * The line field is three digits wide, so bus numbers 0 to 7 fit; fromHexStr reads it from
     * characters 14 to 17.
     */
    private static final String LINE_FORMAT = "%03d";

    /**
     * 人体传感区域总线号
     */
    public static final int LINE_AREA = 6;

    /**
     * DALI0总线号
     */
    public static final int LINE_DALI_0 = 0;

    /**
     * DALI1总线号
     */
    public static final int LINE_DALI_1 = 1;

    /**
     * DALI2总线号
     */
    public static final int LINE_DALI_2 = 2;

    /**
     * DALI3总线号
     */
    public static final int LINE_DALI_3 = 3;

    public static final int LINE_KEEP_0 = 4;

    public static final int LINE_KEEP_1 = 5;

    /**
     * 主控板
     **/
    public static final int LINE_LCU = 7;

    /**
     * 总线号
     */
    private int line = LINE_LCU;

    /**
     * 地址Id
     */
    private String primaryId = "00000000";

    /**
     * 操作Id
     */
    private String secondaryId = "0000000";

    /**
     * Slice boundaries used by fromHexStr: DALI lines split primary and secondary at 25 (8 plus 7
     * characters), the area line splits at 24 (7 plus 8), and every gid ends at 32.
     */
    private final static int POSITION_END_LCU_ID = 14;

    private final static int POSITION_END_LINE = 17;

    private final static int POSITION_END_AREA_PID = 24;
    private final static int POSITION_END_DALI_PID = 25;
    private final static int POSITION_END = 32;

    public GidInfo() {
    }

    public GidInfo(int lcuId) {
        this.lcuId = lcuId;

        // 默认是总控制器
        line = LINE_LCU;

    }

    /**
     * The id strings are binary text, as built by createPrimaryId and createSecondaryId. For
     * toHexString to produce the 32 characters fromHexStr reads, their lengths must total 15: 8
     * plus 7 on DALI lines, 7 plus 8 on the area line.
     */
    public GidInfo(int lcuId, int line, String binPrimaryId, String binSecondaryId) {
        this.lcuId = lcuId;
        this.line = line;
        this.primaryId = binPrimaryId;
        this.secondaryId = binSecondaryId;
    }

    /**
     * 创建地址Id
     *
     * @param prefixStr 二进制字符串，用于在二进制字符串前面添加前缀数据
     * @param addr      地址（需要是实例化后的）
     * @param addrStr   地址的二进制格式化字符串，e.g "%08d"(设备) "%06d"(瞬间)
     * @return
     */
    public static String createPrimaryId(String prefixStr, int addr, String addrStr) {
        return createId(prefixStr, addr, addrStr);
    }

    /**
     * 创建操作Id
     *
     * @param prefixStr 二进制字符串，用于在二进制字符串前面添加前缀数据
     * @param addr      地址（需要是实例化后的）
     * @param addrStr   地址的二进制格式化字符串，e.g "%07d"(设备) "%07d"(瞬间)
     * @return
     */
    public static String createSecondaryId(String prefixStr, int addr, String addrStr) {
        return createId(prefixStr, addr, addrStr);
    }

    /**
     * Appends the prefix unless it is empty, then the formatted address unless addr is negative,
     * so a negative addr yields only the prefix. Example: a prefix of 10 with a six-digit format
     * gives an eight-character primary id, which getId reads as an instance mark.
     */
    private static String createId(String prefixStr, int addr, String addrStr) {
        StringBuilder sb = new StringBuilder();

        //前缀
        if (!StringUtil.isEmpty(prefixStr)) {
            sb.append(prefixStr);
        }
        //后缀
        if (addr >= 0) {
            sb.append(Methods.numberToBinaryStrWithFormat(addr, addrStr));
        }

        return sb.toString();
    }

    /**
     * 获取LCU二进制数据
     *
     * @return
     */
    public String getLcuBinStr() {
        return Methods.numberToBinaryStrWithFormat(lcuId, LCU_ID_FORMAT);
    }

    /**
     * 获取line的二进制数据
     *
     * @return
     */
    private String getLineBinStr() {
        return Methods.numberToBinaryStrWithFormat(line, LINE_FORMAT);
    }

    @Override
    public String toHexString() {
        // The order must match the slice order in fromHexStr: LCU id, then line, then primary,
        // then secondary.
        String binGid = getLcuBinStr() + getLineBinStr() + primaryId + secondaryId;
        return Methods.binaryStrToHexStr(binGid);
    }

    // get set---------------------

    public int getLcuId() {
        return lcuId;
    }

    public void setLcuId(int lcuId) {
        this.lcuId = lcuId;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * 拆分gid，并产生gid信息
     *
     * @return
     */
    public static GidInfo fromHexStr(String gidHexStr) {
        // 总控制类
        GidInfo gidInfo = new GidInfo();

        // 十六进制字符串结合二进制字符串
        String binStr = Methods.hexStrToBinStr(gidHexStr.substring(0, 8));

        // LCU-ID字符串
        String lcuIdBinStr = binStr.substring(0, POSITION_END_LCU_ID);

        // Characters 0 to 14 of the binary form hold the LCU id. Only the first eight hex
        // characters are converted, so extra input is ignored and shorter input throws.
        int lcuId = Methods.binStrToInt(lcuIdBinStr);

        gidInfo.setLcuId(lcuId);

        // end position line
        String lineBinStr = binStr.substring(POSITION_END_LCU_ID, POSITION_END_LINE);

        int line = Methods.binStrToInt(lineBinStr);
        gidInfo.setLine(line);

        if (line <= LINE_DALI_3 && line >= LINE_DALI_0) {

            String primary = binStr.substring(POSITION_END_LINE, POSITION_END_DALI_PID);
            gidInfo.setPrimaryId(primary);

            String secondary = binStr.substring(POSITION_END_DALI_PID, POSITION_END);
            gidInfo.setSecondaryId(secondary);

        } else if (line == LINE_AREA) {

            // The area line splits the other way, 7 plus 8, which getAreaId relies on when it
            // reads a four-character prefix and suffix from the secondary.
            String primary = binStr.substring(POSITION_END_LINE, POSITION_END_AREA_PID);
            gidInfo.setPrimaryId(primary);

            String secondary = binStr.substring(POSITION_END_AREA_PID, POSITION_END);
            gidInfo.setSecondaryId(secondary);

        } else if (line == LINE_LCU) {

            // 主控板保留默认地址Id和操作Id

        } else {

            // 置空
            gidInfo.setPrimaryId("");
            gidInfo.setSecondaryId("");

        }

        return gidInfo;
    }

    /**
     * 获取Id
     *
     * @return gid的类型及地址Id、操作Id，无法识别时返回null
     */
    public GidDetail getId() {

        GidDetail gd = new GidDetail();
        if (line <= LINE_DALI_3) {

            String priMark = primaryId.substring(0, 2);
            if (priMark.equals("00")) {
                // 设备-单个设备

                String pri = primaryId.substring(2, 8);

                gd.setGidType(GidType.SINGLE_DEVICE);
                // For a single device, the six characters after the 00 mark are the address, so
                // 00001010 gives a pId of 10 and an sId of 0.
                gd.setpId(Methods.binStrToInt(pri));
                gd.setsId(0);
                return gd;

            } else if (priMark.equals("10")) {
                // 瞬间
                int pid = Methods.binStrToInt(primaryId.substring(2, 8));
                // Example: a primary of 10000101 gives a pid of 5, and a secondary of 0100011
                // gives an sId of 3; getInstanceId then sets INSTANCE_GROUP from the 01 prefix.
                gd.setpId(pid);
                int sId = Methods.binStrToInt(secondaryId.substring(2, 7));
                gd.setsId(sId);
                gd = getInstanceId(gd);
                return gd;

            } else if (primaryId.substring(0, 4).equals("0100")) {
                // 设备 -设备组
                String pri = primaryId.substring(4, 8);

                // After the 0100 group mark only four characters remain, which gives group ids 0
                // to 15.
                gd.setGidType(GidType.DEVICE_GROUP);
                gd.setpId(Methods.binStrToInt(pri));
                gd.setsId(0);
                return gd;
            } else if (primaryId.equals("01111110")) {
                // 设备-无地址

                gd.setGidType(GidType.DEVIE_NO_ADDRESS);
                return gd;

            } else if (primaryId.equals("01111111")) {
                // 设备-所有

                gd.setGidType(GidType.DEVICE_ALL);
                return gd;

            } else if (primaryId.equals("11111110")) {
                // 瞬间-无地址

                gd.setGidType(GidType.EQUIPMENT_NO_ADDRESS);
                return gd;

            } else if (primaryId.equals("11111111")) {
                // 瞬间-所有

                gd.setGidType(GidType.EQUIPMENT_ALL);
                // For the all-instances pattern the secondary still carries a five-character id,
                // read from characters 2 to 7 as in the instance case.
                int sId = Methods.binStrToInt(secondaryId.substring(2, 7));
                gd.setsId(sId);
                return gd;

            }

        } else if (line == LINE_AREA) {
            // Area ids use characters 1 to 7 of the 7-character primary, skipping the first, so
            // 0000101 gives a pId of 5.
            int pid = Methods.binStrToInt(primaryId.substring(1, 7));
            gd.setpId(pid);
            gd = getAreaId(gd);
            return gd;

        } else if (line == LINE_LCU) {
            gd.setGidType(GidType.LCU);
            return gd;

        }

        return null;
    }

    private GidDetail getGidDetail(GidDetail gd, GidType gType, int priId, int secId) {
        return gd;
    }

    /**
     * 获取瞬间类型ID
     *
     * @param gd
     * @return
     */
    private GidDetail getInstanceId(GidDetail gd) {
        // The type comes from the secondary's first two characters; the full seven-character
        // patterns are compared only when that prefix is 11. A secondary starting with 11 that
        // matches neither pattern leaves the type unset, but sId is still filled.
        String preId = secondaryId.substring(0, 2);
        if (preId.equals("00")) {

            gd.setGidType(GidType.SINGLE_INSTANCE);

        } else if (preId.equals("01")) {

            gd.setGidType(GidType.INSTANCE_GROUP);

        } else if (preId.equals("10")) {

            gd.setGidType(GidType.INSTANCE_TYPE);

        } else if (secondaryId.equals("1111110")) {

            gd.setGidType(GidType.SINGLE_EQUIPMENT);

        } else if (secondaryId.equals("1111111")) {

            gd.setGidType(GidType.INSTANCE_ALL);

        }

        String sId = secondaryId.substring(2, 7);
        gd.setsId(Methods.binStrToInt(sId));

        return gd;
    }

    /**
     * 获取areaId
     *
     * @return
     */
    private GidDetail getAreaId(GidDetail gd) {

        // The type comes from the first four characters of the 8-character secondary, with the
        // all-ones pattern meaning AREA, and the last four characters are the id. So 00100011 is
        // SCHEDULE with an sId of 3, while an unmatched prefix leaves the type unset.
        String preId = secondaryId.substring(0, 4);
        if (preId.equals("0000")) {

            // 场景
            gd.setGidType(GidType.SCENE);

        } else if (preId.equals("0010")) {

            // 时间表
            gd.setGidType(GidType.SCHEDULE);

        } else if (preId.equals("0100")) {

            // 场模式
            gd.setGidType(GidType.MODE);

        } else if (secondaryId.equals("11111111")) {

            // 划区域灯
            gd.setGidType(GidType.AREA);
        }

        String sId = secondaryId.substring(4, 8);
        gd.setsId(Methods.binStrToInt(sId));

        return gd;
    }
}
