/*
 * Turns status and capability bytes reported for lighting devices into display text built from
 * localized resource strings. Each public method turns its hex argument into a bit string with
 * Methods.getNodeShortAddresss. It then walks the bits and hands each position to a private switch
 * that picks the matching text. The eight-bit state and Light7 methods put one description on each
 * line. The Type6 methods join descriptions with "、" and fall back to NO_ERROR when nothing is
 * set. All text comes through getString, so the application instance must be available before any
 * method or the static field is used.
 */
package com.rentefen.smartlight.lcu.state;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.command.type.DeviceType;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.StringUtil;

public class ControlDeviceState {

	/**
	 * Resolved once when the class is initialized, so the resource lookup through MyApplication
	 * must already work at that moment; it is the fallback text when a Type6 method finds no set
	 * bits.
	 */
	private static final String NO_ERROR = getString(R.string.nothing);
	private static final String EXIST = "1";

	/**
	 * 控制设备状态查询
	 * 
	 * @param stateHexStr 前8位分别对应8个状态位
	 */
	public static String getControlDeviceState(String stateHexStr) {

		StringBuilder sb = new StringBuilder();
		// substring(0, 8) throws StringIndexOutOfBoundsException if the bit string is shorter than
		// eight characters; positions beyond the eighth are never described.
		String binStr = Methods.getNodeShortAddresss(stateHexStr).substring(0,8);

		// Each of the eight positions adds exactly one newline-terminated line whether it is set
		// or clear, because getControlDeviceStateDesc has a case for every index from 0 to 7.
		for (int i = 0; i < binStr.length(); i++) {
			// 为1 表示存在
			if (binStr.charAt(i) == '1') {
				sb.append(getControlDeviceStateDesc(i, true) + "\n");

			} else {
				sb.append(getControlDeviceStateDesc(i, false) + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 各位支持情况的描述，跳过第1、2位
	 */
	public static String getLight7TZ(String stateHexStr) {

		StringBuilder sb = new StringBuilder();
		// Same eight-character cut as getControlDeviceState; with positions 1 and 2 skipped below,
		// six lines remain (0, 3, 4, 5, 6, 7).
		String binStr = Methods.getNodeShortAddresss(stateHexStr).substring(0,
				8);

		for (int i = 0; i < binStr.length(); i++) {
			if (i == 1 || i == 2) {
				continue;
			}
			// 为1 表示存在
			if (binStr.charAt(i) == '1') {
				// A set bit names the feature and a clear bit names it as missing; bit 5 always adds
				// an empty line.
				sb.append(getLight7StateDesc(i, true) + "\n");

			} else {
				sb.append(getLight7StateDesc(i, false) + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 各位类型的描述，跳过第5、6位
	 */
	public static String getLight7Type(String stateHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(stateHexStr).substring(0,
				8);

		// Unlike the other eight-bit loops, only set bits add a line here, so a value with none of
		// positions 0 to 4 or 7 set returns an empty string.
		for (int i = 0; i < binStr.length(); i++) {
			if (i == 5 || i == 6) {
				continue;
			}
			// 为1 表示存在
			if (binStr.charAt(i) == '1') {
				sb.append(getLight7TypeDesc(i) + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 各位状态的描述
	 */
	public static String getLight7State(String stateHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(stateHexStr).substring(0,
				8);

		// 检测到负载错误
		char destChar1 = binStr.charAt(0);
		// Positions 0 and 1 each add their line only when set; a clear bit adds nothing.
		if (destChar1 == '1') {
			sb.append(getString(R.string.jiancedaofuzaicuowu) + "\n");
		}

		// 被锁时检测到故障
		char destChar2 = binStr.charAt(1);
		if (destChar2 == '1') {
			sb.append(getString(R.string.bisuoshijiancedaoguzhang) + "\n");

		}

		// Positions 2 and 3 are read as a pair and always yield exactly one of four lines: 0/0
		// gives shangxingjietong, 0/1 xiaxingjietong, 1/0 shangxingguanduan, 1/1 xiaxingguanduan.
		// Positions 4 to 6 are not read at all.
		char destChar3 = binStr.charAt(2);
		char destChar4 = binStr.charAt(3);
		if (destChar3 == '0') {
			if (destChar4 == '0') {
				sb.append(getString(R.string.shangxingjietong) + "\n");

			} else {
				sb.append(getString(R.string.xiaxingjietong) + "\n");

			}
		} else {
			if (destChar4 == '0') {
				sb.append(getString(R.string.shangxingguanduan) + "\n");
			} else {
				sb.append(getString(R.string.xiaxingguanduan) + "\n");
			}
		}

		// 系统功率错误
		char destChar8 = binStr.charAt(7);
		// Position 7 adds the system power error line only when set.
		if (destChar8 == '1') {
			sb.append(getString(R.string.xitonggonglv_err) + "\n");
		}

		return sb.toString();
	}

	// 根据控制器状态位标号和结果，得到状态的描述
	// index : 控制器状态位，根据第几个状态位
	// isTrue : true表示,0,1中的1，即表示有效
	private static String getControlDeviceStateDesc(int index, boolean isTrue) {
		String stateStr = "";

		// Indexes 8 and above return an empty string; getControlDeviceStateDesc is only called
		// with 0 to 7.
		if (index >= 8) {
			return stateStr;
		}

		switch (index) {
		case 0:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.has) : getString(R.string.nothing))
					+ getString(R.string.guzhang);
			break;
		case 1:
			stateStr = getString(R.string.latern)
					+ (isTrue ? getString(R.string.has) : getString(R.string.nothing))
					+ getString(R.string.guzhang);
			break;
		case 2:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.yidianliang) : getString(R.string.ximie));
			break;
		case 3:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.alread_str) : getString(R.string.not_str))
					+ getString(R.string.chaoxian);
			break;
		case 4:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.zhengzai) : getString(R.string.not_str))
					+ getString(R.string.tiaoguang);
			break;
		case 5:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.fuweizhuangtai) : getString(R.string.weifuwei));
			break;
		// Positions 6 and 7 are inverted compared with the other cases: a set bit selects the
		// nothing or not_str text, a clear bit selects has or alread_str.
		case 6:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.nothing) : getString(R.string.has))
					+ getString(R.string.duandizhi);
			break;
		case 7:
			stateStr = getString(R.string.light_str)
					+ (isTrue ? getString(R.string.not_str) : getString(R.string.alread_str))
					+ getString(R.string.shezhiliangdu);
			break;

		}

		return stateStr;
	}

