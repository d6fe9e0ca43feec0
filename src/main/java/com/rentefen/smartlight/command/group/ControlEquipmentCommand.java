/*
 * Builds query and setting commands for one addressed control equipment and parses the query reply
 * into a ControlEquipmentQueryParam. Both builders use prefix "10" with the address as "%06d", the
 * secondary address "1111110", primary command "00" and secondary code 00 or 01. The decoder reads
 * fixed offsets of the reply string on the same 12-character record grid as the device decoders,
 * shifting where a field is wider.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.ControlEquipmentQueryParam;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * 控制装置
 */
public class ControlEquipmentCommand extends BaseCommand {

    /**
     * 二级地址命令 - 获取/设置 控制装置
     */
    public static final String COMMAND_SECONDARY_CONTROL_EQUIPMENT_QUERY = "00";

    public static final String COMMAND_SECONDARY_CONTROL_EQUIPMENT_SETTING = "01";

    /**
     * 单个控制装置
     */
    public static final String PRIMARY_ID_PRIFIX_SINGLE_CONTROL_EQUIPMENT = "10";

    /**
     * 所有控制装置
     */
    public static final String PRIMARY_ID_PRIFIX_ALL_CONTROL_EQUIPMENT = "11111111";

    /**
     * 无地址控制装置
     */
    public static final String PRIMARY_ID_PRIFIX_CONTROL_EQUIPMENT_WITH_OUT_ADDRESS = "11111110";

    private static final String CONTROL_EQUIPMENT_PRIMARY_ID_ALL_ADDRESS = "11111111";
    private static final String CONTROL_EQUIPMENT_PRIMARY_ID_WITH_OUT_ADDRESS = "11111110";


    /**
     * 单个控制装置
     * @param lcuId
     * @param dali
     * @param addr
     * @return
     */
    public static byte[] createQueryControlEquipmentCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_EQUIPMENT_QUERY);
    }

    public static byte[] createSettingControlEquipmentCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_EQUIPMENT_SETTING, param);
    }

    private static String createPriAddr(int addr) {
        return GidInfo.createPrimaryId(ControlEquipmentCommand.PRIMARY_ID_PRIFIX_SINGLE_CONTROL_EQUIPMENT, addr, "%06d");
    }

    /**
     * Seven-character secondary address, also returned by ControlEquipmentGroupCommand's
     * createSecAddr, so single and group equipment commands share it.
     */
    public static final String COMMAND_SECONDARY_SINGLE_CONTROL_EQUIPMENT_QUERY = "1111110";
    private static String createSecAddr() {
        return COMMAND_SECONDARY_SINGLE_CONTROL_EQUIPMENT_QUERY;
    }

    /**
     * 查询单个控制时解析返回参数
     * @param data 单个控制查询命令的返回值
     * @return
     */
    public static ControlEquipmentQueryParam decodeControlEquipmentQueryParam(String data) {
        // An empty reply returns null.
        if(StringUtil.isEmpty(data))
            return null;
        ControlEquipmentQueryParam param = new ControlEquipmentQueryParam();
        //运行模式 1字节 Hex
        param.setRunningMode(toNumber(data, 4, 8));
        //所在分组 2字节(BIN）
        param.setEuqipmentGroup(getAddress(data, 16, 24));
        //状态 2字节(BIN）
        String binStr = getAddress(data, 32, 36);
        //1: 控制设备出现了故障
        param.setEquipmentFault(isTrue(binStr, 0));
        //2:无灯处于开启状态，控制设备进入待机状态
        param.setSilent(isTrue(binStr, 1));
        //3:该短地址不存在
        param.setShortAddressNotExist(isTrue(binStr, 2));
        //4:控制器仍然有足够的电流或存在带电压的线路的(线损只在本地出现)
        param.setControllerActive(isTrue(binStr, 3));
        //5:控制器出现故障
        param.setControllerFault(isTrue(binStr, 4));
        //6: 为了执行重置，需要收起冲电循环
        param.setNotifyChargingCycle(isTrue(binStr, 5));
        //7: 正在重置中
        param.setResetingState(isTrue(binStr, 6));
        //实例个数，类型5，8字节
        param.setInstanceCount(toNumber(data, 44, 48));
        //是否存在控制器(1:测试到正常控制器，0:未测试到控制器或者测试到异常控制器)
        param.setControllerExist(toNumber(data, 56, 60) == 1);
        //IEC版本号 2字节
        param.setIecVersion(toVersion(data, 68, 72, 8, 14));
        //固件版本号 2字节
        param.setFirmwareVersion(toVersion(data, 80, 84, 0, 8));
        //硬件版本号 2字节
        param.setHardwareVersion(toVersion(data, 92, 96, 0, 8));
        //序列号
        param.setSequenceNumber(toBigNumber(data, 104, 120));
        //GTIN
        param.setGtin(subStr(data, 128, 144));
        //产品编号
        param.setPieceNumber(toString(data, 152, 216));
        return param;
    }
}
