/*
 * Defines numeric error codes, with one nested class per subject, each holding its own block of
 * values, plus ServerException. Every value is a compile-time constant, so callers can compare or
 * switch on it directly, for example ErrorCode.GearCode.GearNotNull, without creating an instance
 * of the inner class. Each caller keeps a copy of the number inlined when it was compiled, so
 * changing a value means recompiling those callers. No value appears twice across the classes, so
 * a value alone identifies one constant.
 */
package com.rentefen.smartlight.utils;

/**
 * 返回错误代码
 */
public class ErrorCode {

	/**
	 * 9999 is a value that no nested class uses, so it cannot collide with a subject code.
	 */
	public static final int ServerException = 9999;//服务器错误

	private static UserInfoCode userInfoCode;

	/**
	 * 用户错误代码
	 */
	public class UserInfoCode {
		/**
		 * User codes run 1000 to 1021 with no gaps, in declaration order. The next free value is
		 * 1022, and the block has room up to 1099 before the brightness-sensor codes begin at
		 * 1100.
		 */
		public static final int UserNameNotNull = 1000;//用户名不能为空
		public static final int UserNameExist = 1001;//用户已存在，请选择其他用户名
		public static final int PwdNotNull = 1002;//密码不能为空
		public static final int UserRegOsNotNull = 1003;//获取不到用户注册操作系统类型
		public static final int UserNotRegister = 1004;//用户未注册,请注册
		public static final int PwdIsError = 1005;//密码错误
		public static final int UserNotExist = 1006;//用户不存在
		public static final int UserUpDateFalse = 1007;//用户修改失败
		public static final int UserDeleteFalse = 1008;//用户删除失败
		public static final int UserNotAudited = 1009;//用户未审核
		public static final int UserDeleted = 1010;//用户已删除
		public static final int UserAuditedFalse = 1011;//用户审核失败
		public static final int UserAddFalse = 1012;//添加用户失败
		public static final int UserNotNull = 1013;//用户信息为空
		public static final int PwdNotMatch = 1014;//两次密码不匹配
		public static final int OldPwdIsError = 1015;//原密码错误
		public static final int UserDeviceIdNotNull = 1016;//用户设备机器码不能为空
		public static final int UserRemarkNotNull = 1017;//用户登陆备注标识不能为空
		public static final int NickNameNotNull = 1018;//昵称不能为空
		public static final int NickNameExisted = 1019;//昵称已存在
		public static final int MobilephoneNotNull = 1020;//手机号码不能为空
		public static final int MobilephoneExisted = 1021;//该手机号码已被占用,请更换号码
	}

	/**
	 * 楼层错误代码
	 */
	public class FloorsCode {
		/**
		 * Floor codes run 1800 to 1808. The building block sits just below at 1700, and the
		 * work-mode block just above at 1900.
		 */
		public static final int FloorsNotNull = 1800; // 楼层信息不能为空
		public static final int FloorsBuildingIdNotNull = 1801; // 楼层所属楼宇编号不能为空
		public static final int FloorsBuildingIdNotExist = 1802; // 楼宇不存在,请重新选择楼宇
		public static final int FloorsNameNotNull = 1803; // 楼层名称不能为空
		public static final int FloorsAddFalse = 1804; // 保存楼层信息失败
		public static final int FloorsNotExist = 1805; // 楼层信息不存在
		public static final int FloorsUpdateFalse = 1806; // 修改楼层信息失败
		public static final int FloorsDeleteFalse = 1807; // 删除楼层信息失败
		public static final int FloorsNameExist = 1808; // 楼层名称已经存在,请更换楼层名称

	}

	/**
	 * 楼宇错误代码
	 */
	public class BuildingCode {
		/**
		 * Building codes use 1700 to 1704 and 1707 to 1709. 1705 and 1706 are not assigned, so the
		 * last three values do not follow the count of declarations.
		 */
		public static final int BuildingNotNull = 1700; // 楼宇信息不能为空
		public static final int BuildingNameNotNull = 1701; // 楼宇名称不能为空
		public static final int BuildingNameExist = 1702; // 楼宇名称已经存在,请更换楼宇名称
		public static final int BuildingAddFalse = 1703; // 保存楼宇信息失败
		public static final int BuildingNotExist = 1704; // 楼宇信息不存在
		public static final int BuildingUpdateFalse = 1707; // 修改楼宇信息失败
		public static final int BuildingDeleteFalse = 1708; // 删除楼宇信息失败
		public static final int BuildingListNotExist = 1709; // 楼宇列表不存在
	}
	
