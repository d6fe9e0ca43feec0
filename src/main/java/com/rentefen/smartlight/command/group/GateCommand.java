/*
 * Builds the byte-array commands sent to the DALI bus controller (LCU) and decodes the hex
 * parameter strings of its replies into DTOs. Sixteen of the eighteen builders pass an LCU id, the
 * fixed "00000000" field, a primary opcode, a secondary opcode and any data strings to the
 * inherited createBasicCmd or createBasicCmdWithParam. The LCU-setting and address-assignment
 * builders instead assemble GidInfo, DataInfo and OpCodeInfo themselves and call toCmd, taking the
 * opcode length from the finished data. Each decoder reads fixed character spans of one reply
 * string and returns null when that string is empty. No state is kept, and the methods share only
 * the constants above.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.OpCodeInfo;
import com.rentefen.smartlight.command.dto.commandparam.DaliGroupQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.DaliQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.EventNodeFaultParam;
import com.rentefen.smartlight.command.dto.commandparam.LcuQueryParam;
import com.rentefen.smartlight.command.type.LcuType;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * DALI总线控制器(下称LCU)指令分组
 */
public class GateCommand extends BaseCommand {
    /**
     * 次级指令: 1、设备节点通信检侧
     */
    public static final String COMMAND_SECONDARY_HEART = "00";
    /**
     * 次级指令: 2、事件通知LCU自身状态信息
     */
    public static final String COMMAND_SECONDARY_EVENT_LCU_STATE = "00";
    /**
     * 次级指令: 3、事件通知节点故障状态信息
     */
    public static final String COMMAND_SECONDARY_EVENT_NODE_FAULT = "01";
    /**
     * 次级指令: 4、重启或重置LCU
     */
    public static final String COMMAND_SECONDARY_LCU_RESET = "03";
    /**
     * Written into the chosen slot of createResetLcuCmd; the slot that was not chosen stays 0, so
     * exactly one of the two sent flags is non-zero.
     */
    public static final int LCU_RESET = 1;//重置指令
    public static final int LCU_REBOOT = 1;//重启指令
    /**
     * 次级指令: 5、查询LCU信息
     */
    public static final String COMMAND_SECONDARY_LCU_QUERY = "01";
    /**
     * 次级指令: 6、设置LCU信息(只设置类)
     */
    public static final String COMMAND_SECONDARY_LCU_SETTING = "02";
    /**
     * 次级指令: 7、查询DALI节点信息(灯、设备通用)
     */
    public static final String COMMAND_SECONDARY_DALI_QUERY = "04";
    /**
     * 次级指令: 8、给未配GID的节点分配地址(灯、设备通用)
     */
    public static final String COMMAND_SECONDARY_ASSIGN_ADDRESS = "05";
    /**
     * 次级指令: 1、查询组分配信息(灯、设备通用)
     */
    public static final String COMMAND_SECONDARY_DALI_GROUP_QUERY = "06";
    /**
     * 次级指令: 2、DALI组分配(灯、设备通用.只设置类)
     */
    public static final String COMMAND_SECONDARY_DALI_GROUP_SETTING = "07";
    /**
     * 次级指令: 3、查询区域IDs(灯、设备通用)
     */
    public static final String COMMAND_SECONDARY_AREA_QUERY = "08";
    /**
     * 次级指令: 4、分配区域IDs(灯、设备通用.只设置类)
     */
    public static final String COMMAND_SECONDARY_AREA_SETTING = "09";
    /**
     * 次级指令: 5、总线测试(灯、设备通用)
     */
    public static final String COMMAND_SECONDARY_BUS_FOR_TEST = "0A";
    /**
     * 次级指令: 6、识别灯或设备节点(灯、设备通用.只设置类.方法里的参数为灯或设备的GID)
     */
    public static final String COMMAND_SECONDARY_LAMP_IDENTIFY = "0B";
    /**
     * 次级指令: 7、修改密码
     */
    public static final String COMMAND_SECONDARY_PASSWORD_SETTING = "0C";
    /**
     * 次级指令: 8、查询权限
     */
    public static final String COMMAND_SECONDARY_PRIVILEGE_VERIFY = "0D";
    /**
     * 次级指令: 9、退出权限控制
     */
    public static final String COMMAND_SECONDARY_PRIVILEGE_QUIT = "0E";
    /**
     * 次级指令: 10、阻止灯和设备上报
     */
    public static final String COMMAND_SECONDARY_BLOCK_FAULT_EVENT_NOTICE = "0F";

