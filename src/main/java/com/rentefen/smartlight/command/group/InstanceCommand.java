/*
 * Builds query and set commands for instance nodes (generic, push-button, rotary, detector and
 * light sensor) and decodes their replies into DTOs. Every builder addresses the node the same
 * way: createPriAddr turns the instance light address into a primary ID with prefix "10", and
 * createSecAddr turns the instance index into a secondary ID with prefix "00". Both IDs go with
 * the LCU id, the DALI number and the fixed "00000000" field to the inherited
 * createBasicControlCmd or createBasicControlCmdWithParam. Builders differ only in primary opcode
 * ("00" generic, "01" to "04" per type) and secondary opcode ("00" query, "01" set). Decoders read
 * fixed character spans and return null on empty input.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.ButtonSwitchQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DetectorQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.InstanceQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.LightSensorQueryParam;
import com.rentefen.smartlight.command.type.InstanceType;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * 实例指令
 */
public class InstanceCommand extends BaseCommand {
    /**
     * 按键开关实例
     */
    public static final String COMMAND_PRIMARY_INSTANCE_TYPE1_OPCODE = "01";
    /**
     * 旋钮开关实例
     */
    public static final String COMMAND_PRIMARY_INSTANCE_TYPE2_OPCODE = "02";
    /**
     * 检测器实例
     */
    public static final String COMMAND_PRIMARY_INSTANCE_TYPE3_OPCODE = "03";
    /**
     * 光照传感器实例
     */
    public static final String COMMAND_PRIMARY_INSTANCE_TYPE4_OPCODE = "04";


    /**
     * 查询实例状态
     */
    public static final String COMMAND_SECONDARY_INSTANCE_QUERY = "00";
    /**
     * 设置实例状态
     */
    public static final String COMMAND_SECONDARY_INSTANCE_SETTING = "01";
    /**
     * 单个实例的次级ID地址头
     */
    public static final String SECONDARY_ID_PREFIX_SINGLE_INSTANCE = "00";
    /**
     * 所有实例的次级ID地址
     */
    public static final String SECONDARY_ID_ALL_INSTANCE_ADDRESS = "1111111";


    /*--------------------1、功能设置_开关量1--------------------*/

    /**
     * 查询实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @return 指令
     */
    public static byte[] createQueryInstanceCmd(final int lcuId, final int instanceLightType,
                                                final int instanceLightAddress,
                                                final int instanceLightAddressIndex) {
        // This is the generic query: the primary opcode is the literal "00" rather than one of the
        // four type codes, and no data field is sent.
        return createBasicControlCmd(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                "00",
                COMMAND_SECONDARY_INSTANCE_QUERY);
    }

    /**
     * 设置实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @param param                     设置参数
     * @return 指令
     */
    public static byte[] createSettingInstanceCmd(final int lcuId, final int instanceLightType,
                                                  final int instanceLightAddress,
                                                  final int instanceLightAddressIndex,
                                                  final String... param) {
        // The set counterpart of the generic query uses the same address and primary "00" with
        // secondary "01". The varargs strings are forwarded as data, and a call with no strings
        // forwards an empty array.
        return createBasicControlCmdWithParam(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                "00",
                COMMAND_SECONDARY_INSTANCE_SETTING,
                param);
    }


    /*--------------------2、功能设置_开关量2--------------------*/

    /**
     * 查询按键开关实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @return 指令
     */
    public static byte[] createQueryButtonSwitchInstanceCmd(final int lcuId, final int instanceLightType,
                                                            final int instanceLightAddress,
                                                            final int instanceLightAddressIndex) {
        // Same addressing as the generic query, but primary opcode "01" selects the push-button
        // type; secondary "00" makes it a query with no data.
        return createBasicControlCmd(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE1_OPCODE,
                COMMAND_SECONDARY_INSTANCE_QUERY);
    }

    /**
     * 设置按键开关实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @param param                     设置参数
     * @return 指令
     */
    public static byte[] createSettingButtonSwitchInstanceCmd(final int lcuId, final int instanceLightType,
                                                              final int instanceLightAddress,
                                                              final int instanceLightAddressIndex,
                                                              final String... param) {
        // Push-button set command: primary "01" with secondary "01", and the caller's strings
        // forwarded as data in the order given.
        return createBasicControlCmdWithParam(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE1_OPCODE,
                COMMAND_SECONDARY_INSTANCE_SETTING,
                param);
    }


    /*--------------------3、功能设置_开关量3--------------------*/

    /**
     * 查询旋钮开关实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @return 指令
     */
    public static byte[] createQueryRotarySwitchInstanceCmd(final int lcuId, final int instanceLightType,
                                                            final int instanceLightAddress,
                                                            final int instanceLightAddressIndex) {
        // Primary opcode "02" selects the rotary type; otherwise identical to the push-button
        // query.
        return createBasicControlCmd(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE2_OPCODE,
                COMMAND_SECONDARY_INSTANCE_QUERY);
    }


