/*
 * Decodes a received hex command string into a ReceivedData that carries the command type, the
 * looked-up data type, the message and the rebuilt whole command. decode reads one hex digit at a
 * fixed offset to pick a CommandType. For a RESPONSE it either drops a leading 40-character packet
 * and decodes the rest again, or decodes the string in place. dealCommand parses the package, its
 * global identity and its operation codes, and getDataType routes on the identity's line value to
 * one of three lookup tables. Those tables match identity prefixes and two-character operation
 * codes, and any combination they do not match yields ReceivedDataType.ERROR.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.CommandPkgInfo;
import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.OpCodeInfo;
import com.rentefen.smartlight.command.type.CommandType;
import com.rentefen.smartlight.command.type.ReceivedDataType;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * Holds no state: every method is static and they share only the constant offset, so calls need no
 * particular order.
 */
public class CommandDecoder
{
    /**
     * Zero-based index of the single hex digit that selects the CommandType. A command needs
     * at least 29 characters for this digit to be read.
     */
    private static final int POSITION_COMMAND_TYPE = 28;
    /**
     * 解析数据
     */
    public static ReceivedData decode(String command) {
        // Stays null only for a null or empty command, so callers get null rather than a
        // ReceivedData in that case.
        ReceivedData data = null;
        if ( !StringUtil.isEmpty(command) ) {
            CommandType cmdType = getCommandType(command);
            // RESPONSE alone goes through the stuck-packet check. RESULT, EVENT and ERROR are
            // decoded in place with the parsed type kept, and any other type gets a ReceivedData
            // with only its command type set.
            switch (cmdType) {
                case RESPONSE:
                    data = dealStickPackage(cmdType , command);
                    break;
                case RESULT:
                    data = dealCommand(cmdType , command);
                    break;
                case EVENT:
                    data = dealCommand(cmdType , command);
                    break;
                case ERROR:
                    data = dealCommand(cmdType , command);
                    break;
                default:
                    // Data type, message and command string are left unset on this path.
                    data = emptyData(cmdType);
                    break;
            }
        }

        // Every branch above builds a new object or recurses on a non-empty remainder, so only the
        // empty-input case returns null.
        return data;
    }

    /**
     * Builds a ReceivedData carrying only the given command type, for types that have no decoding
     * branch.
     */
    private static ReceivedData emptyData(CommandType cmdType) {
        ReceivedData rd = new ReceivedData();
        rd.setCommandType(cmdType);
        return rd;
    }

    /**
     * 获取指令类型
     */
    private static CommandType getCommandType( String command )
    {
        CommandType type;
        if ( !StringUtil.isEmpty(command) ) {
            // The character is parsed as one hex digit. A string of 28 characters or fewer throws
            // StringIndexOutOfBoundsException.
            int type1 = Integer.parseInt(String.valueOf(command.charAt(POSITION_COMMAND_TYPE)), 16);
            // Turning the parsed integer into a CommandType is left to CommandType.valueOf; for
            // example a character 'A' at that index parses to 10.
            type=CommandType.valueOf(type1);
        }
        else {
            type = CommandType.ERROR;
        }
        return type;
    }

    /**
     * 解析粘包：超过40个字符时只解析后面的部分
     */
    private static ReceivedData dealStickPackage( CommandType commandType , String command )
    {
        ReceivedData data;
        // A string of exactly 40 characters or fewer is treated as a single packet and decoded as
        // RESPONSE. For an 80-character input, the first 40 characters are dropped and characters
        // 40 to 79 are decoded as a fresh command.
        if ( command.length() > 40 ) {
            String cmdPart2 = command.substring(40 , command.length());
            // The remainder goes back through decode, so its own type digit at index 28 of the
            // remainder (index 68 of the original) picks the branch. A remainder of 28 characters
            // or fewer throws when that digit is read, and a further RESPONSE still over 40
            // characters is split again.
            data = decode(cmdPart2);
        }
        else {
            // RESPONSE is passed as a constant, which equals the type decode already found on this
            // path.
            data = dealCommand(CommandType.RESPONSE , command);
        }
        return data;
    }