	/**
	 * 区域共用
	 */
	public class AreaCode {

		/**
		 * Area codes run 2000 to 2011 with no gaps, in declaration order.
		 */
		public static final int AreaLcuIdNotNull = 2000;//区域所属楼层编号不能为空
		public static final int AreaLcuIdNotExist = 2001;//楼层不存在,请重新选择楼层
		public static final int AreaNotExist = 2002;//区域不存在
		public static final int AreaUpdateFalse = 2003;//修改区域失败
		public static final int AreaDeleteFalse = 2004;//删除区域失败
		public static final int AreaNameNotNull = 2005;//区域名称不能为空
		public static final int AreaNameExist = 2006;//区域名称已经存在,请更改区域名称
		public static final int AreaAddFalse = 2007;//保存区域失败
		public static final int AreaNotNull = 2008;// 区域信息不能为空
		public static final int AreaColorIdNotNull = 2009;//区域关联的色温编号不能为空
		public static final int AreaColorIdNotExist = 2010;//区域关联的不存在,请重新选择色温
		public static final int AreaGIDNotNull = 2011;
	}

	/**
	 * 颜色共用
	 */
	public class Color {
		/**
		 * This class spans two blocks: 2100 for the colour check, and 3100 to 3109 for LCU floor
		 * checks. The latter are the only codes in the 3000s.
		 */
		public static final int ColorNotExist = 2100; // 此色温不存在
		public static final int LcuFloorNotNull = 3100; // 楼层信息不能为空
		public static final int LcuFloorIdNotNull = 3101; // 楼层所属楼宇编号不能为空
		public static final int LcuFloorIdNotExist = 3102; // 楼宇不存在,请重新选择楼宇
		public static final int LcuLcuIdNotNull = 3103; // LCU编号不能为空
		public static final int LcuLcuIdNotExist = 3104; // LCU编号不存在
		public static final int LcuFloorAddFalse = 3105; // 保存LCU信息失败
		public static final int LcuFloorNotExist = 3106; // LCU信息不存在
		public static final int LcuFloorUpdateFalse = 3107; // 修改LCU信息失败
		public static final int LcuFloorDeleteFalse = 3108; // 删除LCU信息失败
		public static final int LcuIdExist = 3109; // 此LCU编号已经存在
	}

	/**
	 * LCU设置信息错误代码
	 */
	public class LcuInfoCode {
		/**
		 * Most LCU codes fall in 1400 to 1415. Codes 1411 to 1414 cover the timing and retry
		 * outcomes of the online-state check.
		 */
		public static final int LCUInfoNotNull = 1400; // LCU信息不能为空
		public static final int LCUInfoFloorIdNotNull = 1401; // 楼层编号不能为空
		public static final int LCUInfoFloorIdNotExist = 1402; // 楼层不存在
		public static final int LCUInfoLcuIdNotNull = 1403; // LCU编号不能为空
		public static final int LCUInfoMACNotNull = 1404; // LCU物理地址不能为空
		public static final int LCUInfoIPNotNull = 1405; // LCU的IP地址不能为空
		public static final int LCUInfoAddFalse = 14306; // 保存LCU信息失败
		public static final int LCUInfoNotExist = 1407; // 未找到LCU信息
		public static final int LCUInfoUpdateFalse = 1408; // 修改LCU信息失败（原因：LCU不存在）
		public static final int LCUInfoDeleteFalse = 1409; // 删除LCU信息失败
		public static final int LCUInfoDALICountError = 1410; // DALI数量错误
		public static final int LCUResponseTimeoutError = 1411; // LCU在线状态判断中,获取回复的时间超时
		public static final int LCUExecuteTimeoutError = 1412; // LCU在线状态判断中,执行时间超时
		public static final int LCULinkFreeTimeError = 1413; // LCU链接模块空闲时间错误
		public static final int LCURetryError = 1414;// LCU重试
		/**
		 * 1415 rejects adding an LCU that is already present, unlike the not-found code 1407.
		 */
		public static final int LCUInfoLcuIdExist = 1415;// 此LCU已添加到系统中，不能再次添加

	}