    /**
     * 设置旋钮开关实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @param param                     设置参数
     * @return 指令
     */
    public static byte[] createSettingRotarySwitchInstanceCmd(final int lcuId, final int instanceLightType,
                                                              final int instanceLightAddress,
                                                              final int instanceLightAddressIndex,
                                                              final String... param) {
        // Rotary set command: primary "02", secondary "01", with the varargs passed through
        // unchanged by this method.
        return createBasicControlCmdWithParam(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE2_OPCODE,
                COMMAND_SECONDARY_INSTANCE_SETTING,
                param);
    }


    /*--------------------4、功能设置_开关量4--------------------*/

    /**
     * 查询检测器实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @return 指令
     */
    public static byte[] createQueryDetectorInstanceCmd(final int lcuId, final int instanceLightType,
                                                        final int instanceLightAddress,
                                                        final int instanceLightAddressIndex) {
        // Primary opcode "03" selects the detector type; the query carries no data.
        return createBasicControlCmd(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE3_OPCODE,
                COMMAND_SECONDARY_INSTANCE_QUERY);
    }


    /**
     * 设置检测器实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @param param                     设置参数
     * @return 指令
     */
    public static byte[] createSettingDetectorInstanceCmd(final int lcuId, final int instanceLightType,
                                                          final int instanceLightAddress,
                                                          final int instanceLightAddressIndex,
                                                          final String... param) {
        // Detector set command: primary "03" with secondary "01". The order of the data strings is
        // kept as the caller gives it.
        return createBasicControlCmdWithParam(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE3_OPCODE, COMMAND_SECONDARY_INSTANCE_SETTING,
                param);
    }


    /*--------------------5、功能设置_开关量5--------------------*/

    /**
     * 查询光照传感器实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @return 指令
     */
    public static byte[] createQueryLightSensorInstanceCmd(final int lcuId, final int instanceLightType,
                                                           final int instanceLightAddress,
                                                           final int instanceLightAddressIndex) {
        // Primary opcode "04" selects the light-sensor type; the query carries no data.
        return createBasicControlCmd(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE4_OPCODE,
                COMMAND_SECONDARY_INSTANCE_QUERY);
    }


    /**
     * 设置光照传感器实例状态
     *
     * @param lcuId                     lcu id
     * @param instanceLightType         DALI 编号
     * @param instanceLightAddress      实例灯地址
     * @param instanceLightAddressIndex 实例编号
     * @param param                     设置参数
     * @return 指令
     */
    public static byte[] createSettingLightSensorInstanceCmd(final int lcuId, final int instanceLightType,
                                                             final int instanceLightAddress,
                                                             final int instanceLightAddressIndex,
                                                             final String... param) {
        // Light-sensor set command: primary "04", secondary "01", and the caller's strings as
        // data.
        return createBasicControlCmdWithParam(lcuId, instanceLightType,
                createPriAddr(instanceLightAddress),
                createSecAddr(SECONDARY_ID_PREFIX_SINGLE_INSTANCE, instanceLightAddressIndex),
                "00000000",
                COMMAND_PRIMARY_INSTANCE_TYPE4_OPCODE,
                COMMAND_SECONDARY_INSTANCE_SETTING,
                param);
    }


    /**
     * 创建主ID地址
     *
     * @param addr 地址
     * @return 主id
     */
    private static String createPriAddr(final int addr) {
        // Every builder routes its address through here, so all instance primary IDs share the
        // prefix "10" with the address formatted through the "%06d" pattern. Changing the prefix
        // changes the addressing of every command in this class.
        return GidInfo.createPrimaryId("10", addr, "%06d");
    }

    /**
     * 所有实例的次级地址
     *
     * @return 返回次级地址
     */
    private static String createSecAddr() {
        // Returns the fixed seven-character all-ones secondary ID, which addresses all instances
        // rather than one index.
        return SECONDARY_ID_ALL_INSTANCE_ADDRESS;
    }

    /**
     * 创建指定实例的次级地址
     *
     * @param secondayIdPrefix 次级ID前缀
     * @param indexAddr        指定地址
     * @return 返回次级地址
     */
    private static String createSecAddr(final String secondayIdPrefix, final int indexAddr) {
        // Used by every builder with the "00" prefix and the "%05d" pattern for the index, so a
        // single-instance secondary ID is distinct from the all-ones one above.
        return GidInfo.createSecondaryId(secondayIdPrefix, indexAddr, "%05d");

    }


