package com.rentefen.smartlight.command;

import static org.junit.Assert.assertEquals;

import com.rentefen.smartlight.command.dto.GidInfo;
import com.rentefen.smartlight.command.dto.OpCodeInfo;
import com.rentefen.smartlight.command.group.AreaCommand;
import com.rentefen.smartlight.command.group.CommandDecoder;
import com.rentefen.smartlight.command.group.ControlDeviceCommand;
import com.rentefen.smartlight.command.group.GateCommand;
import com.rentefen.smartlight.command.group.ReceivedData;
import com.rentefen.smartlight.command.type.CommandType;
import com.rentefen.smartlight.command.type.ReceivedDataType;
import com.rentefen.smartlight.utils.Methods;

import org.junit.Test;

/** The TCP frame rules of the command layer: GID and opcode encoding, and how CommandDecoder reads replies. */
public class LcuFrameRulesTest {
	private static final String HEAD = "5a5a5a5a", TAIL = "a5a5a5a5", SN = "00000000";

	private static String hex(byte[] cmd) {
		return Methods.HexToString(cmd, cmd.length);
	}

	@Test
	public void buildersEncodeGidOpcodeAndParameters() {
		assertEquals(HEAD + "ffff8000" + SN + "00000001" + TAIL, hex(GateCommand.createQueryLcuCmd()));
		assertEquals(HEAD + "00040280" + SN + "00000000" + TAIL, hex(ControlDeviceCommand.createQueryControlDeviceCmd(1, 0, 5)));
		assertEquals(HEAD + "00070102" + SN + "000000c0" + TAIL, hex(AreaCommand.createQueryAreaSceneCmd(1, 1, 2)));
		// the bench's dimming command: device 0 on DALI 0 of LCU 0x3FFF, eight 2-byte values
		String[] v = {"0080", "00FE", "0000", "0007", "0007", "0098", "00FE", "0000"};
		assertEquals(HEAD + "fffc0000" + SN + "00300001"
				+ "000000800000000100fe0000000200000000000300070000000400070000000500980000000600fe0000000700000000" + TAIL,
				hex(ControlDeviceCommand.createSettingControlDeviceCmd(16383, 0, 0, v)));
		assertEquals("03FFE7FF", new OpCodeInfo(1023, 14, "1F", "3F").toHexString());
	}

	@Test
	public void gidAndOpcodeDecodeByLine() {
		GidInfo dali = GidInfo.fromHexStr("00040280");
		assertEquals("1 0 00000101 0000000", dali.getLcuId() + " " + dali.getLine() + " " + dali.getPrimaryId() + " " + dali.getSecondaryId());
		GidInfo area = GidInfo.fromHexStr("000701ff");
		assertEquals("6 0000001 11111111", area.getLine() + " " + area.getPrimaryId() + " " + area.getSecondaryId());
		GidInfo reserved = GidInfo.fromHexStr("00020000"); // lines 4 and 5 are reserved: no ids
		assertEquals("4  ", reserved.getLine() + " " + reserved.getPrimaryId() + " " + reserved.getSecondaryId());
		OpCodeInfo op = OpCodeInfo.fromHexStr("005a2001");
		assertEquals("90 2 00 01", op.getDataLength() + " " + op.getOpType() + " " + op.getPrimaryOpId() + " " + op.getSecondaryOpId());
	}

	@Test
	public void decoderTypesRepliesByOpTypeGidAndOps() {
		String lcuResult = HEAD + "ffff8000" + SN + "000c2001" + "0000" + "0001" + "0000" + "0001" + "0004" + "0000" + TAIL;
		ReceivedData rd = CommandDecoder.decode(lcuResult);
		assertEquals(CommandType.RESULT, rd.getCommandType());
		assertEquals(ReceivedDataType.QUERY_LCU, rd.getDataType());
		assertEquals("000000010000000100040000", rd.getData());
		// an ack and the result in one read give the result; a lone ack stays a response
		String ack = HEAD + "fffc0000" + SN + "00001001" + TAIL, set = HEAD + "fffc0000" + SN + "00002001" + TAIL;
		rd = CommandDecoder.decode(ack + set);
		assertEquals(CommandType.RESULT + " " + ReceivedDataType.CONTROL_DEVICE_SETTING, rd.getCommandType() + " " + rd.getDataType());
		assertEquals(CommandType.RESPONSE, CommandDecoder.decode(ack).getCommandType());
		// errors keep the data type of the command they answer; op types above 9 are errors too
		rd = CommandDecoder.decode(HEAD + "ffff8000" + SN + "0000700d" + TAIL);
		assertEquals(CommandType.ERROR + " " + ReceivedDataType.PRIVILEGE_VERIFY, rd.getCommandType() + " " + rd.getDataType());
		assertEquals(CommandType.ERROR, CommandDecoder.decode(HEAD + "ffff8000" + SN + "0000f001" + TAIL).getCommandType());
		// the scene group's ops: 01 is the lumen-output query, 02 the setting; unknown ops are ERROR
		assertEquals(ReceivedDataType.AREA_SCENE_LUMEN_OUTPUT_QUERY, CommandDecoder.decode(HEAD + "00070102" + SN + "000020c1" + TAIL).getDataType());
		assertEquals(ReceivedDataType.AREA_SCENE_SETTING, CommandDecoder.decode(HEAD + "00070102" + SN + "000020c2" + TAIL).getDataType());
		assertEquals(ReceivedDataType.ERROR, CommandDecoder.decode(HEAD + "00040280" + SN + "00002041" + TAIL).getDataType());
	}
}