	/**
	 * 设备信息公用错误代码
	 */
	public class EquipmentCode {
		/**
		 * Device codes run 2800 to 2808 with no gaps.
		 */
		public static final int DeviceInfoNotNull = 2800; // 设备信息不能为空
		public static final int DeviceInfoNotExist = 2801; // 设备信息不存在
		public static final int DeviceInfoNotAudited = 2802; // 设备信息未审核，请审核
		public static final int DeviceInfoAuditedFalse = 2803; // 审核设备失败
		public static final int DeviceInfoDeleted = 2804; // 设备信息已删除
		public static final int DeviceIdNotNull = 2805; // 设备编号不能为空
		public static final int DeviceInfoAddFalse = 2806; // 保存设备信息失败
		public static final int DeviceRegOSNotNull = 2807; // 设备操作系统类型不能为空
		public static final int DeviceInfoExist = 2808;// 设备已存在,请更换设备
	}

	/**
	 * 场景项公共错误代码
	 */
	public class SceneItemCode {
		/**
		 * Scene item codes run 2400 to 2408 in declaration order.
		 */
		public static final int SceneItemNotNull = 2400; // 场景项不能为空
		public static final int SceneItemSceneIdNotNull = 2401; // 此场景项所属场景编号不能为空
		public static final int SceneItemSceneIdNotExist = 2402; // 所属场景不存在
		public static final int SceneItemAddFalse = 2403; // 保存场景项信息失败
		public static final int SceneItemNotExist = 2404; // 场景项信息不存在
		public static final int SceneItemUpdateFalse = 2405; // 修改场景项信息失败
		public static final int SceneItemDeleteFalse = 2406; // 删除场景项信息失败（原因：未找到对应编号的场景项信息）
		public static final int SceneItemLevelNotNull = 2407; // 场景项亮度不能为空
		public static final int SceneItemGearGroupNutNull = 2408; // 灯管或区域不能为空

	}

	/**
	 * 色温公用
	 */
	public class Gear_ColorCode {
		/**
		 * Gear colour codes occupy 2700 to 2706. The not-null code 2700 is declared last, so
		 * reading from the top, the block appears to start at 2701.
		 */
		public static final int GearColorGearIdNotNull = 2701;
		public static final int GearColorGearIdNotExist = 2702;
		public static final int gearColorAddFalse = 2703;
		public static final int Gear_ColorNotExist = 2704;
		public static final int Gear_ColorUpdateFalse = 2705;
		public static final int Gear_ColorDeleteFalse = 2706;
		public static final int Gear_ColorNotNull = 2700;
	}

	/**
	 * 灯的开关错误代码
	 */
	public class Gear_Switch {
		/**
		 * Switch codes run 2900 to 2906 in order.
		 */
		public static final int Gear_SwitchNotNull = 2900; // 灯控开关信息不能为空
		public static final int GearSwitchGearIdNotNull = 2901; // 此灯不能为空
		public static final int GearSwitchGearIdNotExist = 2902; // 此灯不存在
		public static final int GearSwitchAddFalse = 2903; // 保存灯控开关信息失败
		public static final int Gear_SwitchNotExist = 2904; // 灯控开关信息不存在
		public static final int Gear_SwitchUpdateFalse = 2905; // 修改灯控开关信息
		public static final int Gear_SwitchDeleteFalse = 2906; // 删除灯控开关信息
	}