    /**
     * 解析数据指令
     */
    private static ReceivedData dealCommand( CommandType commandType , String command )
    {
        // CommandPkgInfo splits the raw string into fields; the global identity and opcode fields
        // it exposes are parsed again into GidInfo and OpCodeInfo before the table lookup.
        CommandPkgInfo cmdPkg = CommandPkgInfo.fromCommand(command);
        //全局标识：系统分类、目标设备ID、二级设备ID
        GidInfo gidInfo = GidInfo.fromHexStr(cmdPkg.getGlobalIdentity());
        //一级操作码、二级操作码
        OpCodeInfo opCodeInfo = OpCodeInfo.fromHexStr(cmdPkg.getOpCode());
        /*查找出此次数据所对应的类型*/
        ReceivedDataType dataType = getDataType(gidInfo.getLine(),gidInfo.getPrimaryId() ,
                gidInfo.getSecondaryId() , opCodeInfo.getPrimaryOpId() , opCodeInfo.getSecondaryOpId());
        // The result combines the package message, the looked-up data type, the caller's command
        // type and the whole command rebuilt by cmdPkg.toHexStr(), so the stored string comes from
        // the parsed package rather than from the raw parameter.
        ReceivedData receivedData = new ReceivedData();
        receivedData.setData(cmdPkg.getMessage());
        receivedData.setDataType(dataType);
        receivedData.setCommandType(commandType);
        receivedData.setHoleCommandStr(cmdPkg.toHexStr());
        return receivedData;
    }

