package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.commandparam.AreaQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneElementParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneGearLevelParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneLumenOutputQueryParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaSceneParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaScheduleParam;
import com.rentefen.smartlight.command.dto.commandparam.AreaWorkModeParam;
import com.rentefen.smartlight.command.dto.commandparam.DeviceInstanceQueryParam;
import com.rentefen.smartlight.command.type.ScenePreviewActionType;
import com.rentefen.smartlight.command.type.WorkModeType;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域指令
 */
public class AreaCommand extends BaseCommand {

	//区域属于一级虚拟设备
	public static final String PRIMARY_ID_PRIFIX_AREA = "0";

	//区域级指令的二级地址，区域是固定二级地址
	public static final String SECONDARY_ID_AREA_COMPONENT = "11111111";

	//区域模式指令的二级地址前缀
	public static final String SECONDARY_ID_PREFIX_MODE = "0100";

	//区域调度指令的二级地址前缀
	public static final String SECONDARY_ID_PREFIX_SCHEDULE = "0010";

	//区域场景指令的二级地址前缀
	public static final String SECONDARY_ID_PREFIX_SCENE = "0000";

	// 区域一级虚拟设备指令
	public static final String COMMAND_PRIMARY_AREA_MODE_OPCODE = "01";
	/**
	 * Primary opcodes for element-addressed commands. Mode builders use COMMAND_PRIMARY_OPCODE_1,
	 * which has the same value as the mode opcode; schedule and scene builders use these constants
	 * directly.
	 */
	public static final String COMMAND_PRIMARY_AREA_SCHEDULE_OPCODE = "02";
	public static final String COMMAND_PRIMARY_AREA_SCENE_OPCODE = "03";

	//区域基础指令
	public static final String COMMAND_SECONDARY_AREA_QUERY = "00";
	/**
	 * These secondary opcodes are sent under primary opcode "00" with the fixed area secondary
	 * address. The same values are reused under other primary opcodes, so a secondary value alone
	 * does not identify a command.
	 */
	public static final String COMMAND_SECONDARY_AREA_SETTING = "01";
	public static final String COMMAND_SECONDARY_AREA_CONTROL_DEVICE_INSTANCE_QUERY = "02";
	public static final String COMMAND_SECONDARY_AREA_CONTROL_DEVICE_INSTANCE_SETTING = "03";

	//区域基础模式指令
	public static final String COMMAND_SECONDARY_AREA_MODE_QUERY = "04";
	public static final String COMMAND_SECONDARY_AREA_MODE_SETTING = "05";

	//场预览指令
	public static final String COMMAND_SECONDARY_SCENE_PREVIEW_SETTING = "06";

	//区域模式、调度元素查询及设置指令
	public static final String COMMAND_SECONDARY_AREA_ELEMENT_QUERY = "00";
	/**
	 * These equal COMMAND_SECONDARY_AREA_QUERY and COMMAND_SECONDARY_AREA_SETTING. Only the
	 * primary opcode and the element secondary address sent with them tell the commands apart.
	 */
	public static final String COMMAND_SECONDARY_AREA_ELEMENT_SETTING = "01";

	//区域场景指令
	public static final String COMMAND_SECONDARY_AREA_SCENE_SETTING = "02";
	/**
	 * Under scene primary opcode "03", "01" is the lumen output query, while the same value is
	 * element setting under the schedule and mode opcodes. The scene query itself uses "00" and
	 * the scene setting uses "02".
	 */
	public static final String COMMAND_SECONDARY_AREA_SCENE_LAMP_LUMEN_OUTPUT_QUERY = "01";
	public static final String COMMAND_SECONDARY_AREA_SCENE_LAMP_LUMEN_OUTPUT_SETTING = "03";

	public static final String MAP_KEY_CLOCK = "clock";
	public static final String MAP_KEY_SCENE = "scene";

	private static final String ELEMENT_TYPE_MODE = "2";

	private static final String ELEMENT_TYPE_SCHEDULE = "1";