	/**
	 * 灯管错误代码
	 */
	public class GearCode {
		/**
		 * Gear codes cover 5000 to 5015 but are not declared in numeric order: 5007 to 5014 come
		 * first, then 5006 down to 5000, then 5015. Check the whole list before choosing a new
		 * value; the next free one is 5016.
		 */
		public static final int GearNotNull = 5007; // 灯管信息不能为空
		public static final int GearAreaIdNotNull = 5008; // 灯管所属区域编号不能为空
		public static final int GearAreaIdNotExist = 5009; // 区域不存在,请重新选择
		public static final int GearLcuIdNotNull = 5010; // 灯管所属LCU楼层编号不能为空
		public static final int GearLcuIdNotExist = 5011; // LCU楼层不存在,请重新选择
		public static final int GearSNNotNull = 5012; // 灯管编号不能为空
		public static final int GearLcuDaliNotNull = 5013; // 灯管所属DALI不能为空
		public static final int GearLcuDaliNotExist = 5014; // 所选DALI不存在
		public static final int GearAddFalse = 5006; // 保存灯管信息失败
		public static final int GearNotExist = 5003; // 灯管信息不存在
		public static final int GearUpdateFalse = 5005; // 修改灯管信息失败
		public static final int GearDeleteFalse = 5004; // 删除灯管信息失败
		public static final int GearGroupIdNotNull = 5002; // 灯管所在组不能为空
		public static final int GearGroupNotExist = 5001; // 所属组不存在
		public static final int GearGIDNotNull = 5000; // 灯管全局编号不能为空
		/**
		 * 5015 reports a capacity limit, as GroupGearNumFull does for groups at 7018.
		 */
		public static final int GearNumFull = 5015;//灯管数量已满
	}

	/**
	 * 灯亮度错误代码
	 */
	public class Gear_LedCode {
		/**
		 * LED codes cover 6000 to 6006. Update is 6005 and delete is 6004, the reverse of their
		 * declaration order, so match these by name rather than by position.
		 */
		public static final int GearLEDGearIdNotNull = 6000; // 灯亮度所属灯不能为空
		public static final int GearLEDGearIdNotExist = 6001; // 此灯不存在，请重新选择
		public static final int GearLEDAddFalse = 6002; // 保存灯亮度信息失败
		public static final int Gear_LEDNotExist = 6003; // 灯亮度信息不存在
		public static final int Gear_LEDUpdateFalse = 6005; // 修改灯亮度信息失败
		public static final int Gear_LEDDeleteFalse = 6004; // 删除灯亮度信息失败
		public static final int Gear_LEDNotNull = 6006; // 灯亮度信息不能为空
	}

	/**
	 * 区域全局模式错误代码
	 */
	public class OtherCode {
		/**
		 * This class holds two blocks: 2500 to 2501 for general checks, and 2600 to 2608 for area
		 * global-mode records.
		 */
		public static final int GtypeNotTrue = 2500; // 全局模式类型错误,有效值为:开,关
		public static final int UpdateNameNotNull = 2501;// 更新设置项不能为空
		public static final int AreaWorkModeNotNull = 2600; // 区域全局模式信息不能为空
		public static final int AreaWorkModeAreaIdNotNull = 2601; // 区域全局模式所属区域编号不能为空
		public static final int AreaWorkModeAreaIdNotExist = 2602; // 区域全局模式所属区域不存在
		public static final int AreaWorkModeAddFalse = 2603; // 保存区域全局模式信息失败
		public static final int AreaWorkModeNotExist = 2604; // 区域全局模式信息不存在
		public static final int AreaWorkModeIdNotNull = 2605; // 所属全局模式编号不能为空
		public static final int AreaWorkModeIdNotExist = 2606; // 所属区域模式不存在
		public static final int AreaWorkModeUpdateFalse = 2607; // 修改区域全局信息失败
		public static final int AreaWorkModeNameExist = 2608; // 区域内已存在此名称的全局模式
	}

	/**
	 * 全局模式工作模式设置错误代码
	 */
	public class WorkModeCode {
		/**
		 * Work-mode codes run 1900 to 1915. SNExist (1913) and FixModeNotNull (1914) are declared
		 * in reverse order. The next free value is 1916.
		 */
		public static final int WorkModeNotNull = 1900; // 工作模式设置信息不能为空
		public static final int WorkModeGIDNotNull = 1901; // 所属区域不存在
		public static final int WorkModeAreaIdNotNull = 1902; // 所在区域编号不能为空
		public static final int WorkModeAreaIdExist = 1903; // 所选区域不存在,请重新选择
		public static final int WorkModeNameNotNull = 1904; // 区域设置名称不能为空
		public static final int WorkModeNameExist = 1905; // 此区域设置名称已经存在,请更改区域设置名称
		public static final int WorkModeCategoriesNotNull = 1906; // 区域设置类别不能为空
		public static final int WorkModeAddFalse = 1907; // 保存区域设置信息失败
		public static final int WorkModeNotExist = 1908; // 区域设置信息不存在
		public static final int WorkModeCategoriesError = 1909; // 区域设置类别错误
		public static final int WorkModeUpdateFalse = 1910; // 修改区域设置信息失败
		public static final int WorkModeDeleteFalse = 1911; // 删除区域设置信息失败
		public static final int WorkModeSNNotNull = 1912; // 设备号不能为空
		public static final int WorkModeFixModeNotNull = 1914; // 固定模式不能为空
		public static final int WorkModeSNExist = 1913; // 该设备号已被占用,请更改设备号
		public static final int WorkModeWeekNotNull = 1915;//适用星期不能为空
	}