    /**
     * 根据系统分类、目标设备ID、二级设备ID、一级及二级操作码获取数据类型
     */
    private static ReceivedDataType getDataType(int line , String primaryId , String secondaryId , String priOpCode , String secOpCode)
    {
        return line <= 3 ? getDaliType(primaryId , secondaryId , priOpCode , secOpCode) :
            (line == 6 ? getAreaType(secondaryId , priOpCode , secOpCode) : (
                    line == 7 ? getLcuType(priOpCode , secOpCode) : ReceivedDataType.ERROR
            ));
    }
    /**
     * Matches primaryId and secondaryId as digit strings by prefix in a fixed order: the first
     * prefix branch that matches decides the opcode table, and an unmatched opcode pair there
     * returns ERROR without trying later branches. primaryId needs at least 4 characters unless it
     * starts with 00, and secondaryId needs at least 2 in branches that take its prefix, or
     * substring throws.
     */
    private static ReceivedDataType getDaliType(String primaryId , String secondaryId , String priOpCode , String secOpCode)
    {
        //控制设备
        if ( primaryId.substring(0 , 2).equals("00") ) {
            // Prefix 00 is tested before every other branch; primary opcodes 00, 07, 08 and 09
            // each accept only the secondary codes listed.
            if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                return ReceivedDataType.CONTROL_DEVICE_QUERY;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                return ReceivedDataType.CONTROL_DEVICE_SETTING;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("02") ) {
                return ReceivedDataType.CONTROL_DEVICE_WATTAGE_TRACK;
            }
            if ( priOpCode.equals("07") && secOpCode.equals("00") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE6_LED_QUERY;
            }

            if ( priOpCode.equals("07") && secOpCode.equals("01") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE6_LED_SETTING;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("00") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_QUERY;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("01") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_SETTING;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("04") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_TEMP_QUERY;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("05") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_TEMP_SETTING;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("08") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_RGBW_QUERY;
            }
            if ( priOpCode.equals("09") && secOpCode.equals("09") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE8_COLORFUL_RGBW_SETTING;
            }
            if ( priOpCode.equals("08") && secOpCode.equals("00") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE7_SWITCH_QUERY;
            }
            if ( priOpCode.equals("08") && secOpCode.equals("01") ) {
                return ReceivedDataType.CONTROL_DEVICE_TYPE7_SWITCH_SETTING;
            }
        }
        else if ( primaryId.substring(0 , 4).equals("0100") ) {
            // Reached only when primaryId does not start with 00; for example 01001010 lands here,
            // while 01011010 skips every branch below and returns ERROR.
            if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                return ReceivedDataType.CONTROL_DEVICE_GROUP_QUERY;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                return ReceivedDataType.CONTROL_DEVICE_GROUP_SETTING;
            }
        }
        else if ( !primaryId.equals("01111110") && !primaryId.equals("01111111") ) {
            // Reached only when primaryId is neither 01111110 nor 01111111, which both fall
            // through to ERROR; the 10 prefix then splits on secondaryId.
            if ( primaryId.substring(0 , 2).equals("10") ) {
                // secondaryId is compared whole against the seven-character value here, so a
                // string with an extra character fails this test and moves on to the 00 prefix
                // check.
                if ( secondaryId.equals("1111110") ) {
                    if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                        return ReceivedDataType.CONTROL_EQUIPMENT_QUERY;
                    }
                    if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                        return ReceivedDataType.CONTROL_EQUIPMENT_SETTING;
                    }
                }
                else if ( secondaryId.substring(0 , 2).equals("00") ) {
                    if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                        return ReceivedDataType.INSTANCE_QUERY;
                    }
                    if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                        return ReceivedDataType.INSTANCE_SETTING;
                    }
                    if ( priOpCode.equals("01") && secOpCode.equals("00") ) {
                        return ReceivedDataType.INSTANCE_TYPE1_BUTTON_SWITCH_QUERY;
                    }
                    if ( priOpCode.equals("01") && secOpCode.equals("01") ) {
                        return ReceivedDataType.INSTANCE_TYPE1_BUTTON_SWITCH_SETTING;
                    }
                    if ( priOpCode.equals("03") && secOpCode.equals("00") ) {
                        return ReceivedDataType.INSTANCE_TYPE3_DETECTOR_QUERY;
                    }
                    if ( priOpCode.equals("03") && secOpCode.equals("01") ) {
                        return ReceivedDataType.INSTANCE_TYPE3_DETECTOR_SETTING;
                    }
                    if ( priOpCode.equals("04") && secOpCode.equals("00") ) {
                        return ReceivedDataType.INSTANCE_TYPE4_LIGHT_SENSOR_QUERY;
                    }
                    if ( priOpCode.equals("04") && secOpCode.equals("01") ) {
                        return ReceivedDataType.INSTANCE_TYPE4_LIGHT_SENSOR_SETTING;
                    }
                }
            }
            else if ( primaryId.substring(0 , 3).equals("110") ) {
                // Prefix 110 ignores secondaryId and accepts only opcode 00 with secondary 00 or
                // 01.
                if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                    return ReceivedDataType.CONTROL_EQUIPMENT_GROUP_QUERY;
                }
                if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                    return ReceivedDataType.CONTROL_EQUIPMENT_GROUP_SETTING;
                }
            }
            else if ( primaryId.equals("11111111") && secondaryId.substring(0 , 2).equals("01") ) {
                // primaryId must equal 11111111 exactly and secondaryId must start with 01; the
                // opcode pairs accepted match those of the instance table above.
                if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                    return ReceivedDataType.INSTANCE_GROUP_QUERY;
                }
                if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                    return ReceivedDataType.INSTANCE_GROUP_SETTING;
                }
                if ( priOpCode.equals("01") && secOpCode.equals("00") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE1_BUTTON_SWITCH_QUERY;
                }
                if ( priOpCode.equals("01") && secOpCode.equals("01") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE1_BUTTON_SWITCH_SETTING;
                }
                if ( priOpCode.equals("03") && secOpCode.equals("00") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE3_DECETOR_QUERY;
                }
                if ( priOpCode.equals("03") && secOpCode.equals("01") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE3_DECETOR_SETTING;
                }
                if ( priOpCode.equals("04") && secOpCode.equals("00") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE4_LIGHT_SENSOR_QUERY;
                }
                if ( priOpCode.equals("04") && secOpCode.equals("01") ) {
                    return ReceivedDataType.INSTANCE_GROUP_TYPE4_LIGHT_SENSOR_SETTING;
                }
            }
        }
        // Reached for any identity prefix or opcode pair not matched above, including a matched
        // prefix with an unlisted opcode pair.
        return ReceivedDataType.ERROR;
    }

    private static ReceivedDataType getAreaType(String secondaryId , String priOpCode , String secOpCode)
    {
        // The prefix is taken before any comparison, so a secondaryId shorter than 4 characters
        // throws even when it would have matched nothing.
        String sIdPrefix = secondaryId.substring(0 , 4);
        // The full value 11111111 is tested first, and all its opcodes use primary 00 with
        // secondary 00 to 06.
        if ( secondaryId.equals("11111111") ) {
            if ( priOpCode.equals("00") && secOpCode.equals("00") ) {
                return ReceivedDataType.AREA_QUERY;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("01") ) {
                return ReceivedDataType.AREA_SETTING;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("02") ) {
                return ReceivedDataType.AREA_CONTROL_DEVICE_INSTANCE_QUERY;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("03") ) {
                return ReceivedDataType.AREA_CONTROL_DEVICE_INSTANCE_SETTING;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("04") ) {
                return ReceivedDataType.AREA_CURRENT_WORK_MODE_QUERY;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("05") ) {
                return ReceivedDataType.AREA_CURRENT_WORK_MODE_SETTING;
            }
            if ( priOpCode.equals("00") && secOpCode.equals("06") ) {
                return ReceivedDataType.AREA_SCENE_PREVIEW;
            }
        }
        else if ( sIdPrefix.equals("0100") ) {
            // Each prefix owns one primary opcode: 0100 uses 01, 0010 uses 02 and 0000 uses 03.
            // For example secondaryId 00101100 with opcodes 02/01 gives AREA_SCHEDULE_SETTING,
            // while the same id with 03/00 gives ERROR.
            if ( priOpCode.equals("01") && secOpCode.equals("00") ) {
                return ReceivedDataType.AREA_WORK_MODE_QUERY;
            }
            if ( priOpCode.equals("01") && secOpCode.equals("01") ) {
                return ReceivedDataType.AREA_WORK_MODE_SETTING;
            }
        }
        else if ( sIdPrefix.equals("0010") ) {
            if ( priOpCode.equals("02") && secOpCode.equals("00") ) {
                return ReceivedDataType.AREA_SCHEDULE_QUERY;
            }
            if ( priOpCode.equals("02") && secOpCode.equals("01") ) {
                return ReceivedDataType.AREA_SCHEDULE_SETTING;
            }
        }
        else if ( sIdPrefix.equals("0000") ) {
            if ( priOpCode.equals("03") && secOpCode.equals("00") ) {
                return ReceivedDataType.AREA_SCENE_QUERY;
            }
            if ( priOpCode.equals("03") && secOpCode.equals("01") ) {
                return ReceivedDataType.AREA_SCENE_LUMEN_OUTPUT_QUERY;
            }
            if ( priOpCode.equals("03") && secOpCode.equals("02") ) {
                return ReceivedDataType.AREA_SCENE_SETTING;
            }
            if ( priOpCode.equals("03") && secOpCode.equals("03") ) {
                return ReceivedDataType.AREA_SCENE_LUMEN_OUTPUT_SETTING;
            }
        }
        // Unmatched prefixes, and matched prefixes with other opcode pairs, end here.
        return ReceivedDataType.ERROR;
    }
    private static ReceivedDataType getLcuType(String priOpCode , String secOpCode)
    {
        // The chain is tested top to bottom and compares opcodes case-sensitively as two-character
        // strings, so secondary codes above 09 must be upper-case hex: 0A gives BUS_TEST but 0a
        // gives ERROR. Primary 00 covers secondary 00 to 0F, primary 01 covers 00 and 01, and
        // every other pair gives ERROR.
        return priOpCode.equals("00") && secOpCode.equals("00") ? ReceivedDataType.HEART :
                //获取本控制器信息 查询
                priOpCode.equals("00") && secOpCode.equals("01") ? ReceivedDataType.QUERY_LCU :
                        //设置本控制器信息 设置
                        priOpCode.equals("00") && secOpCode.equals("02") ? ReceivedDataType.SET_LCU :
                                //LCU重启
                                priOpCode.equals("00") && secOpCode.equals("03") ? ReceivedDataType.RESET_REBOOT_LCU :
                                        //查询DALI设备 查询
                                        priOpCode.equals("00") && secOpCode.equals("04") ? ReceivedDataType.QUERY_DALI :
                                                //分配DALI设备 设置
                                                priOpCode.equals("00") && secOpCode.equals("05") ? ReceivedDataType.ASSIGN_DALI :
                                                        //查询DALI设备所属组信息 查询
                                                        priOpCode.equals("00") && secOpCode.equals("06") ? ReceivedDataType.QUERY_DALI_GROUP :
                                                                //分配DALI设备所属组信息 设置
                                                                priOpCode.equals("00") && secOpCode.equals("07") ? ReceivedDataType.ASSIGN_DALI_GROUP :
                                                                        //查询区域信息 查询
                                                                        priOpCode.equals("00") && secOpCode.equals("08") ? ReceivedDataType.QUERY_AREA :
                                                                                //设置区域信息 设置
                                                                                priOpCode.equals("00") && secOpCode.equals("09") ? ReceivedDataType.SET_AREA :
                                                                                        //总线测试
                                                                                        priOpCode.equals("00") && secOpCode.equals("0A") ? ReceivedDataType.BUS_TEST :
                                                                                                //设备识别
                                                                                                priOpCode.equals("00") && secOpCode.equals("0B") ? ReceivedDataType.DEVICE_EQUIPMENT_IDENTIFY :
                                                                                                        //密码设置 设置
                                                                                                        priOpCode.equals("00") && secOpCode.equals("0C") ? ReceivedDataType.SET_PASSWORD :
                                                                                                                //权限验证 验证
                                                                                                                priOpCode.equals("00") && secOpCode.equals("0D") ? ReceivedDataType.PRIVILEGE_VERIFY :
                                                                                                                        //权限退出 返回
                                                                                                                        priOpCode.equals("00") && secOpCode.equals("0E") ? ReceivedDataType.PRIVILEGE_QUIT :
                                                                                                                                //事件推送-节点阻塞 推送
                                                                                                                                priOpCode.equals("00") && secOpCode.equals("0F") ? ReceivedDataType.EVENT_BLOCK_NODE :
                                                                                                                                        //事件推送-LCU状态 推送
                                                                                                                                        priOpCode.equals("01") && secOpCode.equals("00") ? ReceivedDataType.EVENT_LCU_STATE :
                                                                                                                                                //事件推送-节点故障 推送
                                                                                                                                                priOpCode.equals("01") && secOpCode.equals("01") ? ReceivedDataType.EVENT_NODE_FAULT :
                                                                                                                                                        ReceivedDataType.ERROR;
    }
}
