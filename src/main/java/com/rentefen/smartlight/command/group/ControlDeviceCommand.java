/*
 * Builds query and setting commands for one addressed control device and parses the hex-string
 * replies into parameter objects. Every builder passes the address from createPriAddr, the fixed
 * secondary address and a fixed "00000000" field to the inherited createBasicControlCmd or
 * createBasicControlCmdWithParam. Only two codes vary: a primary command code ("00" generic, or
 * "07", "08", "09" for device types 6, 7 and 8) and a secondary code choosing query, setting,
 * wattage, colour temperature or RGBW. The decoders read fixed character offsets; most fields sit
 * in a 12-character record whose value starts 4 characters in, and wider values push later offsets
 * along.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.ColorParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceType6QueryParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceType7QueryParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceType8ColorTempParam;
import com.rentefen.smartlight.command.dto.commandparam.ControlDeviceType8RgbwParam;
import com.rentefen.smartlight.command.dto.commandparam.DeviceWattageTrackQueryParam;
import com.rentefen.smartlight.command.type.ColorfulLightType;
import com.rentefen.smartlight.command.type.DeviceType;
import com.rentefen.smartlight.command.type.LampFaultStateType;
import com.rentefen.smartlight.command.type.LampType;
import com.rentefen.smartlight.command.type.LedDrivenMode;
import com.rentefen.smartlight.utils.StringUtil;

public class ControlDeviceCommand extends BaseCommand {

    /**
     * Primary command codes fill the slot where the generic builders pass "00"; 07, 08 and 09
     * select the type 6, 7 and 8 command sets.
     */
    public static final String COMMAND_PRIMARY_TYPE6_CONTROL_DEVICE_QUERY = "07";

    public static final String COMMAND_PRIMARY_TYPE7_CONTROL_DEVICE_QUERY = "08";

    public static final String COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY = "09";

    /**
     * Secondary codes: 00 reads, 01 writes the supplied parameters, and 02 reads the wattage and
     * lit-time track parsed by decodeDeviceWattageTrackParam.
     */
    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_QUERY = "00";

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_SETTING = "01";

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_WATTAGE_QUERY = "02";

    public static final String PRIMARY_ID_PRIFIX_ALL_CONTROL_DEVICE = "01111111";

    public static final String PRIMARY_ID_PRIFIX_CONTROL_DEVICE_WITH_OUT_ADDRESS = "01111110";

    /**
     * Two characters, and createPriAddr pads the address to six more with "%06d", so prefix and
     * address width add up to eight, the same length as the two longer prefixes above.
     */
    public static final String PRIMARY_ID_PRIFIX_SINGLE_CONTROLE_DEVICE = "00";

    public static byte[] createQueryControlDeviceCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_DEVICE_QUERY);
    }

    /**
     * The varargs are handed on unchanged; how they are packed into the frame is decided by
     * createBasicControlCmdWithParam.
     */
    public static byte[] createSettingControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_DEVICE_SETTING, param);
    }

    /**
     * Same address and primary code as the generic query; only the secondary code 02 differs.
     */
    public static byte[] createQueryDeviceWattageTrack(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", "00", COMMAND_SECONDARY_CONTROL_DEVICE_WATTAGE_QUERY);
    }

    /**
     * 查询灯控类型6信息
     * @param lcuId
     * @param dali
     * @param addr
     * @return
     */
    public static byte[] createQueryType6ControlDeviceCmd(int lcuId, int dali, int addr) {
        // Primary 07 with secondary 00; the reply is meant for decodeControlDeviceType6QueryParam.
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE6_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_QUERY);
    }

    /**
     * 设置灯控类型6信息
     * @param lcuId
     * @param dali
     * @param addr
     * @param param
     * @return
     */
    public static byte[] createSettingType6ControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        // Primary 07 with secondary 01, parameters passed through as given.
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE6_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_SETTING, param);
    }

    /**
     * 查询灯控类型7信息
     * @param lcuId
     * @param dali
     * @param addr
     * @return
     */
    public static byte[] createQueryType7ControlDeviceCmd(int lcuId, int dali, int addr) {
        // Primary 08 with secondary 00; the reply is meant for decodeControlDeviceType7QueryParam.
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE7_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_QUERY);
    }

    /**
     * 设置灯控类型7信息
     * @param lcuId
     * @param dali
     * @param addr
     * @param param
     * @return
     */
    public static byte[] createSettingType7ControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        // Primary 08 with secondary 01.
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE7_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_SETTING, param);
    }

    /**
     * 查询灯控类型8信息
     * @param lcuId
     * @param dali
     * @param addr
     * @return
     */
    public static byte[] createQueryType8ControlDeviceCmd(int lcuId, int dali, int addr) {
        // Primary 09 with secondary 00; decodeControlDeviceType8QueryParam turns the reply into a
        // ColorfulLightType.
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_QUERY);
    }

    /**
     * 设置灯控类型8信息
     * @param lcuId
     * @param dali
     * @param addr
     * @param param
     * @return
     */
    public static byte[] createSettingType8ControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_SETTING, param);
    }

    /**
     * Colour-temperature subcommands reuse primary 09 with secondary 04 to read and 05 to write;
     * the read reply is parsed by decodeControlDeviceType8ColorTempParam.
     */
    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_COLOR_TEMP_QUERY = "04";

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_COLOR_TEMP_SETTING = "05";

    public static byte[] createQueryType8ColorTtemperatureControlDeviceCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_COLOR_TEMP_QUERY);
    }

    public static byte[] createSettingType8ColorTtemperatureControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_COLOR_TEMP_SETTING, param);
    }

    /**
     * RGBW subcommands also run under primary 09, with secondary 08 to read and 09 to write; this
     * "08" sits in the secondary slot and is separate from the type 7 primary code with the same
     * text.
     */
    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_RGBW_QUERY = "08";

    public static final String COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_RGBW_SETTING = "09";

    public static byte[] createQueryType8RGBWControlDeviceCmd(int lcuId, int dali, int addr) {
        return createBasicControlCmd(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_RGBW_QUERY);
    }

    public static byte[] createSettingType8RGBWControlDeviceCmd(int lcuId, int dali, int addr, String... param) {
        return createBasicControlCmdWithParam(lcuId, dali, createPriAddr(addr), createSecAddr(), "00000000", COMMAND_PRIMARY_TYPE8_CONTROL_DEVICE_QUERY, COMMAND_SECONDARY_CONTROL_DEVICE_TYPE8_RGBW_SETTING, param);
    }

    private static String createPriAddr(int addr) {
        // Every command in this class shares this address, so a query and a setting for the same
        // addr always target the same device.
        return GidInfo.createPrimaryId(PRIMARY_ID_PRIFIX_SINGLE_CONTROLE_DEVICE, addr, "%06d");
    }

    private static String createSecAddr() {
        // Fixed seven-character secondary address used by every builder here.
        return "0000000";
    }

    /**
     * 查询单个灯控信息时解析返回值
     * @param data
     * @return
     */
    public static ControlDeviceQueryParam decodeControlDeviceQueryParam(String data) {
        // An empty reply returns null rather than a param object, so callers must check before
        // use.
        if(StringUtil.isEmpty(data))
            return null;
        ControlDeviceQueryParam param = new ControlDeviceQueryParam();
        // Offsets follow a 12-character grid: actual brightness 4..8, power-up 16..20, fault
        // 28..32, each next value 12 characters later.
        param.setActuaBrightness(toNumber(data, 4, 8));//实际亮度 1字节
        param.setPowerUpBrightness(toNumber(data, 16, 20));//上电亮度 1字节
        param.setSystemFaultBrightness(toNumber(data, 28, 32));//系统故障亮度 1字节
        param.setDimmingTime(toNumber(data, 40, 44));//默认调光时间 1字节
        param.setDimmingRate(toNumber(data, 52, 56));//调光速率 1字节
        param.setMinBrightness(toNumber(data, 64, 68));//最小物理亮度 1字节
        param.setMaxBrightness(toNumber(data, 76, 80));//最大物理亮度 1字节
        param.setRunningMode(toNumber(data, 88, 92));//LED 运行模式 1字节
        // Group membership is kept twice, as the getAddress reading and as the raw 4 hex
        // characters.
        param.setLampGroup(getAddress(data, 100, 104));//所在分组 2字节
        param.setLampGroupHexStr(subStr(data, 100, 104));
        // The scene block is 32 characters wide, so the state field starts at 152 = 144 + 8
        // instead of on the 12-step grid.
        String scene = subStr(data, 112, 144);//所在场景 16字节
        param.setSceneBrightnessHexStr(scene);
        // Scene k (0-based) is characters 2k..2k+2 of the slice, e.g. scene 3 is 6..8, giving 16
        // values.
        int[] sceneGroup = new int[]{toNumber(scene, 0, 2), toNumber(scene, 2, 4), toNumber(scene, 4, 6), toNumber(scene, 6, 8), toNumber(scene, 8, 10), toNumber(scene, 10, 12), toNumber(scene, 12, 14), toNumber(scene, 14, 16), toNumber(scene, 16, 18), toNumber(scene, 18, 20), toNumber(scene, 20, 22), toNumber(scene, 22, 24), toNumber(scene, 24, 26), toNumber(scene, 26, 28), toNumber(scene, 28, 30), toNumber(scene, 30, 32)};
        param.setSceneBrightness(sceneGroup);
        param.setStateHexStr(subStr(data, 152, 156));//状态 2字节(HEX)
        // Flags are read from positions 1 to 7 of the getAddress string; position 0 is not read
        // here.
        String binState = getAddress(data, 152, 156);
        //1: 控制设备出现了故障
        param.setFault(isTrue(binState, 1));
        //2: 灯已点亮（电流过大）
        param.setLightUp(isTrue(binState, 2));
        //3: 灯亮度超过阈值
        param.setBrightnessExceedLimit(isTrue(binState, 3));
        //4: 处于调光过程中
        param.setDimming(isTrue(binState, 4));
        //5: 正在重置中
        param.setReseting(isTrue(binState, 5));
        //6: 该短地址不存在
        param.setShortAddressNotExists(isTrue(binState, 6));
        //7: 未设置亮度 由于亮度值无法预先设置而指示响应
        param.setNotSetBrightness(isTrue(binState, 7));
        //理论的最小物理亮度 1字节
        param.setMinTheoreticalBrightness(toNumber(data, 164, 168));
        //设备类型 1字节
        param.setDeviceType(DeviceType.valueOf(toNumber(data, 176, 180)));
        //IEC版本 2字节
        param.setVersion(toVersion(data, 188, 192, 8, 14));//版本号
        // Each version also keeps its raw 4 hex characters; IEC and extended versions call
        // toVersion with 8 and 14, firmware and hardware versions with 0 and 8.
        param.setVersionHexStr(subStr(data, 188, 192));
        //扩展版本号 格式同IEC版本2字节
        param.setExtendVersion(toVersion(data, 200, 204, 8, 14));
        param.setExtendVersionHexStr(subStr(data, 200, 204));
        //固件版本号 格式同上2字节
        param.setFirmwareVersion(toVersion(data, 212, 216, 0, 8));
        param.setFirmwareVersionHexStr(subStr(data, 212, 216));
        //硬件版本号 格式同上2字节
        param.setHardwareVersion(toVersion(data, 224, 228, 0, 8));
        param.setHardwareVersionHexStr(subStr(data, 224, 228));
        //序列号 6字节
        param.setSequenceNumber(toBigNumber(data, 236, 252));
        // Serial number and GTIN each span 16 characters (236..252 and 260..276) and both go
        // through toBigNumber.
        param.setSequenceNumberHexStr(subStr(data, 236, 252));
        //GTIN 16字节
        param.setGtin(toBigNumber(data, 260, 276));
        param.setGtinHexStr(subStr(data, 260, 276));
        //产品编号 32字节
        param.setPieceNumber(toString(data, 284, 348));
        // Piece number spans 64 characters, 284..348, read as text, so a reply needs at least 348
        // characters to hold every field.
        param.setPieceNumberHexStr(subStr(data, 284, 348));
        return param;
    }

    /**
     * Splits the wattage-track reply into two arrays of raw hex strings; an empty reply returns
     * null.
     */
    public static DeviceWattageTrackQueryParam decodeDeviceWattageTrackParam(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        DeviceWattageTrackQueryParam param = new DeviceWattageTrackQueryParam();// 灯控点亮时长与功率

        // The wattage block 4..36 is 32 characters, cut into 16 two-character entries; the time
        // block 44..172 is 128 characters, cut into 16 eight-character entries, so entry k is at
        // 2k and at 8k.
        String wattage = subStr(data, 4, 36);
        String time = subStr(data, 44, 172);
        String[] wattages = new String[]{subStr(wattage, 0, 2), subStr(wattage, 2, 4), subStr(wattage, 4, 6), subStr(wattage, 6, 8), subStr(wattage, 8, 10), subStr(wattage, 10, 12), subStr(wattage, 12, 14), subStr(wattage, 14, 16), subStr(wattage, 16, 18), subStr(wattage, 18, 20), subStr(wattage, 20, 22), subStr(wattage, 22, 24), subStr(wattage, 24, 26), subStr(wattage, 26, 28), subStr(wattage, 28, 30), subStr(wattage, 30, 32)};
        String[] times = new String[]{subStr(time, 0, 8), subStr(time, 8, 16), subStr(time, 16, 24), subStr(time, 24, 32), subStr(time, 32, 40), subStr(time, 40, 48), subStr(time, 48, 56), subStr(time, 56, 64)

                , subStr(time, 64, 72), subStr(time, 72, 80), subStr(time, 80, 88), subStr(time, 88, 96), subStr(time, 96, 104), subStr(time, 104, 112), subStr(time, 112, 120), subStr(time, 120, 128)};
        // Both arrays hold 16 strings in the same order and nothing is converted to numbers here.
        param.setWattage(wattages);
        param.setTime(times);
        return param;
    }

    /**
     * 解析evco（类型6）查询返回的参数
     * @param data
     * @return
     */
    public static ControlDeviceType6QueryParam decodeControlDeviceType6QueryParam(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        ControlDeviceType6QueryParam param = new ControlDeviceType6QueryParam();
        // Type 6 fields use the same 12-character grid, from 4..8 up to the feature code at
        // 88..92; an empty reply returns null.
        param.setDimmingCurve(toNumber(data, 4, 8));
        //快速调光时间 1字节
        param.setQuicklyDimmingTime(toNumber(data, 16, 20));
        //驱动模式 1字节
        param.setDrivenMode(LedDrivenMode.valueOf(toNumber(data, 28, 32)));
        // Each enum-decoded field also keeps its raw 4 hex characters next to the enum.
        param.setDrivenModeHexStr(subStr(data, 28, 32));
        //故障状态 1字节
        param.setFaultState(LampFaultStateType.valueOf(toNumber(data, 40, 44)));
        param.setFaultStateHexStr(subStr(data, 40, 44));
        //最小快速调光时间 1字节
        param.setMinQuicklyDimmingTime(toNumber(data, 52, 56));
        //灯类型 1字节
        param.setLampType(LampType.valueOf(toNumber(data, 64, 68)));
        param.setLampTypeHexStr(subStr(data, 64, 68));
        //支持驱动模式 1字节
        param.setSupportedDrivenMode(LedDrivenMode.valueOf(toNumber(data, 76, 80)));
        param.setSupportedDrivenModeHexStr(subStr(data, 76, 80));
        //特性代码 2字节
        param.setCharacter(toNumber(data, 88, 92));
        return param;
    }

    /**
     * 解析Fc4400（类型8）查询返回的参数
     * @param data
     * @return
     */
    public static ColorfulLightType decodeControlDeviceType8QueryParam(String data) {
        if (StringUtil.isEmpty(data)) {
            // Unlike the other decoders, an empty reply gives UNKNOW instead of null.
            return ColorfulLightType.UNKNOW;
        }
        String specific = getAddress(data, 4, 8);//类型8厂商参数 2字节（二进制）
        // Only the first '1' counts: position 0 gives colour coordinates, 1 colour temperature, 2
        // to 4 MAIN_N, 5 to 7 RGBW; -1 (no '1') or 8 and beyond fall through to UNKNOW. For
        // example "00100000" gives position 2, so MAIN_N.
        int posi = specific.indexOf("1");
        if (posi == 0) {
            return ColorfulLightType.COLOR_COORDINATES;
        } else if (posi == 1) {
            return ColorfulLightType.COLOR_TEMPERATURE;
        } else if (posi >= 2 && posi <= 4) {
            //主格N
            return ColorfulLightType.MAIN_N;
        } else if (posi >= 5 && posi <= 7) {
            //RGBW格N
            return ColorfulLightType.RGBW;
        }
        return ColorfulLightType.UNKNOW;
    }

    /**
     * 解析设置颜色温度的参数
     * @param data
     * @return
     */
    public static ControlDeviceType8ColorTempParam decodeControlDeviceType8ColorTempParam(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        // Colour temperatures follow the 12-character grid, except that the scene block 40..104 is
        // 64 characters handed to toIntArray with a count of 16, four characters per scene, and
        // the next field resumes at 112; an empty reply returns null.
        ControlDeviceType8ColorTempParam param = new ControlDeviceType8ColorTempParam();
        //实际色温
        param.setActualTemp(toNumber(data, 4, 8));
        //上电色温
        param.setPowerUpTemp(toNumber(data, 16, 20));
        //系统故障色温
        param.setSystemFaultTemp(toNumber(data, 28, 32));
        //场景1 ~场景16
        param.setSceneTemp(toIntArray(subStr(data, 40, 104), 16));
        //最冷实际色温
        param.setColdestTemp(toNumber(data, 112, 116));
        //最暖实际色温
        param.setWarmestTemp(toNumber(data, 124, 128));
        //最冷理论色温
        param.setPhyColdestTemp(toNumber(data, 136, 140));
        //最暖理论色温
        param.setPhyWarmestTemp(toNumber(data, 148, 152));
        return param;
    }

    /**
     * 解析设置RGBW的参数
     * @param data
     * @return
     */
    public static ControlDeviceType8RgbwParam decodeControlDeviceType8RgbwParam(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        // Each single colour is an 8-character slice for ColorParam.fromHex (4..12, 20..28,
        // 36..44); the scene block 52..180 is 128 characters, eight per scene for 16 scenes, kept
        // as strings. An empty reply returns null.
        ControlDeviceType8RgbwParam param = new ControlDeviceType8RgbwParam();
        //实际颜色
        param.setActualColor(ColorParam.fromHex(subStr(data, 4, 12)));
        //上电初始颜色
        param.setPoweupColor(ColorParam.fromHex(subStr(data, 20, 28)));
        //系统故障颜色
        param.setSystemFaultColor(ColorParam.fromHex(subStr(data, 36, 44)));
        //场景1到场景16的颜色
        param.setSceneColor(toStringArray(subStr(data, 52, 180), 16));
        return param;
    }

    /**
     * Parses the type 7 reply: the five lock conditions are kept both as numbers and as raw hex,
     * while switch state, device type and the specific parameter are kept only as raw hex.
     */
    public static ControlDeviceType7QueryParam decodeControlDeviceType7QueryParam(String data) {
        // An empty reply returns null.
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        ControlDeviceType7QueryParam param = new ControlDeviceType7QueryParam();
        //向上连接限制，条件成立时锁定 2字节
        param.setUpConnectedLimited(toNumber(data, 4, 8));
        param.setUpConnectedLimitedHexStr(subStr(data, 4, 8));
        //向上无连接限制，条件成立时锁定 2字节
        param.setUpDisconnectedLimited(toNumber(data, 16, 20));
        param.setUpDisconnectedLimitedHexStr(subStr(data, 16, 20));

        //向下连接限制，条件成立时锁定 2字节
        param.setDownConnectedLimited(toNumber(data, 28, 32));
        param.setDownConnectedLimitedHexStr(subStr(data, 28, 32));
        //向下无连接限制，条件成立时锁定 2字节
        param.setDownDisconnectedLimited(toNumber(data, 40, 44));
        param.setDownDisconnectedLimitedHexStr(subStr(data, 40, 44));

        //故障锁定 2字节
        param.setFaultLock(toNumber(data, 52, 56));
        param.setFaultLockHexStr(subStr(data, 52, 56));

        //开关状态 2字节
        param.setSwitchStateHexStr(subStr(data, 64, 68));

        //设备类型 2字节
        param.setDeviceTypeHexStr(subStr(data, 76, 80));

        //厂商参数 2字节
        param.setSpecificHexStr(subStr(data, 88, 92));

        return param;
    }
}