	private static String getLight7StateDesc(int index, boolean isTrue) {
		String stateStr = "";
		if (index >= 8) {
			return stateStr;
		}

		// Only indexes 0, 3, 4, 6 and 7 have text; indexes 1, 2 and 5 fall to default and return
		// an empty string.
		switch (index) {
		case 0:
			// A set bit names the feature; a clear bit prefixes it with "no".
			stateStr = (isTrue ? "" : getString(R.string.no_str)) + getString(R.string.zhichifuzaicuowuchaxun);
			break;
		case 3:
			stateStr = (isTrue ? "" : getString(R.string.no_str)) + getString(R.string.zhichimenxiantiaojie);
			break;
		case 4:
			stateStr = (isTrue ? "" : getString(R.string.no_str)) + getString(R.string.zhichiguzhangqiehuan);
			break;
		case 6:
			stateStr = (isTrue ? "" : getString(R.string.no_str)) + getString(R.string.zhichixitonggonglvceliang);
			break;
		case 7:
			stateStr = (isTrue ? "" : getString(R.string.no_str)) + getString(R.string.zhichiwulixuanze);
			break;
		default:
			break;
		}

		return stateStr;
	}

	private static String getLight7TypeDesc(int index) {
		String stateStr = "";
		if (index >= 8) {
			return stateStr;
		}

		// Indexes 5 and 6 have no case and would return an empty string; getLight7Type skips them
		// before calling.
		switch (index) {
		case 0:
			stateStr = getString(R.string.shuchu_dianzi);
			break;
		case 1:
			stateStr = getString(R.string.shuchu_changkai);
			break;
		case 2:
			stateStr = getString(R.string.shuchu_changbi);
			break;
		case 3:
			stateStr = getString(R.string.shuchu_shuntaiyizhi);
			break;
		case 4:
			stateStr = getString(R.string.jichengjianfengdianliu);
			break;
		case 7:
			stateStr = getString(R.string.bushiyongxuanze);
			break;

		}

		return stateStr;
	}