	/**
	 * 灯控设置信息错误代码
	 */
	public class SettingCode {
		/**
		 * Setting codes run 2200 to 2206 in order.
		 */
		public static final int SettingNotNull = 2200; // 灯控设置信息不能为空
		public static final int ParamNameNotNull = 2201; // 设置项名称不能为空
		public static final int ParamValueNotNull = 2202; // 设置项值不能为空
		public static final int SettingAddFalse = 2203; // 保存灯控设置信息失败
		public static final int SettingNotExist = 2204; // 灯控设置信息不存在
		public static final int SettingUpdateFalse = 2205; // 修改灯控设置信息失败
		public static final int SettingDeleteFalse = 2206; // 删除灯控设置信息失败

	}

	/**
	 * 快捷方式情景错误代码
	 */
	public class SceneCode {
		/**
		 * Scene codes run 1500 to 1511 in order.
		 */
		public static final int SceneNotNull = 1500; // 情景信息不能为空
		public static final int SceneGIDNotNull = 1501; // 情景所属区域GID编号不能为空
		public static final int SceneAreaIdNotNull = 1502; // 区域不存在
		public static final int SceneAreaIdNotExist = 1503; // 区域不存在
		public static final int SceneSNNotNull = 1504; // 场号不能为空
		public static final int SceneSNExist = 1505; // 该场号已被占用,请更改场号
		public static final int SceneNameNotNull = 1506; // 情景名称不能为空
		public static final int SceneNameExist = 1507; // 此情景名称已经存在,请更改情景名称
		public static final int SceneAddFalse = 1508; // 保存情景信息失败
		public static final int SceneNotExist = 1509; // 情景信息不存在
		public static final int SceneUpdateFalse = 1510; // 修改情景信息失败
		public static final int SceneDeleteFalse = 1511; // 删除情景信息失败

	}

	/**
	 * 回路感应器错误代码
	 */
	public class Instance_BrightnessSensorCode {
		/**
		 * Brightness-sensor codes run 1100 to 1106. The detector and push-switch blocks use the
		 * same seven-entry layout at 1200 and 1300.
		 */
		public static final int Instance_BrightnessSensorNotNull = 1100; // 亮度传感器信息不能为空
		public static final int Instance_BrightnessInstanceIdNotNull = 1101; // 所属设备编号不能为空
		public static final int Instance_BrightnessInstanceIdNotExist = 1102; // 此传感器不属于设备或该设备已删除
		public static final int Instance_BrightnessSensorAddFalse = 1103; // 保存亮度传感器信息失败
		public static final int Instance_BrightnessSensorNotExist = 1104; // 亮度传感器信息不存在
		public static final int Instance_BrightnessSensorUpdateFalse = 1105; // 修改亮度传感器信息失败
		public static final int Instance_BrightnessSensorDeleteFalse = 1106; // 删除亮度传感器信息失败
	}

	/**
	 * 回路人体感应器错误代码
	 */
	public class Instance_DetectorCode {
		/**
		 * Detector codes 1200 to 1206 follow the brightness-sensor layout, one hundred higher.
		 */
		public static final int Instance_DetectorNotNull = 1200; // 人体感应器信息不能为空
		public static final int Instance_DetectorInstanceIdNotNull = 1201; // 所属设备编号不能为空
		public static final int Instance_DetectorInstanceIdNotExist = 1202; // 此感应器不属于设备或该设备已删除
		public static final int Instance_DetectorAddFalse = 1203; // 保存人体感应器信息失败
		public static final int Instance_DetectorNotExist = 1204;// 人体感应器信息不存在
		public static final int Instance_DetectorUpdateFalse = 1205; // 修改人体感应器信息失败
		public static final int Instance_DetectorDeleteFalse = 1206; // 删除人体感应器信息失败

	}

