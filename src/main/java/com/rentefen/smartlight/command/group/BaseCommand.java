/*
 * Shared base for command builders: it assembles a GID, serial number, opcode and data into a
 * CommandPkgInfo and returns its bytes. It also offers helpers that cut fixed-width fields out of
 * hex response strings. Every build path ends in createCmd. createCmd sets on the GID only the
 * line and addresses it is given, wraps parameters with DataCreator, and sizes the OpCodeInfo from
 * the data length before calling toCmd.
 */
package com.rentefen.smartlight.command.group;

import com.rentefen.smartlight.command.dto.CommandPkgInfo;
import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.OpCodeInfo;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.StringUtil;

/**
 * 指令集的基类
 * **/
public class BaseCommand {
	
	//////////////////////////////////////////////////////

	//通用指令流水号
	protected static final String COMMON_SN = "00000000";
	
	//////////////////////////////////////////////////////
	
	//设备地址长度6位
	protected static final String DEVICE_EQUIPMENT_ADDRESS_FORMAT = "%06d";
	//区域地址长度6位
	protected static final String AREA_ADDRESS_FROMAT = "%06d";
	//设备组地址（一级虚拟设备二级地址）长度4位
	protected static final String DEVICE_GROUP_ADDRESS_FORMAT = "%04d";

	//区域二级地址长度4位
	protected static final String AREA_SECONDARY_ID_FORMAT = "%04d";

	//实例二级地址长度5位
	protected static final String INSTANCE_SECONDARY_ID_FORMAT = "%05d";

	protected static final String EQUIPMENT_GROUP_ADDRESS_FROMAT = "%05d";
	
	//////////////////////////////////////////////////////
	
	private static final int EMPTY_DALI = -1;
	
	/**
	 * createBasicCmdWithParam passes this as both addresses with line -1, so createCmd sets no
	 * line or addresses from it.
	 */
	private static final String EMPTY_ADDRESS = null;

	
	//////////////////////////////////////////////////////

	//串口指令的主操作码
	public static final String COMMAND_PRIMARY_OPCODE_0 = "00";
	public static final String COMMAND_PRIMARY_OPCODE_1 = "01";

	protected static byte[] toCmd(GidInfo gid, String sn, OpCodeInfo opCode, DataInfo data) {

		// The GID and opcode travel as hex strings, and CommandPkgInfo.toHex produces the final
		// bytes.
		CommandPkgInfo cmd = new CommandPkgInfo(gid.toHexString(), sn, opCode.toHexString(), data.getData());
		return cmd.toHex();
	}


	private static byte[] createCmd(int lcuId, int line, String priAddr, String secAddr, String serialNumber, String priOpCode, String secOpCode, String... param) {
		GidInfo gid = new GidInfo(lcuId);
		// A negative line leaves the GidInfo default line; AreaCommand always passes 6.
		if (line >= 0) {
			gid.setLine(line);
		}
		if (!StringUtil.isEmpty(priAddr)) {
			gid.setPrimaryId(priAddr);
		}
		if (!StringUtil.isEmpty(secAddr)) {
			gid.setSecondaryId(secAddr);
		}
		DataInfo data;
		// Only an explicit null reaches emptyData. Calls without varargs pass an empty array and
		// go to createData.
		if (param == null) {
			data = DataCreator.emptyData();
		} else {
			data = DataCreator.createData(param);
		}
		// The data is built first because the opcode needs its length.
		OpCodeInfo opCode = new OpCodeInfo(data.getDataLength(), 0, priOpCode, secOpCode);

		return toCmd(gid, serialNumber, opCode, data);
	}

	/**
	 * Applies the same GID rules as createCmd but builds no command, so callers can get the
	 * address alone.
	 */
	protected static GidInfo createGid(int lcuId, int line, String priAddr, String secAddr) {
		GidInfo gid = new GidInfo(lcuId);
		if (line >= 0) {
			gid.setLine(line);
		}
		if (!StringUtil.isEmpty(priAddr)) {
			gid.setPrimaryId(priAddr);
		}
		if (!StringUtil.isEmpty(secAddr)) {
			gid.setSecondaryId(secAddr);
		}
		return gid;
	}