	/**
	 * Type6 灯的故障状态，多项以、分隔
	 * 
	 * @param stateHexStr
	 */
	public static String getType6LampFaultState(String stateHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(stateHexStr);

		// Each index from Methods.getExsitsAddressId is mapped to a description and followed by
		// "、".
		int[] exsitsIdArr = Methods.getExsitsAddressId(binStr);

		for (int i = 0; i < exsitsIdArr.length; i++) {
			sb.append(getType6LampFaultStateDesc(exsitsIdArr[i]) + "、");
		}

		String state = sb.toString();

		// The separator "、" is one character, so dropping the last character removes the trailing
		// one; the builder is only empty when no indexes came back, and then NO_ERROR is returned.
		// Example: indexes {0, 3} give duanlu + "、" + guozai.
		return StringUtil.isEmpty(state) ? NO_ERROR : state.substring(0,
				state.length() - 1);
	}

	private static String getType6LampFaultStateDesc(int index) {
		String stateStr = "";
		// Indexes 8 and above give an empty description, which still contributes a separator in
		// the joined text.
		if (index >= 8) {
			return stateStr;
		}
		switch (index) {
		case 0:
			stateStr = getString(R.string.duanlu);
			break;
		case 1:
			stateStr = getString(R.string.kailu);
			break;
		case 2:
			stateStr = getString(R.string.qianzai);
			break;
		case 3:
			stateStr = getString(R.string.guozai);
			break;
		case 4:
			stateStr = getString(R.string.guoliu);
			break;
		case 5:
			stateStr = getString(R.string.guoreguanbishuchu);
			break;
		case 6:
			stateStr = getString(R.string.guorejiangdishuchu);
			break;
		case 7:
			stateStr = getString(R.string.jizhunceliangguzhang);
			break;
		}

		return stateStr;
	}

	/**
	 * Type6 灯的类型，多项以、分隔
	 * 
	 * @param typeHexStr
	 */
	public static String getType6LampType(String typeHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(typeHexStr);

		int[] exsitsIdArr = Methods.getExsitsAddressId(binStr);

		for (int i = 0; i < exsitsIdArr.length; i++) {
			sb.append(getType6LampTypeDesc(exsitsIdArr[i]) + "、");
		}

		String lampType = sb.toString();

		// Same join and NO_ERROR fallback as getType6LampFaultState.
		return StringUtil.isEmpty(lampType) ? NO_ERROR : lampType.substring(0,
				lampType.length() - 1);
	}

	private static String getType6LampTypeDesc(int index) {
		String stateStr = "";
		// Only indexes 0 to 3 have a type description; any higher index yields an empty string.
		if (index >= 4) {
			return stateStr;
		}
		switch (index) {
		case 0:
			stateStr = getString(R.string.jichengdianyuan);
			break;
		case 1:
			stateStr = getString(R.string.jichengled);
			break;
		case 2:
			stateStr = getString(R.string.jiaoliugongdian);
			break;
		case 3:
			stateStr = getString(R.string.zhiliugongdian);
			break;
		}

		return stateStr;
	}

	/**
	 * Type6 灯的驱动模式，多项以、分隔
	 * 
	 * @param modeHexStr
	 */
	public static String getType6LampDrivenModeType(String modeHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(modeHexStr);

		int[] exsitsIdArr = Methods.getExsitsAddressId(binStr);

		for (int i = 0; i < exsitsIdArr.length; i++) {
			sb.append(getType6LampDrivenModeDesc(exsitsIdArr[i]) + "、");
		}

		String lampMode = sb.toString();

		return StringUtil.isEmpty(lampMode) ? NO_ERROR : lampMode.substring(
				0, lampMode.length() - 1);
	}

	private static String getType6LampDrivenModeDesc(int index) {
		String stateStr = "";
		// Only indexes 0 to 3 have a driven mode description; any higher index yields an empty
		// string.
		if (index >= 4) {
			return stateStr;
		}
		switch (index) {
		case 0:
			stateStr = getString(R.string.pwm_moshi);
			break;
		case 1:
			stateStr = getString(R.string.am_moshi);
			break;
		case 2:
			stateStr = getString(R.string.dianliukongzhishuchu);
			break;
		case 3:
			stateStr = getString(R.string.dadianliuchongmaimoshi);
			break;
		}

		return stateStr;
	}

	/**
	 * Type6 灯的特性，多项以、分隔
	 * 
	 * @param characterHexStr
	 */
	public static String getType6LampCharacter(String characterHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(characterHexStr);

		int[] exsitsIdArr = Methods.getExsitsAddressId(binStr);

		for (int i = 0; i < exsitsIdArr.length; i++) {
			sb.append(getType6LampCharacterDesc(exsitsIdArr[i]) + "、");
		}

		String character = sb.toString();

		return StringUtil.isEmpty(character) ? NO_ERROR : character.substring(
				0, character.length() - 1);
	}