    /**
     * 查询实例解析
     *
     * @param param param
     * @return Instance 查询实例信息
     */
    public static InstanceQueryParam decodeInstanceQueryParam(final String param) {
        InstanceQueryParam instanceQueryParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Each value span is preceded by 8 skipped characters. Group, priority, type,
            // resolution and count are 4-character numbers, while the event filter (28 to 36) and
            // input data (44 to 52) are 8-character spans.
            instanceQueryParam = new InstanceQueryParam();
            //实例所在灯具组号
            instanceQueryParam.setInstanceGroup(toNumber(param, 4, 8));
            //事件优先级
            instanceQueryParam.setEventPriority(toNumber(param, 16, 20));

            //事件过滤器
            instanceQueryParam.setEventFilter(getAddress(param, 28, 36));
            // The filter is stored twice: once as the getAddress form and once as the raw hex of
            // the same span.
            instanceQueryParam.setEventFilterHexStr(subStr(param, 28, 36));

            //实例送入LCU的数据域内的值
            instanceQueryParam.setInputData(subStr(param, 44, 52));

            //实例状态信息
            instanceQueryParam.setInstanceStateHexStr(subStr(param, 60, 64));
            // The 4-character state span goes through getAddress, and isTrue then tests position 0
            // for the fault flag and position 1 for the active flag of that result.
            String stateBin = getAddress(param, 60, 64);
            //实例故障
            instanceQueryParam.setInstanceFault(isTrue(stateBin, 0));
            //实例激活状态
            instanceQueryParam.setInstanceActive(isTrue(stateBin, 1));
            //实例类型码
            instanceQueryParam.setInstanceType(InstanceType.valueOf(toNumber(param, 72, 76)));
            // The raw type hex is kept next to the InstanceType built from the numeric value of
            // the same span.
            instanceQueryParam.setInstanceTypeHexStr(subStr(param, 72, 76));
            //分辨率
            instanceQueryParam.setResolution(toNumber(param, 84, 88));
            //实例数量
            instanceQueryParam.setInstanceNumber(toNumber(param, 96, 100));
        }
        return instanceQueryParam;
    }


    /**
     * 按键开关实例信息解析
     *
     * @param param param
     * @return 返回参数信息
     */
    public static ButtonSwitchQueryParam decodeButtonSwitchQueryParam(final String param) {
        ButtonSwitchQueryParam infoParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Four 4-character numbers at 4, 16, 28 and 40, each preceded by 8 skipped characters:
            // short press, double click, long-press repeat and stuck time.
            infoParam = new ButtonSwitchQueryParam();
            //短按的时间长度
            infoParam.setShortPressDuration(toNumber(param, 4, 8));
            //双击持续时间
            infoParam.setDoubleClickDuration(toNumber(param, 16, 20));
            //长按重复持续时间
            infoParam.setLongPressRepeatDuration(toNumber(param, 28, 32));
            //卡住时间持续时间
            infoParam.setStuckDuration(toNumber(param, 40, 44));
        }
        return infoParam;
    }


    /**
     * 检测器实例信息解析
     *
     * @param param param
     * @return 返回参数信息
     */
    public static DetectorQueryParam decodeDetectorQueryParam(final String param) {
        DetectorQueryParam infoParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Uses the same four-span layout as the push-button decoder (4, 16, 28, 40), read as
            // state, confirm time, delay time and sensitivity.
            infoParam = new DetectorQueryParam();
            //状态
            infoParam.setState(toNumber(param, 4, 8));
            //确认时长
            infoParam.setConfirmDuration(toNumber(param, 16, 20));
            //延迟时长
            infoParam.setDelayDuration(toNumber(param, 28, 32));
            //灵敏度
            infoParam.setSensitivity(toNumber(param, 40, 44));
        }
        return infoParam;
    }


    /**
     * 光照传感器实例信息解析
     *
     * @param param param
     * @return 返回参数信息
     */
    public static LightSensorQueryParam decodeLightSensorQueryParam(final String param) {
        LightSensorQueryParam infoParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Eight 4-character numbers spaced 12 characters apart, from 4 to 92. They come as
            // corrected/measured pairs for overall, high, medium and low levels, in that order.
            infoParam = new LightSensorQueryParam();
            //修正后的照度
            infoParam.setCorrectedLuminance(toNumber(param, 4, 8));
            //测量照度
            infoParam.setMeasuredLuminance(toNumber(param, 16, 20));
            //高等级修正照度
            infoParam.setHighCorrectedLuminance(toNumber(param, 28, 32));
            //高等级传感器照度
            infoParam.setHighSensorLuminance(toNumber(param, 40, 44));
            //中等级修正照度
            infoParam.setMediumCorrectedLuminance(toNumber(param, 52, 56));
            //中等级传感器照度
            infoParam.setMediumSensorLuminance(toNumber(param, 64, 68));
            //低等级修正照度
            infoParam.setLowCorrectedLuminance(toNumber(param, 76, 80));
            //低等级传感器照度
            infoParam.setLowSensorLuminance(toNumber(param, 88, 92));
        }
        return infoParam;
    }
}
