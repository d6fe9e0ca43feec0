/*
 * Builds query and setting commands for one control-equipment group and reads the membership
 * string out of a query reply. The primary address uses prefix "110" with the address as "%05d",
 * so prefix plus width is eight as in the other command classes. The secondary address is taken
 * from ControlEquipmentCommand, so group and single equipment commands share it.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * 控制装置组
 */
public class ControlEquipmentGroupCommand extends BaseCommand {

    public static final String COMMAND_SECONDARY_CONTROL_EQUIPMENT_GROUP_QUERY = "00";

    public static final String COMMAND_SECONDARY_CONTROL_EQUIPMENT_GROUP_SETTING = "01";

    public static final String PRIMARY_ID_PRIFIX_CONTROL_EQUIPMENT_GROUP = "110";

    public static byte[] createQueryEquipmentCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_EQUIPMENT_GROUP_QUERY);
    }

    public static byte[] createSettingEquipmentCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_EQUIPMENT_GROUP_SETTING, param);
    }

    private static String createPriAddr(int addr) {
        return GidInfo.createPrimaryId(ControlEquipmentGroupCommand.PRIMARY_ID_PRIFIX_CONTROL_EQUIPMENT_GROUP, addr, "%05d");
    }

    private static String createSecAddr() {
        return ControlEquipmentCommand.COMMAND_SECONDARY_SINGLE_CONTROL_EQUIPMENT_QUERY;
    }

    private static String createSecAddr(String isAll, int shortAddress, String format) {
        return GidInfo.createSecondaryId(isAll, shortAddress, format);
    }

    /**
     * 查询单个控制装置组时解析返回的参数
     * @param data 单个分组查询命令的返回值
     * @return
     */
    public static String decodeControlEquipmentQuery(String data) {
        if (StringUtil.isEmpty(data))
            return null;
        // Same slice as the device-group decoder, characters 4..20 through getAddress; an empty
        // reply gives null.
        return getAddress(data, 4, 20);
    }
}