    /**
     * 分配所有节点
     */
    public static final String ASSIGN_TYPE_ALL = "ALL";
    /**
     * 分配单个节点
     */
    public static final String ASSIGN_TYPE_SINGLE = "SINGLE";

    /**
     * 默认LCU ID
     */
    private static final int DEFAULT_LCU_ID = 0b11111111111111;

    /* **********************************1、设备节点通信检侧******************************************** */

    /**
     * 创建 设备节点通信检侧 的心跳包指令
     *
     * @param lcuId lcu id
     * @return 心跳包指令
     */
    public static byte[] createHeartPkCmd(final int lcuId) {
        // The heartbeat carries no data field. It shares secondary code "00" with the LCU-state
        // event, and the two are told apart only by primary opcode: "00" here, "01" there.
        return createBasicCmd(lcuId, "00000000", "00", COMMAND_SECONDARY_HEART);
    }

    /* **********************************2、事件通知设备节点状态信息******************************************** */

    /**
     * 2、事件通知LCU本身状态信息
     *
     * @param lcuId    lcu id
     * @param lcuState lcu状态
     * @return 指令
     */
    public static byte[] createLcuEventStateCmd(final int lcuId, final String lcuState) {
        // Primary opcode "01" is used only by the two event builders; every other builder in this
        // class sends "00". lcuState goes into the data as the given string, with no conversion in
        // this method.
        return createBasicCmdWithParam(lcuId, "00000000", "01", COMMAND_SECONDARY_EVENT_LCU_STATE, lcuState);
    }

    /**
     * 3、事件通知-节点设备故障信息
     *
     * @param lcuId            lcu id
     * @param deviceNodeHexStr 亮灯节点地址故障编码列表
     * @param equNodeHexStr    设备节点地址故障编码列表
     * @return 指令
     */
    public static byte[] createNodeFaultEventCmd(final int lcuId, final String deviceNodeHexStr, final String equNodeHexStr) {
        // Lamp-node codes come before equipment-node codes. decodeNodeFaultEventParam reads lamp
        // blocks before equipment blocks in the same order, and createBlockNodeEventCmd sends its
        // pair in this order too.
        String[] param = {deviceNodeHexStr, equNodeHexStr};
        return createBasicCmdWithParam(lcuId, "00000000", "01", COMMAND_SECONDARY_EVENT_NODE_FAULT, param);
    }

    /* **********************************3、LCU系统管理信息******************************************** */

    /**
     * 4、设置LCU信息(只设置类)
     *
     * @param lcuId                   lcu id
     * @param defaultResponseDuration 响应超时时间
     * @param queryDuration           扫描查询间隔时间
     * @param lcuEventFreezeDuration  相同数据上送冻结时间
     * @param heartPkDuration         心跳包发送间隔
     * @return 指令
     */
    public static byte[] createSettingLcuCmd(final int lcuId, final int defaultResponseDuration,
                                             final int queryDuration, final int lcuEventFreezeDuration,
                                             final int heartPkDuration) {
        // The command is addressed to DEFAULT_LCU_ID (fourteen one bits, 16383) rather than to
        // lcuId. The real target id travels as the first data field instead.
        GidInfo gid = new GidInfo(DEFAULT_LCU_ID);
        // The five values are converted with numberToHexStr and kept in this order: id, response
        // timeout, scan interval, freeze time, heartbeat interval. Reordering them changes which
        // setting each number lands in.
        DataInfo data = DataCreator.createData(Methods.numberToHexStr(lcuId),
                Methods.numberToHexStr(defaultResponseDuration),
                Methods.numberToHexStr(queryDuration),
                Methods.numberToHexStr(lcuEventFreezeDuration),
                Methods.numberToHexStr(heartPkDuration));
        // The opcode has to be built after the data because its first argument is the data length;
        // the second argument is fixed at 0 and the primary opcode at "00".
        OpCodeInfo opCode = new OpCodeInfo(data.getDataLength(),
                0, "00", COMMAND_SECONDARY_LCU_SETTING);
        // toCmd combines the default-ID address, the fixed "00000000" field, the opcode and the
        // data into the final byte array.
        return toCmd(gid, "00000000", opCode, data);
    }