	protected static byte[] createBasicCmd(int lcuId, String serialNumber, String priOpCode, String secOpCode) {
		// With no params given, the varargs reach createCmd as an empty array.
		return createBasicCmdWithParam(lcuId, serialNumber, priOpCode, secOpCode);
	}

	protected static byte[] createBasicCmdWithParam(int lcuId, String serialNumber, String priOpCode, String secOpCode, String... param) {
		return createCmd(lcuId, -1, EMPTY_ADDRESS, EMPTY_ADDRESS, serialNumber, priOpCode, secOpCode, param);
	}

	protected static byte[] createBasicControlCmd(int lcuId, int dali, String priAddr, String secAddr, String serialNumber, String priOpCode, String secOpCode) {
		return createBasicControlCmdWithParam(lcuId, dali, priAddr, secAddr, serialNumber, priOpCode, secOpCode);
	}

	protected static byte[] createBasicControlCmdWithParam(int lcuId, int dali, String priAddr, String secAddr, String serialNumber, String priOpCode, String secOpCode, String... param) {
		return createCmd(lcuId, dali, priAddr, secAddr, serialNumber, priOpCode, secOpCode, param);
	}

	//////////////////////////////////////////////////////
	
	protected static int toNumber(String data, int start, int end) {
		// end is exclusive and counts characters; data shorter than end makes substring throw
		// StringIndexOutOfBoundsException.
		return Methods.hexStrToNumber(data.substring(start, end));
	}
	
	protected static long toBigNumber(String data, int start, int end){
		return Methods.hexStrToBigNumber(data.substring(start, end));
	}
	
	protected static String toString(String data, int start, int end) {
		String hexStr = data.substring(start, end);
		return Methods.hexStrToString(hexStr);
	}
	
	protected static String subStr(String data, int start, int end) {
		return data.substring(start, end);
	}
	
	protected static String getAddress(String data, int start, int end) {
		return Methods.getNodeShortAddresss(subStr(data, start, end));
	}
	
	protected static boolean isTrue(String binStr,int index) {
		// An out-of-range index returns false instead of throwing.
		return index >= 0 && index < binStr.length() && binStr.charAt(index) == '1';
	}
	
	protected static String toVersion(String data, int start, int end, int vStrat, int vEnd) {
		String vHexStr = subStr(data, start, end);
		// Converts hex to a bit string. Bits vStrat to vEnd form the main version and everything
		// after vEnd the sub version, joined with a dot; e.g. bits 00010010 with 0 and 4 split
		// into 0001 and 0010.
		String vBinStr = Methods.hexStrToBinStr(vHexStr);
		String mainVersion = subStr(vBinStr,vStrat,vEnd);
		String subVersion = subStr(vBinStr,vEnd,vBinStr.length());
		return Methods.binStrToInt(mainVersion) + "." + Methods.binStrToInt(subVersion);
	}
	
	protected static String[] toStringArray(String str, int arrlength){
		String[] array = new String[arrlength];
		// Slice width uses integer division, so leftover characters at the end are dropped and
		// arrlength must be above zero. E.g. 432 characters into 36 slices gives 12 each.
		int len = str.length() / arrlength;
		for (int i = 0; i < arrlength ; i++) {
			array[i] = subStr(str, i*len, (i+1)*len);
		}
		return array;
	}

	protected static int[] toIntArray(String str, int arrlength){
		int[] array = new int[arrlength];
		int len = str.length() / arrlength;
		for (int i = 0; i < arrlength ; i++) {
			// Slices as toStringArray does, converting each slice with Methods.hexStrToNumber.
			array[i] = Methods.hexStrToNumber(subStr(str, i*len, (i+1)*len));
		}
		return array;
	}

	protected static String[] toStringAddressArray(String str, int arrlength){
		String[] array = new String[arrlength];
		int len = str.length() / arrlength;
		for (int i = 0; i < arrlength ; i++) {
			// Slices as toStringArray does, converting each slice with getAddress.
			array[i] = getAddress(str, i * len, (i + 1) * len);
		}
		return array;
	}

	//////////////////////////////////////////////////////

}
