/*
 * Builds query and setting command frames for instance groups and decodes the replies that come
 * back. Each builder pairs the fixed primary address from createPriAddr() with a secondary address
 * built from the group prefix and group id. It then passes these and an opcode pair to the
 * inherited createBasicControlCmd or createBasicControlCmdWithParam. The first opcode picks the
 * group kind (00 general, 01 to 04 typed) and the second picks query (00) or setting (01). The
 * decoders read fixed index spans of the reply and return null or -1 when it is empty.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.InstanceGroupQueryParam;
import com.rentefen.smartlight.command.type.InstanceType;
import com.rentefen.smartlight.utils.StringUtil;

public class InstanceGroupCommand extends BaseCommand {

    /**
     * Opcodes 01 to 04 line up with the InstanceType codes of BUTTON_SWITCH, ROTARY_SWITCH,
     * DETECTOR and LIGHTSENSOR, and take the place of the 00 kind opcode used for general groups.
     */
    public static final String COMMAND_PRIMARY_INSTANCE_GROUP_TYPE1_OPCODE = "01";

    public static final String COMMAND_PRIMARY_INSTANCE_GROUP_TYPE2_OPCODE = "02";

    public static final String COMMAND_PRIMARY_INSTANCE_GROUP_TYPE3_OPCODE = "03";

    public static final String COMMAND_PRIMARY_INSTANCE_GROUP_TYPE4_OPCODE = "04";

    /**
     * Prefix handed to GidInfo.createSecondaryId ahead of the group id, so every secondary address
     * built in this class carries it.
     */
    public static final String SECONDARY_ID_PREFIX_INSTANCE_GROUP = "01";

    /**
     * The general query uses this value twice, as the group-kind opcode and as the query action,
     * so both positions read 00.
     */
    public static final String COMMAND_SECONDARY_INSTANCE_GROUP_QUERY = "00";

    public static final String COMMAND_SECONDARY_INSTANCE_GROUP_SETTING = "01";

    public static byte[] createQueryInstanceGroupCmd(int lcuId, int dali, int instanceGroupId){
        return createBasicControlCmd(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_SECONDARY_INSTANCE_GROUP_QUERY, COMMAND_SECONDARY_INSTANCE_GROUP_QUERY);
    }

    /**
     * Uses the same primary and secondary address pair as the command builders, so a GidInfo made
     * here addresses the group those frames target.
     */
    public static GidInfo createInstanceGroupGid(int lcuId, int dali, int instanceGroupId) {
        return createGid(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId));
    }

    public static byte[] createSettingInstanceGroupCmd(int lcuId, int dali, int instanceGroupId, String...param){
        // Unlike the typed setters, this keeps 00 as the kind opcode and changes only the action
        // to 01, with param appended through the WithParam builder.
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_SECONDARY_INSTANCE_GROUP_QUERY, COMMAND_SECONDARY_INSTANCE_GROUP_SETTING, param);
    }

    /**
     * The typed builders differ from the general pair only in the first opcode; each kind has one
     * query and one setting builder on the same address.
     */
    public static byte[] createQueryButtonSwitchInstanceGroupCmd(int lcuId, int dali, int instanceGroupId){
        return createBasicControlCmd(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE1_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_QUERY);
    }

    public static byte[] createSettingButtonSwitchInstanceGroupCmd(int lcuId, int dali, int instanceGroupId, String... param){
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE1_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_SETTING, param);
    }

    public static byte[] createQueryRotarySwitchInstanceGroupCmd(int lcuId, int dali, int instanceGroupId){
        return createBasicControlCmd(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE2_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_QUERY);
    }

    public static byte[] createSettingRotarySwitchInstanceGroupCmd(int lcuId, int dali, int instanceGroupId, String... param){
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE2_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_SETTING, param);
    }

    public static byte[] createQueryDetectorInstanceGroupCmd(int lcuId, int dali, int instanceGroupId){
        return createBasicControlCmd(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE3_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_QUERY);
    }

    public static byte[] createSettingDetectorInstanceGroupCmd(int lcuId, int dali, int instanceGroupId, String... param){
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE3_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_SETTING, param);
    }

    public static byte[] createQueryLightSensorInstanceGroupCmd(int lcuId, int dali, int instanceGroupId){
        return createBasicControlCmd(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE4_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_QUERY);
    }

    public static byte[] createSettingLightSensorInstanceGroupCmd(int lcuId, int dali, int instanceGroupId, String... param){
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(), createSecAddr(SECONDARY_ID_PREFIX_INSTANCE_GROUP, instanceGroupId),
                "00000000", COMMAND_PRIMARY_INSTANCE_GROUP_TYPE4_OPCODE, COMMAND_SECONDARY_INSTANCE_GROUP_SETTING, param);
    }

    /**
     * Constant primary address shared by every builder here; the group id is carried only in the
     * secondary address.
     */
    private static String createPriAddr() {
        return "11111111";
    }

    /**
     * Passes prefix 10 and the pattern %06d, which zero-pads to six digits (42 becomes 000042), to
     * GidInfo.createPrimaryId.
     */
    private static String createPriAddr(int addr) {
        return GidInfo.createPrimaryId("10", addr, "%06d");
    }

    private static String createSecAddr() {
        return "1111111";
    }

    /**
     * The pattern %05d zero-pads the id to five digits, so group 7 yields 00007 before it goes
     * with the prefix to GidInfo.createSecondaryId.
     */
    private static String createSecAddr(String secondayIdPrefix, int instanceGroupId) {
        return GidInfo.createSecondaryId(secondayIdPrefix, instanceGroupId, "%05d");
    }

    /**
     * 单片机返回的数据
     */
    public static InstanceGroupQueryParam decodeInstanceGroupQueryParam(String data) {
        // Returns null rather than an empty object when StringUtil.isEmpty accepts the input, so
        // callers must null-check before reading fields.
        if (StringUtil.isEmpty(data)) return null;

        InstanceGroupQueryParam param = new InstanceGroupQueryParam();
        // Span 4..8 holds the instance type; a code outside 0 to 4, 14 and 15 becomes
        // InstanceType.UNKNOW instead of failing.
        int instanceType = toNumber(data, 4, 8);
        param.setInstanceType(InstanceType.valueOf(instanceType));

        // The raw span 16..528, 512 positions long, is kept and also split by toStringAddressArray
        // with argument 64, so the caller gets both forms.
        String instance = subStr(data, 16, 528);
        param.setInstanceHexStr(instance);

        String[] instanceArray = toStringAddressArray(instance, 64);
        param.setInstance(instanceArray);

        // Only a value of exactly 1 sets the flag; 0 or any other number leaves it false.
        int global = toNumber(data, 536, 540);
        param.setGloble(global == 1);

        return param;
    }

    public static int decodeDetectorGroupQueryParam(String data){
        // -1 marks empty input; otherwise the same span 4..8 that holds the instance type in the
        // full decoder is returned as a plain number.
        if (StringUtil.isEmpty(data)) return -1;
        return toNumber(data, 4, 8);
    }

    public static int decodeLightSensorGroupQueryParam(String data){
        // Reads exactly like the detector decoder, as a separate entry point for light-sensor
        // replies.
        if (StringUtil.isEmpty(data)) return -1;
        return toNumber(data, 4, 8);
    }
}