	/**
	 * 回路带推送按钮面板错误代码
	 */
	public class Instance_PushSwitch {
		/**
		 * Push-switch codes 1300 to 1306 follow the same layout, at 1300.
		 */
		public static final int Instance_PushSwitchNotNull = 1300; // 带推送按钮面板信息不能为空
		public static final int Instance_PushSwitchInstanceIdNotNull = 1301; // 所属设备编号不能为空
		public static final int Instance_PushSwitchInstanceIdNotExist = 1302; // 此感应器不属于设备或该设备已删除
		public static final int Instance_PushSwitchAddFalse = 1303; // 保存带推送按钮面板信息失败
		public static final int Instance_PushSwitchNotExist = 1304; // 带推送按钮面板信息不存在
		public static final int Instance_PushSwitchUpdateFalse = 1305; // 修改带推送按钮面板信息失败
		public static final int Instance_PushSwitchDeleteFalse = 1306; // 删除带推送按钮面板信息失败

	}

	/**
	 * 场景调度错误代码
	 */
	public class SceneScheduleCode {
		/**
		 * Scene-schedule codes run 2300 to 2309 in order. SceneIdNotNull and SceneIdNotExist here
		 * are separate values from the SceneCode block at 1500.
		 */
		public static final int SceneScheduleNotNull = 2300; // 场景调度信息不能为空
		public static final int SceneScheduleIdNotNull = 2301; // 场景调度所在调度编号不能为空
		public static final int SceneScheduleIdNotExist = 2302; // 调度不存在，请重新选择
		public static final int SceneIdNotNull = 2303; // 所在情景编号不能为空
		public static final int SceneIdNotExist = 2304; // 情景不存在，请重新选择
		public static final int SceneScheduleClockNotNull = 2305; // 执行时间不能为空
		public static final int SceneScheduleAddFalse = 2306; // 保存场景调度信息失败
		public static final int SceneScheduleNotExist = 2307; // 场景调度信息不存在
		public static final int SceneScheduleUpdateFalse = 2308; // 修改场景调度信息失败
		public static final int SceneScheduleDeleteFalse = 2309; // 删除场景调度信息失败

	}

	/**
	 * 时间策略调度
	 */
	public class ScheduleCode {
		/**
		 * Schedule codes run 1600 to 1611 in order.
		 */
		public static final int ScheduleNotNull = 1600; // 调度信息不能为空
		public static final int ScheduleGIDNotNull = 1601; // 调度所属区域不能为空
		public static final int ScheduleAreaIdNotNull = 1602; // 区域不存在,请重新选择
		public static final int ScheduleAreaIdNotExist = 1603; // 区域不存在
		public static final int ScheduleSNNotNull = 1604; // 调度场号不能为空
		public static final int ScheduleSNExist = 1605; // 此调度场号已经被占用
		public static final int ScheduleNameNotNull = 1606; // 调度名称不能为空
		public static final int ScheduleNameExist = 1607; // 此调度名称已被占用
		public static final int ScheduleAddFalse = 1608; // 保存调度信息失败
		public static final int ScheduleNotExist = 1609; // 调度信息不存在
		public static final int ScheduleUpdateFalse = 1610; // 保存调度信息失败
		public static final int ScheduleDeleteFalse = 1611; // 删除调度信息失败

	}

	/**
	 * 事件过滤器错误代码
	 */
	public class EventFilterCode {
		/**
		 * Event-filter codes run 4000 to 4007 and are the only codes in the 4000s.
		 */
		public static final int EventFilterLcuIdNotExist = 4000; // LCU楼层不存在,请重新选择
		public static final int EventFilterNotExist = 4001; // 事件过滤器不存在
		public static final int EventFilterUpdateFalse = 4002; // 修改事件过滤器信息失败
		public static final int EventFilterDeleteFalse = 4003; // 删除事件过滤器信息失败
		public static final int EventFilterLcuIdNotNull = 4004; // LCU编号不能为空
		public static final int EventFilterAddFalse = 4005; // 保存事件过滤器信息失败
		public static final int EventFilterNotNull = 4006; // 事件过滤器信息不能为空
		public static final int EventFilterGIDNotNull = 4007;// 全局区域编号不能为空
	}