    /**
     * 创建 重启或者重置 LCU指令
     *
     * @param lcuId   lcu id
     * @param lcuType lcu 重启或者重置
     * @return 指令
     */
    public static byte[] createResetLcuCmd(final int lcuId, final LcuType lcuType) {
        // Both flags start at 0 and exactly one is raised. For example, RESET sends {hex(0),
        // hex(1)}, and any other value, including null, takes the else branch and sends {hex(1),
        // hex(0)}.
        int reboot = 0;
        int reset = 0;
        if (lcuType == LcuType.RESET) {
            reset = LCU_RESET;
        } else {
            reboot = LCU_REBOOT;
        }
        // The reboot flag always comes first and the reset flag second, whichever action was
        // chosen.
        String[] param = {Methods.numberToHexStr(reboot), Methods.numberToHexStr(reset)};
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_LCU_RESET, param);
    }

    /**
     * 5、查询LCU信息(使用默认LCU ID)
     *
     * @return 指令
     */
    public static byte[] createQueryLcuCmd() {
        // Takes no id. Like the setting command, it always goes to DEFAULT_LCU_ID, and the
        // controller's own id comes back in the reply span 16 to 20 read by decodeLcuQueryParam.
        return createBasicCmd(DEFAULT_LCU_ID, "00000000", "00", COMMAND_SECONDARY_LCU_QUERY);
    }

    /**
     * 查询Lcu解析
     *
     * @param param param
     * @return 解析参数
     */
    public static LcuQueryParam decodeLcuQueryParam(final String param) {
        // Stays null when StringUtil.isEmpty reports the reply as empty, so callers must check for
        // null before reading fields.
        LcuQueryParam lcuQueryParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Each value span is preceded by 8 skipped characters (the first starts at 4). Most
            // fields are 4-character numbers, the product code is a 64-character text span (40 to
            // 104), serial and GTIN are 16-character big numbers, and both version fields are kept
            // as raw text.
            lcuQueryParam = new LcuQueryParam();
            //DALI 总线控制器（LCU）状态指示
            lcuQueryParam.setLcuState(toNumber(param, 4, 8));
            //指示单片机编号（LcuID）
            lcuQueryParam.setLcuId(toNumber(param, 16, 20));
            //指示与LCU相关联的 DALI 系统数量 （DALI 从站数量）
            lcuQueryParam.setDaliCount(toNumber(param, 28, 32));
            //指示 LCU 产品型号编码
            lcuQueryParam.setLcuPn(toString(param, 40, 104));
            //指示 LCU 序列号
            lcuQueryParam.setLcuSn(toBigNumber(param, 112, 128));
            //指示 LCU GTIN 编号
            lcuQueryParam.setLcuGtin(toBigNumber(param, 136, 152));
            //指示 LCU 硬件版本号
            lcuQueryParam.setLcuHv(subStr(param, 160, 164));

            //指示 LCU 软件版本号
            lcuQueryParam.setLcuSv(subStr(param, 172, 176));
        }
        return lcuQueryParam;
    }

    /* **********************************4、DALI系统节点分配与控制******************************************** */

    /**
     * 7、查询DALI节点信息(灯、设备通用)
     *
     * @param lcuId lcu id
     * @return 指令
     */
    public static byte[] createQueryDaliCmd(final int lcuId) {
        // Sends no data; the reply is parsed by decodeDaliQueryParam.
        return createBasicCmd(lcuId, "00000000", "00", COMMAND_SECONDARY_DALI_QUERY);
    }

    /**
     * 解析查询灯、设备信息参数
     *
     * @param param param
     * @return 解析参数
     */
    public static DaliQueryParam decodeDaliQueryParam(final String param) {
        DaliQueryParam daliQueryParam = null;
        if (!StringUtil.isEmpty(param)) {
            // The unassigned count is kept as raw text rather than a number. The four lamp
            // addresses are contiguous 16-character slices from 16 to 80, then 8 characters are
            // skipped, then four equipment slices run from 88 to 152.
            daliQueryParam = new DaliQueryParam();
            //亮灯节点未分配地址数量
            daliQueryParam.setUnAssignedNodeAddr(subStr(param, 4, 8));
            //DALI总线下（用补码表示）第1个灯或设备的地址
            daliQueryParam.setLampNodeAddr1(getAddress(param, 16, 32));
            //DALI总线下（用补码表示）第2个灯或设备的地址
            daliQueryParam.setLampNodeAddr2(getAddress(param, 32, 48));
            //DALI总线下（用补码表示）第3个灯或设备的地址
            daliQueryParam.setLampNodeAddr3(getAddress(param, 48, 64));
            //DALI总线下（用补码表示）第4个灯或设备的地址
            daliQueryParam.setLampNodeAddr4(getAddress(param, 64, 80));

            //DALI总线下（用补码表示）第1个设备的地址
            daliQueryParam.setEquipmentNodeAddr1(getAddress(param, 88, 104));
            //DALI总线下（用补码表示）第2个设备的地址
            daliQueryParam.setEquipmentNodeAddr2(getAddress(param, 104, 120));
            //DALI总线下（用补码表示）第3个设备的地址
            daliQueryParam.setEquipmentNodeAddr3(getAddress(param, 120, 136));
            //DALI总线下（用补码表示）第4个设备的地址
            daliQueryParam.setEquipmentNodeAddr4(getAddress(param, 136, 152));
        }
        return daliQueryParam;
    }

    /* **********************************5、组合地址与分组******************************************** */

    /**
     * 8、给未配GID的节点分配地址(灯、设备通用.只设置类)
     *
     * @param lcuId      lcu id
     * @param assignType 是否分配所有的设备节点或单个设备节点
     * @param id         单个分配时的节点地址
     * @param daliStr    未使用
     * @return 指令
     */
    public static byte[] createAssignNodeAddrCmd(final int lcuId, final LcuType assignType, final int id, final String daliStr) {
        // The command is always addressed to lcuId; only the data field depends on assignType.
        GidInfo gid = new GidInfo(lcuId);
        DataInfo data;
        // ASSIGN_ALL_DEVICE gets the same GID data that its switch case builds again below. Every
        // other type starts from empty data.
        if (assignType == LcuType.ASSIGN_ALL_DEVICE) {
            GidInfo allDeviceGid = new GidInfo(lcuId);
            allDeviceGid.setPrimaryId("01111111");
            allDeviceGid.setSecondaryId("0000000");
            data = DataCreator.createData(allDeviceGid.toHexString());
        } else {
            data = DataCreator.emptyData();
        }
        // 数据域中的GID参数, 指令本身仍发往 gid
        GidInfo gidParam = new GidInfo(lcuId);
        // The four listed types replace data. Any other LcuType keeps the empty data from the else
        // branch, and a null assignType throws NullPointerException here, because switching on a
        // null enum does so.
        switch (assignType) {
            // "All devices" pairs an eight-character primary ID of a zero followed by ones with an
            // all-zero secondary ID. The equipment cases below use secondary "1111111", so the
            // secondary ID is what separates devices from equipment.
            case ASSIGN_ALL_DEVICE:
                gidParam.setPrimaryId("01111111");
                gidParam.setSecondaryId("0000000");
                data = DataCreator.createData(gidParam.toHexString());
                break;
            // A single device takes its primary ID from id, formatted with the "%06d" pattern, and
            // keeps the same all-zero secondary ID as the all-device case.
            case ASSIGN_SINGLE_DEVICE:
                gidParam.setPrimaryId(Methods.numberToBinaryStrWithFormat(id, "%06d"));
                gidParam.setSecondaryId("0000000");
                data = DataCreator.createData(gidParam.toHexString());
                break;
            // "All equipment" sets both the primary and the secondary ID to all ones.
            case ASSIGN_ALL_EQUIPMENT:
                gidParam.setPrimaryId("11111111");
                gidParam.setSecondaryId("1111111");
                data = DataCreator.createData(gidParam.toHexString());
                break;
            case ASSIGN_SINGLE_EQUIPMENT:
                // A single equipment node uses the same id formatting as a single device, but with
                // the all-ones equipment secondary ID.
                gidParam.setPrimaryId(Methods.numberToBinaryStrWithFormat(id, "%06d"));
                gidParam.setSecondaryId("1111111");
                data = DataCreator.createData(gidParam.toHexString());
                break;
            default:
                break;
        }
        // Built after the switch so that the length matches whichever data was finally chosen,
        // including zero-length empty data.
        OpCodeInfo opCode = new OpCodeInfo(data.getDataLength(),
                0, "00", COMMAND_SECONDARY_ASSIGN_ADDRESS);
        return toCmd(gid, "00000000", opCode, data);
    }

    /**
     * 解析查询组分配信息参数
     *
     * @param param param
     * @return 解析参数
     */
    public static DaliGroupQueryParam decodeDaliGroupQueryParam(final String param) {
        DaliGroupQueryParam daliGroupQueryParam = null;
        if (!StringUtil.isEmpty(param)) {
            // There are three sections, each preceded by 8 skipped characters. Lamp groups are
            // four 4-character slices from 4 to 20, while equipment (28 to 60) and instance (68 to
            // 100) groups are four 8-character slices each. Each section's whole span is also
            // stored as raw hex next to its parsed slices.
            daliGroupQueryParam = new DaliGroupQueryParam();
            //亮灯设备组分配信息第一字节
            daliGroupQueryParam.setDeviceGroup1Addr(getAddress(param, 4, 8));
            //亮灯设备组分配信息第二字节
            daliGroupQueryParam.setDeviceGroup2Addr(getAddress(param, 8, 12));
            //亮灯设备组分配信息第三字节
            daliGroupQueryParam.setDeviceGroup3Addr(getAddress(param, 12, 16));
            //亮灯设备组分配信息第四字节
            daliGroupQueryParam.setDeviceGroup4Addr(getAddress(param, 16, 20));
            //亮灯设备字节流
            daliGroupQueryParam.setDeviceGroupHexParamStr(subStr(param, 4, 20));
            //请求设备组分配信息第一字节
            daliGroupQueryParam.setEquipmentGroup1Addr(getAddress(param, 28, 36));
            //请求设备组分配信息第二字节
            daliGroupQueryParam.setEquipmentGroup2Addr(getAddress(param, 36, 44));
            //请求设备组分配信息第三字节
            daliGroupQueryParam.setEquipmentGroup3Addr(getAddress(param, 44, 52));
            //请求设备组分配信息第四字节
            daliGroupQueryParam.setEquipmentGroup4Addr(getAddress(param, 52, 60));
            //请求设备字节流
            daliGroupQueryParam.setEquipmentGroupHexParamStr(subStr(param, 28, 60));
            //实例组分配信息第一字节
            daliGroupQueryParam.setInstanceGroup1Addr(getAddress(param, 68, 76));
            //实例组分配信息第二字节
            daliGroupQueryParam.setInstanceGroup2Addr(getAddress(param, 76, 84));
            //实例组分配信息第三字节
            daliGroupQueryParam.setInstanceGroup3Addr(getAddress(param, 84, 92));
            //实例组分配信息第四字节
            daliGroupQueryParam.setInstanceGroup4Addr(getAddress(param, 92, 100));
            //实例字节流
            daliGroupQueryParam.setInstanceGroupHexParamStr(subStr(param, 68, 100));
        }
        return daliGroupQueryParam;
    }

    /**
     * 9、查询组分配信息(灯、设备通用)
     *
     * @param lcuId lcu id
     * @return 指令
     */
    public static byte[] createQueryDaliGroupCmd(int lcuId) {
        // Sends no data; the reply layout is the one decodeDaliGroupQueryParam reads.
        return createBasicCmd(lcuId, "00000000", "00", COMMAND_SECONDARY_DALI_GROUP_QUERY);
    }

    /* **********************************6、组合的区域IDs分配******************************************** */

    /**
     * 10、DALI组分配(灯、设备通用.只设置类)
     *
     * @param lcuId                lcu id
     * @param hexStringDeviceGroup 亮灯hex
     * @param hexStringEquipment   控制设备hex
     * @param hexStringInstance    实例节点 hex
     * @return 指令
     */
    public static byte[] createSettingDaliGroupCmd(final int lcuId, final String hexStringDeviceGroup, final String hexStringEquipment, final String hexStringInstance) {
        // The three hex strings go in the order lamp, equipment, instance, the same order in which
        // decodeDaliGroupQueryParam reads the query reply.
        String[] param = {hexStringDeviceGroup, hexStringEquipment, hexStringInstance};
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_DALI_GROUP_SETTING, param);

    }

    /* **********************************7、系统分区信息管理******************************************** */

    /**
     * 1、查询区域IDs(灯、设备通用)
     *
     * @param lcuId lcu id
     * @return 指令
     */
    public static byte[] createQueryAreaCmd(final int lcuId) {
        // Sends no data; the reply is read by decodeAreaQueryParam.
        return createBasicCmd(lcuId, "00000000", "00", COMMAND_SECONDARY_AREA_QUERY);
    }

    /**
     * 解析区域信息
     *
     * @param param param
     * @return 解析参数
     */
    public static String decodeAreaQueryParam(final String param) {
        String areaBitParam = null;
        // Only the 16-character span from 4 to 20 is read and passed through getAddress; the
        // result stays null on empty input.
        if (!StringUtil.isEmpty(param)) {
            //分区信息
            areaBitParam = getAddress(param, 4, 20);
        }
        return areaBitParam;
    }

    /* **********************************11、分配区域IDs******************************************** */

    /**
     * 2、分配区域IDs(灯、设备通用.只设置类)
     *
     * @param lcuId   lcu id
     * @param areaStr 数据域，区域
     * @return 指令
     */
    public static byte[] createSettingAreaCmd(final int lcuId, final String areaStr) {
        // areaStr is passed to createBasicCmdWithParam as given, with no conversion in this
        // method.
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_AREA_SETTING, areaStr);

    }

    /* **********************************12、总线功能控制(灯、设备通用)******************************************** */

    /**
     * 5、总线测试(灯、设备通用)
     *
     * @param lcuId lcu id
     * @return 指令
     */
    public static byte[] createBusTestCmd(final int lcuId) {
        // Carries no data field, only the secondary code "0A".
        return createBasicCmd(lcuId, "00000000", "00", COMMAND_SECONDARY_BUS_FOR_TEST);

    }


    /* **********************************13、设备识别******************************************** */

    /**
     * 6、识别灯或设备节点(灯、设备通用.只设置类.方法里的参数为灯或设备的GID)
     *
     * @param lcuId    lcu id
     * @param hexGroup 灯或设备的GID(16进制)
     * @return 指令
     */
    public static byte[] createDeviceEquipmentIdentifyCmd(int lcuId, String hexGroup) {
        // The caller must already supply the node's GID as a hex string; it is forwarded without
        // conversion.
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_LAMP_IDENTIFY, hexGroup);

    }

    /* **********************************14、权限控制******************************************** */

    /**
     * 7、修改密码
     *
     * @param lcuId       lcu id
     * @param newPassword newPassword
     * @return 指令
     */
    public static byte[] createSettingPasswordCmd(final int lcuId, final String newPassword) {
        // The password string is forwarded to createBasicCmdWithParam with no conversion in this
        // method.
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_PASSWORD_SETTING, newPassword);

    }

    /**
     * 8、查询权限
     *
     * @param lcuId    lcu id
     * @param password 密码
     * @return 指令
     */
    public static byte[] createPrivilegeVerifyCmd(final int lcuId, final String password) {
        // Uses the same shape as the password change, differing only in secondary code "0D".
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_PRIVILEGE_VERIFY, password);

    }

    /**
     * 9、退出权限控制
     *
     * @param lcuId       lcu id
     * @param privilegeId 退出码
     * @return 指令
     */
    public static byte[] createPrivilegeQuitCmd(final int lcuId, final int privilegeId) {
        // Unlike the password commands, the id arrives as an int and is turned into hex with
        // numberToHexStr before it is sent.
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_PRIVILEGE_QUIT, Methods.numberToHexStr(privilegeId));

    }


    /* **********************************15、阻止灯和设备上报******************************************** */

    /**
     * 10、阻止灯和设备上报
     *
     * @param lcuId            lcu id
     * @param deviceNodeHexStr 亮灯故障
     * @param equNodeHexStr    设备故障
     * @return 指令
     */
    public static byte[] createBlockNodeEventCmd(final int lcuId, final String deviceNodeHexStr, final String equNodeHexStr) {
        String[] param = {deviceNodeHexStr, equNodeHexStr};
        // Carries the same lamp-then-equipment pair as the node-fault event, but with primary
        // opcode "00" and secondary code "0F" instead of "01" and "01".
        return createBasicCmdWithParam(lcuId, "00000000", "00", COMMAND_SECONDARY_BLOCK_FAULT_EVENT_NOTICE, param);
    }

    /**
     * 解析节点故障信息
     *
     * @param param param
     * @return 解析节点故障 EventNodeFaultParam
     */
    public static EventNodeFaultParam decodeNodeFaultEventParam(final String param) {
        EventNodeFaultParam eventNodeFaultParam = null;
        if (!StringUtil.isEmpty(param)) {
            // Four contiguous 32-character lamp slices run from 4 to 132. Then 8 characters are
            // skipped, and four 32-character equipment slices run from 140 to 268. Each slice goes
            // through getAddress.
            eventNodeFaultParam = new EventNodeFaultParam();
            //亮灯节点第一部分故障
            eventNodeFaultParam.setLampNodeAddr1(getAddress(param, 4, 36));
            //亮灯节点第二部分故障
            eventNodeFaultParam.setLampNodeAddr2(getAddress(param, 36, 68));
            //亮灯节点第三部分故障
            eventNodeFaultParam.setLampNodeAddr3(getAddress(param, 68, 100));
            //亮灯节点第四部分故障
            eventNodeFaultParam.setLampNodeAddr4(getAddress(param, 100, 132));

            //设备节点第一部分故障
            eventNodeFaultParam.setEquipmentNodeAddr1(getAddress(param, 140, 172));
            //设备节点第二部分故障
            eventNodeFaultParam.setEquipmentNodeAddr2(getAddress(param, 172, 204));
            //设备节点第三部分故障
            eventNodeFaultParam.setEquipmentNodeAddr3(getAddress(param, 204, 236));
            //设备节点第四部分故障
            eventNodeFaultParam.setEquipmentNodeAddr4(getAddress(param, 236, 268));
        }
        return eventNodeFaultParam;
    }

}