	private static String getType6LampCharacterDesc(int index) {
		String stateStr = "";
		if (index >= 8) {
			return stateStr;
		}
		switch (index) {
		case 0:
			stateStr = getString(R.string.duanlujiance);
			break;
		case 1:
			stateStr = getString(R.string.kailujiance);
			break;
		case 2:
			stateStr = getString(R.string.qianzaijiance);
			break;
		case 3:
			stateStr = getString(R.string.guozaijiance);
			break;
		case 4:
			stateStr = getString(R.string.guoliubaohu);
			break;
		case 5:
			// Indexes 5 and 6 reuse the guoreguanbishuchu and guorejiangdishuchu texts of the
			// fault table.
			stateStr = getString(R.string.guoreguanbishuchu);
			break;
		case 6:
			stateStr = getString(R.string.guorejiangdishuchu);
			break;
		case 7:
			stateStr = getString(R.string.wulixuanze);
			break;
		}

		return stateStr;
	}

	/**
	 * Type8 彩色灯的特性：第0位色坐标，第1位色温，第2-4位主N模式数量，第5-7位RGBWAF模式数量
	 * 
	 * @param characterHexStr
	 */
	public static String getType8ColorLampCharacter(String characterHexStr) {

		StringBuilder sb = new StringBuilder();
		String binStr = Methods.getNodeShortAddresss(characterHexStr);

		// Needs at least eight characters or substring throws; positions 0 and 1 are single flags
		// compared with EXIST, positions 2 to 4 and 5 to 7 are three-character counts.
		String colorCoord = binStr.substring(0, 1);
		String colorTemp = binStr.substring(1, 2);
		String nModeCount = binStr.substring(2, 5);
		String rgdbModeCount = binStr.substring(5, 8);

		if (colorCoord.equals(EXIST)) {
			sb.append(getString(R.string.sezuobiaomoshi));
		}

		if (colorTemp.equals(EXIST)) {
			sb.append(getString(R.string.sewenmoshi));
		}

		// binStr lists each byte's bits lowest first, so the three-character fields are reversed
		// and read as binary numbers.
		sb.append((getString(R.string.zhu_n_moshishuliang) + Methods.binStrToInt(
				new StringBuilder(nModeCount).reverse().toString())) + "、");
		// The first count ends with "、" and the second ends the text; for the characters "100",
		// binStrToInt receives the reversed "001".
		sb.append(getString(R.string.rgbwaf_moshishuliang) + Methods.binStrToInt(
				new StringBuilder(rgdbModeCount).reverse().toString()));

		String character = sb.toString();

		character = StringUtil.isEmpty(character) ? NO_ERROR : character;

		return character;
	}

	/**
	 * 获取灯类型的字符串
	 * 
	 * @param type
	 */
	public static String getLightType(DeviceType type) {
		String str = getString(R.string.weizhi);
		// A null type makes the switch throw NullPointerException; any constant without a case
		// keeps the weizhi text.
		switch (type) {
		case FLUORESCENTS:
			str = getString(R.string.yingguangdeng);
			break;
		case EMERGENCY_LIGHT:
			str = getString(R.string.yingjideng);
			break;
		case DISCHARGE_LAMP:
			str = getString(R.string.fangdiandeng);
			break;
		case HALOGEN_LAMP:
			str = getString(R.string.lushudeng);
			break;
		case INCANDESCENT_LAMP:
			str = getString(R.string.baizhideng);
			break;
		case LED:
			str = getString(R.string.led);
			break;
		case SWITCH:
			str = getString(R.string.kaiguan_jidianqi);
			break;
		case STAINED_LAMP:
			str = getString(R.string.caisedengju);
			break;
		case COLOR_COORDINATES:
			str = getString(R.string.caise_sezuobiao);
			break;
		case COLOR_TEMPERATURE:
			str = getString(R.string.caise_sewen);
			break;
		case MAIN_N:
			str = getString(R.string.caise_zhu_n);
			break;
		case RGBW:
			str = getString(R.string.caise_rgbwaf);
			break;
		default:
			break;
		}
		return str;
	}

	private static String getString(int id) {
		// Looks the text up on every call through the MyApplication singleton rather than caching
		// it.
		return MyApplication.getInstance().getResString(id);
	}

}