	/**
	 * 所有组信息公用错误代码
	 */
	public class GroupCode {
		/**
		 * Group codes run 7000 to 7019 in order. 7018 and 7019 report capacity limits rather than
		 * missing or invalid fields.
		 */
		public static final int GroupAreaIdNotNull = 7000; // 组所属区域编号不能为空
		public static final int GroupAreaIdNotExist = 7001; // 组所属区域不存在
		public static final int GroupNotNull = 7002; // 组信息不能为空
		public static final int GroupNameNotNull = 7003; // 组名称不能为空
		public static final int GroupNameExist = 7004; // 此组名称已经存在,请更改组名称
		public static final int GroupColorIdNotNull = 7005; // 色温不能为空
		public static final int GroupColorIdNotExist = 7006; // 色温不存在,请重新选择
		public static final int GroupAddFalse = 7007; // 保存组信息失败
		public static final int GroupNotExist = 7008; // 组信息不存在
		public static final int GroupUpdateFalse = 7009;// 修改组信息失败
		public static final int GroupDeleteFalse = 7010; // 删除组信息失败
		public static final int GroupGIDNotNull = 7011; // 组全局编号不能为空
		public static final int GroupSNExist = 7012; // 此组编号已经被占用
		public static final int GroupSNNotNull = 7013; // 组编号不能空
		public static final int GroupLcuIdNotNull = 7014; // 所属LCU楼层编号不能为空
		public static final int GroupLcuIdNotExist = 7015; // 所属LCU楼层不存在,请重新选择楼层
		public static final int GroupLcuDaliNotNull = 7016; // 所属DALI不能为空
		public static final int GroupLcuDaliNotExist = 7017; // 所选DALI不存在,请重新选择
		public static final int GroupGearNumFull = 7018;// 组内灯管或回路数量已满
		public static final int GroupInstanceNumFull = 7019;// 区域或灯组所属的回路数量已满

	}

	/**
	 * 区域组设备关联错误代码
	 */
	public class Group_InstanceCode {
		/**
		 * Group-instance codes run 8000 to 8006 in order.
		 */
		public static final int Group_InstanceNotNull = 8000; // 区域组设备关联信息不能为空
		public static final int Group_InstanceGroupIdNotExist = 8001; // 所属组不存在,请重新选择组
		public static final int Group_InstanceGroupIdNotNull = 8002; // 所属组编号不能为空
		public static final int Group_InstanceAddFalse = 8003; // 保存区域组信息失败
		public static final int Group_InstanceNotExist = 8004; // 区域组设备关联信息不存在
		public static final int Group_InstanceUpdateFalse = 8005; // 修改区域组设备关联信息失败
		public static final int Group_InstanceDeleteFalse = 8006; // 删除区域组设备关联信息失败
	}

	/**
	 * 回路类设备错误代码
	 */
	public class InstanceCode {
		/**
		 * Instance codes run 9000 to 9012, leaving values up to 9998 free below ServerException.
		 */
		public static final int InstanceNotNull = 9000; // 回路类设备信息不能为空
		public static final int InstanceGIDNotNull = 9001; // 回路类设备编号不能为空
		public static final int InstanceGroupNotNull = 9002; // 回路类设备所属组编号不能为空
		public static final int InstanceGroupNotExist = 9003; // 所选组设备不存在,请重新选择
		public static final int InstanceAddFalse = 9004; // 保存回路类设备信息失败
		public static final int InstanceNotExist = 9005; // 回路类设备信息不存在
		public static final int InstanceUpdateFalse = 9006; // 保存回路类设备信息失败
		public static final int InstanceDeleteFalse = 9007; // 删除回路类设备信息失败
		public static final int InstanceEventLevel = 9008; // 事件等级不能为空
		public static final int InstanceDeviceIdNotNull = 9009; // 回路类设备对应设备编号不能为空
		public static final int InstanceDeviceIdNotExist = 9010; // 回路类设备对应设备不存在
		public static final int InstanceAreaIdNotNull = 9011; // 回路类设备对应区域编号不能为空
		public static final int InstanceAreaIdNotExist = 9012; // 所选区域不存在,请重新选择
	}
}
