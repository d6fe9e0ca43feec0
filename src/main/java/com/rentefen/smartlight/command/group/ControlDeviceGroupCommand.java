/*
 * Builds query and setting commands for one control-device group and reads the group membership
 * out of a query reply. All commands share the primary address from createPriAddr, prefix "0100"
 * with the address as "%04d", and the fixed seven-character secondary address; createGroupGid
 * gives callers a GidInfo built from those same two addresses.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * 控制设备组
 */
public class ControlDeviceGroupCommand extends BaseCommand {

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_GROUP_QUERY = "00";

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_GROUP_SETTING = "01";

    public static final String PRIMARY_ID_PRIFIX_SINGLE_CONTROL_DEVICE_GROUP = "0100";

    public static byte[] createQueryDeviceCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_DEVICE_GROUP_QUERY);
    }

    public static GidInfo createGroupGid(int lcuId, int dali, int addr) {
        return createGid(lcuId, dali, createPriAddr(addr), createSecAddr());
    }

    public static byte[] createSettingDeviceGroupCmd(int lcuId, int dali, int addr, String deviceHexStr) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_DEVICE_GROUP_SETTING, deviceHexStr);
    }

    public static String createPriAddr(int addr) {
        return GidInfo.createPrimaryId(PRIMARY_ID_PRIFIX_SINGLE_CONTROL_DEVICE_GROUP, addr, "%04d");
    }

    private static String createSecAddr() {
        return "0000000";
    }

    public static String decodeControlDeviceQueryParam(String data) {
        if(StringUtil.isEmpty(data))
            return null;
        // Returns the getAddress reading of characters 4..20, the 16 characters after the
        // 4-character lead; an empty reply gives null.
        return getAddress(data, 4, 20);
    }
}