	private static final String ELEMENT_TYPE_SCENE = "0";

	/**
	 * Filler for unused 4-character slots: the six Monday to Saturday slots in fixed mode, and the
	 * scene half of each padding entry in a schedule.
	 */
	private static final String UNSET_VALUE = "FFFE";

	//////////////////////////////////////////////////////

	// 获取区域GID信息、查询区域指令
	public static GidInfo createAreaGid(int lcuId, int areaId) {
		return createGid(lcuId, 6, createPriAddr(areaId), createSecAddr());
	}

	public static byte[] createQueryAreaCmd(int lcuId, int areaId) {
		// Area-level commands share primary opcode "00" and the fixed secondary address; only the
		// secondary opcode differs. Calling without params hands an empty varargs array on, not
		// null.
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_QUERY);
	}

	// 区域修改
	public static byte[] createSettingElementCmd(int lcuId, int areaId, String... param) {
		// param strings pass unchanged to BaseCommand, which wraps them with
		// DataCreator.createData and sizes the opcode from the resulting data length.
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_SETTING, param);
	}

	// 控制设备指令
	public static byte[] createQueryDeviceAndInstanceInAreaCmd(int lcuId, int areaId) {
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_CONTROL_DEVICE_INSTANCE_QUERY);
	}

	public static byte[] createSettingDeviceAndInstanceInAreaCmd(int lcuId, int areaId, String... param) {
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_CONTROL_DEVICE_INSTANCE_SETTING, param);
	}

	// 切换区域模式
	public static byte[] createQueryModeCmd(int lcuId, int areaId) {
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_MODE_QUERY);
	}

	/**
	 * Sets the area's working mode through the area-level address with secondary "05".
	 * createSettingAreaModeCmd below instead addresses one mode element under primary opcode "01".
	 */
	public static byte[] creatSettingAreaModeCmd(int lcuId, int areaId, String... param) {
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0, COMMAND_SECONDARY_AREA_MODE_SETTING, param);
	}

	//场预览
	public static byte[] createPreviewSceneCmd(int lcuId, int areaId, String... param) {
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(), COMMON_SN, COMMAND_PRIMARY_OPCODE_0,
				COMMAND_SECONDARY_SCENE_PREVIEW_SETTING, param);
	}

	public static ScenePreviewActionType decodePreviewSceneParam(String data) {
		ScenePreviewActionType type = ScenePreviewActionType.UNKNOW;
		if (!StringUtil.isEmpty(data)) {
			subStr(data, 4, 8);
			// The action value comes from characters 16 to 20 and is mapped by
			// ScenePreviewActionType.valueOf. Empty data skips parsing and yields UNKNOW.
			int sceneAction = toNumber(data, 16, 20);
			type = ScenePreviewActionType.valueOf(sceneAction);
		}
		return type;
	}

	// 获取区域GID信息、切换区域模式指令
	public static GidInfo createModeGid(int lcuId, int areaId, int modeId) {
		// The secondary address comes from GidInfo.createSecondaryId with the mode prefix, the
		// mode id and the four-digit area secondary format.
		return createGid(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_MODE, modeId));
	}

	public static byte[] createQueryAreaModeCmd(int lcuId, int areaId, int modeId) {
		// Primary opcode 1 has the same value as COMMAND_PRIMARY_AREA_MODE_OPCODE. With secondary
		// "00" it queries the single mode element addressed by modeId.
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_MODE, modeId), COMMON_SN, COMMAND_PRIMARY_OPCODE_1,
				COMMAND_SECONDARY_AREA_QUERY);
	}

	public static byte[] createSettingAreaModeCmd(int lcuId, int areaId, int modeId, String... param) {
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_MODE, modeId), COMMON_SN, COMMAND_PRIMARY_OPCODE_1,
				COMMAND_SECONDARY_AREA_ELEMENT_SETTING, param);
	}

	// 获取区域GID信息、切换区域调度指令
	public static GidInfo createScheduleGid(int lcuId, int areaId, int scheduleId) {
		return createGid(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCHEDULE, scheduleId));
	}

	public static byte[] createQueryAreaScheduleCmd(int lcuId, int areaId, int scheduleId) {
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCHEDULE, scheduleId), COMMON_SN, COMMAND_PRIMARY_AREA_SCHEDULE_OPCODE,
				COMMAND_SECONDARY_AREA_ELEMENT_QUERY);
	}

	/**
	 * 区域调度序列修改，一个调度内有 36 组 clock + scene
	 */
	public static byte[] createSettingAreaScheduleCmd(int lcuId, int areaId, int scheduleId, String... param) {
		// createScheduleParam produces a 432-character string of 36 clock and scene entries. This
		// is the same layout decodeAreaScheduleQueryQueryParam reads.
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCHEDULE, scheduleId), COMMON_SN,
				COMMAND_PRIMARY_AREA_SCHEDULE_OPCODE, COMMAND_SECONDARY_AREA_ELEMENT_SETTING, param);
	}

	// 获取区域GID信息、获取/修改区域场景指令
	public static GidInfo createSceneGid(int lcuId, int areaId, int sceneId) {
		return createGid(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCENE, sceneId));
	}

	public static byte[] createQueryAreaSceneCmd(int lcuId, int areaId, int sceneId) {
		// Scene queries reuse the area query value "00" under scene primary opcode "03".
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCENE, sceneId), COMMON_SN, COMMAND_PRIMARY_AREA_SCENE_OPCODE,
				COMMAND_SECONDARY_AREA_QUERY);
	}

	public static byte[] createQueryAreaSceneLumenOutputCmd(int lcuId, int areaId, int sceneId) {
		return createBasicControlCmd(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCENE, sceneId), COMMON_SN, COMMAND_PRIMARY_AREA_SCENE_OPCODE,
				COMMAND_SECONDARY_AREA_SCENE_LAMP_LUMEN_OUTPUT_QUERY);
	}

	public static byte[] createSettingAreaSceneCmd(int lcuId, int areaId, int sceneId, String... param) {
		// createAreaSceneParam yields the two strings, member count then concatenated members, in
		// the order decodeAreaSceneQueryParam reads them.
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCENE, sceneId), COMMON_SN, COMMAND_PRIMARY_AREA_SCENE_OPCODE,
				COMMAND_SECONDARY_AREA_SCENE_SETTING, param);
	}

	public static byte[] createSettingAreaSceneLumenOutputCmd(int lcuId, int areaId, int sceneId, String... param) {
		return createBasicControlCmdWithParam(lcuId, 6, createPriAddr(areaId), createSecAddr(SECONDARY_ID_PREFIX_SCENE, sceneId), COMMON_SN, COMMAND_PRIMARY_AREA_SCENE_OPCODE,
				COMMAND_SECONDARY_AREA_SCENE_LAMP_LUMEN_OUTPUT_SETTING, param);
	}

	private static String createPriAddr(int addr) {
		// Passes the area prefix, the id and the six-digit area format to GidInfo.createPrimaryId.
		// Every builder in this class takes its primary address from here.
		return GidInfo.createPrimaryId(PRIMARY_ID_PRIFIX_AREA, addr, AREA_ADDRESS_FROMAT);
	}

	private static String createSecAddr() {
		return SECONDARY_ID_AREA_COMPONENT;
	}

	//////////////////////////////////////////////////////

	private static String createSecAddr(String prefix, int elementId) {
		return GidInfo.createSecondaryId(prefix, elementId, AREA_SECONDARY_ID_FORMAT);
	}

	//////////////////////////////////////////////////////

	public static AreaQueryParam decodeAreaQueryParam(String data) {
		AreaQueryParam param = null;
		if (!StringUtil.isEmpty(data)) {
			param = new AreaQueryParam();
			// The layout holds three 4-character fields at offsets 4, 16 and 28, a 12-character
			// stride. Each is stored both as an address through getAddress and as raw hex.
			param.setWorkType(getAddress(data, 4, 8));
			param.setWorkTypeHexStr(subStr(data, 4, 8));
			param.setSchedule(getAddress(data, 16, 20));
			param.setScheduleHexStr(subStr(data, 16, 20));
			param.setScene(getAddress(data, 28, 32));
			param.setSceneHexStr(subStr(data, 28, 32));
		}
		return param;
	}

	public static DeviceInstanceQueryParam decodeControlDeviceInstanceQueryParam(String data) {
		DeviceInstanceQueryParam param = null;
		if (!StringUtil.isEmpty(data)) {
			param = new DeviceInstanceQueryParam();
			// Three blocks are separated by 8-character gaps. The first 16 characters split into 4
			// addresses of 4, the next 64 into 4 addresses of 16, and the last 256 into 32
			// instance entries of 8.
			param.setControlDeviceGroup(toStringAddressArray(subStr(data, 4, 20), 4));
			param.setControlDeviceGroupHexStr(subStr(data, 4, 20));
			param.setControlDeivce(toStringAddressArray(subStr(data, 28, 92), 4));
			param.setControlDeivceHexStr(subStr(data, 28, 92));
			param.setInstanceGroup(toStringArray(subStr(data, 100, 356), 32));
			param.setInstanceGroupHexStr(subStr(data, 100, 356));
		}
		return param;
	}

	public static int decodeModeQueryParam(String data) {
		// Returns -1 for empty data; otherwise returns the value of characters 4 to 8.
		return !StringUtil.isEmpty(data) ? toNumber(data, 4, 8) : -1;
	}

	public static AreaWorkModeParam decodeAreaModeQueryParam(String data) {
		AreaWorkModeParam param = null;
		if (!StringUtil.isEmpty(data)) {
			param = new AreaWorkModeParam();
			// The first field selects the mode. Characters 16 to 20 are the fixed scene id only in
			// FIXED_MODE and the Sunday schedule otherwise; Monday to Saturday follow at a
			// 12-character stride from 28.
			WorkModeType wt = WorkModeType.valueOf(toNumber(data, 4, 8));
			param.setWorkMode(wt);
			if (wt == WorkModeType.FIXED_MODE) {
				param.setFixedModeSceneId(toNumber(data, 16, 20));
			} else {
				param.setSundaySchedule(toNumber(data, 16, 20));
			}
			param.setMondaySchedule(toNumber(data, 28, 32));
			param.setTuesdaySchedule(toNumber(data, 40, 44));
			param.setWensdaySchedule(toNumber(data, 52, 56));
			param.setThursdaySchedule(toNumber(data, 64, 68));
			param.setFridaySchedule(toNumber(data, 76, 80));
			param.setSaturdaySchedule(toNumber(data, 88, 92));
			// Characters 100 to 132 hold four mode switch entries of 8 characters each.
			param.setModeSwitch(toStringArray(subStr(data, 100, 132), 4));
			param.setModeSwitchHexStr(subStr(data, 100, 132));
		}
		return param;
	}

	public static List<AreaScheduleParam> decodeAreaScheduleQueryQueryParam(String data) {
		if (!StringUtil.isEmpty(data)) {
			List<AreaScheduleParam> list = new ArrayList<>();
			// Characters 4 to 436 are 432 characters cut into 36 entries of 12. Each entry is an
			// 8-character clock read as a long, then a 4-character scene id.
			String[] settingArr = toStringArray(subStr(data,4,436), 36);
			for (int i = 0; i < settingArr.length ; i++) {
				long sec = toBigNumber(settingArr[i], 0, 8);
				int scene = toNumber(settingArr[i], 8, 12);
				AreaScheduleParam asp = new AreaScheduleParam();
				asp.setClock(sec);
				asp.setScene(scene);
				list.add(asp);
			}
			return list;
		}
		return null;
	}

	public static AreaSceneParam decodeAreaSceneQueryParam(String data) {

		AreaSceneParam param = null;
		if (!StringUtil.isEmpty(data)) {
			param = new AreaSceneParam();
			// The member count at 4 to 8 decides how the rest is cut. With a count of 0, no member
			// list is set at all.
			int sceneMemberCount = toNumber(data, 4, 8);
			param.setSceneMemberCount(sceneMemberCount);

			if(sceneMemberCount > 0){
				// Members run from character 16 to four characters before the end and are split
				// into count equal slices. Each slice is read as six 8-character fields, so a full
				// slice is 48 characters; e.g. count 2 and data length 116 give 96 characters, two
				// slices of 48.
				String sceneMemberStr = subStr(data,16,data.length()-4);
				String[] sceneMemberArr = toStringArray(sceneMemberStr,sceneMemberCount);

				List<AreaSceneElementParam> lt = new ArrayList<>();
				for (int i = 0; i < sceneMemberArr.length ; i++) {
					String elementStr = sceneMemberArr[i];
					AreaSceneElementParam aseParam = new AreaSceneElementParam();
					aseParam.setGear(subStr(elementStr,0,8));
					aseParam.setLevel(subStr(elementStr,8,16));
					aseParam.setButtonSwitch(subStr(elementStr,16,24));
					aseParam.setRotary(subStr(elementStr,24,32));
					aseParam.setOccupy(subStr(elementStr,32,40));
					aseParam.setLight(subStr(elementStr,40,48));
					lt.add(aseParam);
				}
				param.setSceneMemberList(lt);
			}
		}
		return param;
	}

	public static AreaSceneLumenOutputQueryParam decodeAreaSceneLumenOutputParam(String data) {

		if (!StringUtil.isEmpty(data)) {
			AreaSceneLumenOutputQueryParam param = new AreaSceneLumenOutputQueryParam();
			// Characters 4 to 12 are the 8-character device group GID.
			param.setDeviceGroupGid(subStr(data,4,12));
			String gearLevelStr = subStr(data, 20, data.length() - 4);
			// Each entry is 12 characters, an 8-character gear GID plus a 4-character level, so
			// the count is the middle part's length divided by 12. E.g. data length 48 leaves
			// characters 20 to 44, which is 24 characters and two entries.
			String[] gearLevelArr = toStringArray(gearLevelStr, gearLevelStr.length()/12);
			List<AreaSceneGearLevelParam> lt = new ArrayList<>();

			for (int i = 0; i < gearLevelArr.length ; i++) {
				String gearLevel = gearLevelArr[i];
				AreaSceneGearLevelParam asglParam = new AreaSceneGearLevelParam();
				asglParam.setGearGid(subStr(gearLevel,0,8));
				asglParam.setLevel(subStr(gearLevel,8,12));
				lt.add(asglParam);
			}
			param.setGearLevelList(lt);
			return param;
		}
		return null;
	}


	public static String createScheduleParam(List<AreaScheduleParam> lt) {
		// A schedule always has 36 entries; a longer list is cut to its first 36.
		final int paramLen = 36 ;

		StringBuilder sb = new StringBuilder();
		int len = lt.size();
		if(len > paramLen)
			len = paramLen;

		for (int i = 0 ; i < len; i++) {
			AreaScheduleParam asp = lt.get(i);
			// The clock is formatted with "%08X" to match the 8-character clock the schedule
			// decoder reads.
			String clockHexStr = Methods.numberToStrWithFormat(asp.getClock(), "%08X");
			sb.append(clockHexStr);
			String sceneHexStr = Methods.numberToHexStr(asp.getScene());
			sb.append(sceneHexStr);
		}

		// 不足 36 组时用空调度补齐
		int emeptyParamLen =  paramLen - len;
		// Missing entries are filled with a zero clock and UNSET_VALUE as the scene; e.g. a
		// 30-entry list gets 6 fillers.
		if(emeptyParamLen > 0){
			for (int i = 0; i < emeptyParamLen ; i++) {
				sb.append("00000000" + UNSET_VALUE);
			}
		}
		return sb.toString();
	}

	public static String[] createWorkModeParam(AreaWorkModeParam awmp) {
		// Nine slots follow the order the mode decoder reads: mode, Sunday or scene, Monday to
		// Saturday, then mode switch. A null argument returns nine nulls, and a mode other than
		// FIXED_MODE or WEEKLY_MODE leaves slots 1 to 7 null.
		String[] param = new String[9];
		if (awmp != null) {
			param[0] = Methods.numberToHexStr(awmp.getWorkMode().value());

			if (awmp.getWorkMode() == WorkModeType.FIXED_MODE) {
				param[1] = Methods.numberToHexStr(awmp.getFixedModeSceneId());
				param[2] = UNSET_VALUE;
				param[3] = UNSET_VALUE;
				param[4] = UNSET_VALUE;
				param[5] = UNSET_VALUE;
				param[6] = UNSET_VALUE;
				param[7] = UNSET_VALUE;
			} else if (awmp.getWorkMode() == WorkModeType.WEEKLY_MODE) {
				param[1] = Methods.numberToHexStr(awmp.getSundaySchedule());
				param[2] = Methods.numberToHexStr(awmp.getMondaySchedule());
				param[3] = Methods.numberToHexStr(awmp.getTuesdaySchedule());
				param[4] = Methods.numberToHexStr(awmp.getWensdaySchedule());
				param[5] = Methods.numberToHexStr(awmp.getThursdaySchedule());
				param[6] = Methods.numberToHexStr(awmp.getFridaySchedule());
				param[7] = Methods.numberToHexStr(awmp.getSaturdaySchedule());
			}

			// Joins the mode switch array back into one string with Methods.stringArrayToString.
			param[8] = Methods.stringArrayToString(awmp.getModeSwitch());
		}
		return param;
	}

	public static String[] createAreaSceneParam(List<AreaSceneElementParam> lt) {
		// Slot 0 is the member count and slot 1 all members concatenated. Each member is in gear,
		// level, button switch, rotary, occupy, light order, as the scene decoder reads them.
		String[] param = new String[2];
		param[0] = Methods.numberToHexStr(lt.size());;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lt.size() ; i++) {
			AreaSceneElementParam asp = lt.get(i);
			String element = new StringBuilder().append(asp.getGear()).append(asp.getLevel())
					.append(asp.getButtonSwitch()).append(asp.getRotary()).append(asp.getOccupy()).append(asp.getLight()).toString();
			sb.append(element);
		}
		param[1] = sb.toString();
		return param;
	}

	/**
	 * 剔除一个GID 设备,返回剩余的新GID组
	 */
	public static String[] delGidFromGroup(String[] gidGroup, String gid ){
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < gidGroup.length; i++) {
			// The comparison ignores case and drops every entry equal to gid, not just the first;
			// kept entries are uppercased.
			String currentGid = gidGroup[i].toUpperCase();
			if(!currentGid.equals(gid.toUpperCase())){
				sb.append(currentGid + ",");
			}
		}

		// Kept entries are packed from index 0 into a new 32-slot group, and the other slots keep
		// the FFFFFFFE filler. At most 32 entries may remain. E.g. {"a1","B2"} without "A1" gives
		// "B2" followed by 31 fillers.
		String[] resultGroup =  createEmptyGidGroup();
		String gGroupStr = sb.toString();
		if(!StringUtil.isEmpty(gGroupStr)){
			String[] gGroup = sb.toString().split(",");
			for (int i = 0; i < gGroup.length; i++) {
				resultGroup[i] = gGroup[i];
			}
		}
		return resultGroup;
	}

	/**
	 * 创建一组空白集
	 */
	public static String[] createEmptyGidGroup(){
		// This is 32 entries of 8 characters, the same count and width
		// decodeControlDeviceInstanceQueryParam uses for the instance group.
		String[] emptyGid = new String[32];
		for (int i = 0; i < emptyGid.length; i++) {
			emptyGid[i] = "FFFFFFFE";
		}
		return emptyGid;
	}
}
