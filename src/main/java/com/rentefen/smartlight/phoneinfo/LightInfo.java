/*
 * Holds one light fixture's data as a mutable, serializable record: identifiers and version
 * strings, area and group numbers, power, dimming and fault values, group colours and
 * switch-module values. Each field has a paired getter and setter that pass the value straight in
 * or out, with no parsing, checking or derivation, so a field stays null, 0 or false until its
 * setter runs. The object itself is the only shared state, and no method needs another to be
 * called first.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 灯具信息
 */
public class LightInfo implements Serializable{
	
	
	/**
	 * Fixing the stream version at 1 lets Java serialization read objects written before a field
	 * was added or removed; absent fields come back as null, 0 or false. Changing the declared
	 * type of an existing field, or changing this number, makes earlier streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
//	灯灯具ID	    	ID    	本地
	private int id;
//	是否勾选
	boolean isCheck;
//	是否显示
	boolean isShow;
	
//	GTIN序列号	    	GTIN
	private String GTIN;
//	网关GID    		GID
	private String GID;
//	灯具SN号    		SN
	private String SN;
//	  - 灯具版本号	Version
	private String Version;
//	- 工程版本	EVersion
	private String EVersion;
//	- 功能版本	FVersion
	private String FVersion;
//	- 硬件版本	HVersion
	private String HVersion;
//	  - LCUID        		LcuId
	private int LcuId;
//	- 区域ID		AreaId
	private int AreaId;
	
	//子区域id//
	private int childAreaId;
//	- 群组ID		GroupId
	private int GroupId;
//	- 灯具状态		Status
	private String Status;
//	灯具功率 			Actual
	private String Actual;
//	调光功率			Charging
	private String Charging;
//	当前故障			Fault
	private String Fault;
//	故障状态			FaultStatus
	private String FaultStatus;
	
//	当前亮度 			Dimming
	private String Dimming;
//	上升速度 			RateMove
	private String RateMove;
//	最小亮度设置     	Minimum
	private String Minimum;
//	物理最小亮度设置 	PhysicalMinimum
	private String PhysicalMinimum;
//	满功率时段/分     	Full
	private String Full;
//	输出模式设置   		OMode
	private String OMode;
//	灯头数量 			Lamps
	private String Lamps;
//	调光曲线			DimmingCurve
	private String DimmingCurve;
//	移光			    MoveLight
	private String MoveLight;
//	开关控制			DMode
	private String DMode;
//	运动补光设置		MiniMoveLight
	private String MiniMoveLight;
	
//	灯光灯组类型	    LType
	private String LType;
//	电力故障码(hex)	SWFault
	private String SWFault;
//	特殊指令	    	Trait
	private String Trait;
//	受影响灯组	    	SDMode
	private String SDMode;
//	灯具最亮		    SWHottest
	private String SWHottest;
//	灯具最暗		    SWColdest
	private String SWColdest;
//	物理最亮故障码		SWPhysicalHottest
	private String SWPhysicalHottest;
//	物理最暗故障码    SWPhysicalColdest
	private String SWPhysicalColdest;
	//	灯组GID      GroupGID
	private String GroupGID;
	//	灯组SN      GroupSN
	private String GroupSN;
//	灯组名称		GroupName
	private String GroupName;
	
//	灯具型号      GType
	private String GType;
//	场景分组       Scene
	private String Scene;
	
	//灯组当前类型       GroupType
	private int GroupType;
	//灯组颜色       GroupColorId
	private int GroupColorId;
	//灯组颜色       GroupRGB
	private String GroupRGB;
	//格式化版本号
	private String ColorPF;
	
	//灯组   是否已删除
    private boolean Deleted;
    
    //灯组SN      GearSN
  	private String GearSN;
    
    //灯组名名称     GearName
    private String GearName;
    
    //灯组PartNO       PartNO
    private String PartNO;
    //正常模式灯组颜色ActualColor
    private String ActualColor;
    //充电模式灯组颜色ChargingColor
    private String ChargingColor;
    //故障模式灯组颜色FaultColor
    private String FaultColor;
    //场景模式灯组颜色SceneColor
    private String SceneColor;
    
    //uplink/downlink 是否开启数据  UplinkSwitch
    private String UplinkSwitch;
    //电力故障锁定     UpstreamOff
    private String UpstreamOff;
    //Ethernet接口数量     DownThrough
    private String DownThrough;
    //硬件接口数量     DownBreak
    private String DownBreak;
    //电力故障解锁     FaultLocking
    private String FaultLocking;
    //开关模块状态     SwitchStatus
    private String SwitchStatus;
    //开关模块类型     Switchtype
    private String Switchtype;
    //开关模块开关码     Features
    private String Features;
    //开关模块功率     SWActual
    private String SWActual;
    //开关模块启动功率     SWPower
    private String SWPower;

	
	/**
	 * Leaves every field at its Java default, so each String getter returns null, each int getter
	 * 0 and each boolean getter false until the matching setter is called.
	 */
	public LightInfo() {
		super();
	}

	/**
	 * Sets only these three fields and leaves everything else at its default. For example, new
	 * LightInfo(5, true, false) gives getId() 5, isCheck() true, isShow() false, getGID() null and
	 * getAreaId() 0.
	 */
	public LightInfo(int id, boolean isCheck, boolean isShow) {
		super();
		this.id = id;
		this.isCheck = isCheck;
		this.isShow = isShow;
	}

	/**
	 * The isShow and isCheck fields are not private, so code in this package can change them
	 * without going through setShow or setCheck. Under JavaBeans naming these accessors form the
	 * properties "show" and "check", not "isShow" and "isCheck".
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * The id is a plain int, so 0 is both the default from the no-arg constructor and an ordinary
	 * value; this class cannot tell the two apart.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getGID() {
		return GID;
	}

	/**
	 * Stores the reference as given, with no trimming, format check or null check, so a later
	 * getGID() returns exactly what was passed, null included.
	 */
	public void setGID(String gID) {
		GID = gID;
	}

	/**
	 * LcuId, AreaId, GroupId and childAreaId are ints, unlike the String fields around them, so
	 * they default to 0 rather than null and callers need not parse them.
	 */
	public int getLcuId() {
		return LcuId;
	}

	public void setLcuId(int lcuId) {
		LcuId = lcuId;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	/**
	 * Power values are kept as text, so comparisons are by string: "10" and "10.0" are not equal
	 * under equals(), and any numeric use needs the caller to parse the value.
	 */
	public String getActual() {
		return Actual;
	}

	public void setActual(String actual) {
		Actual = actual;
	}

	public String getCharging() {
		return Charging;
	}

	public void setCharging(String charging) {
		Charging = charging;
	}

	public String getFault() {
		return Fault;
	}

	public void setFault(String fault) {
		Fault = fault;
	}

	public String getDimming() {
		return Dimming;
	}

	/**
	 * No range is enforced here; getDimming() returns whatever text the caller passed, unchanged.
	 */
	public void setDimming(String dimming) {
		Dimming = dimming;
	}

	public String getRateMove() {
		return RateMove;
	}

	public void setRateMove(String rateMove) {
		RateMove = rateMove;
	}

	public String getMinimum() {
		return Minimum;
	}

	public void setMinimum(String minimum) {
		Minimum = minimum;
	}

	public String getFull() {
		return Full;
	}

	public void setFull(String full) {
		Full = full;
	}

	public String getOMode() {
		return OMode;
	}

	public void setOMode(String oMode) {
		OMode = oMode;
	}

	public String getLamps() {
		return Lamps;
	}

	public void setLamps(String lamps) {
		Lamps = lamps;
	}

	public String getScene() {
		return Scene;
	}

	public void setScene(String scene) {
		Scene = scene;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getPhysicalMinimum() {
		return PhysicalMinimum;
	}

	public void setPhysicalMinimum(String physicalMinimum) {
		PhysicalMinimum = physicalMinimum;
	}

	public String getGType() {
		return GType;
	}

	public void setGType(String gType) {
		GType = gType;
	}

	/**
	 * The four version strings are separate fields. Setting Version does not fill or change
	 * EVersion, FVersion or HVersion, so each must be set on its own.
	 */
	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getEVersion() {
		return EVersion;
	}

	public void setEVersion(String eVersion) {
		EVersion = eVersion;
	}

	public String getFVersion() {
		return FVersion;
	}

	public void setFVersion(String fVersion) {
		FVersion = fVersion;
	}

	public String getHVersion() {
		return HVersion;
	}

	public void setHVersion(String hVersion) {
		HVersion = hVersion;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getGTIN() {
		return GTIN;
	}

	public void setGTIN(String gTIN) {
		GTIN = gTIN;
	}

	public String getDimmingCurve() {
		return DimmingCurve;
	}

	public void setDimmingCurve(String dimmingCurve) {
		DimmingCurve = dimmingCurve;
	}

	public String getMoveLight() {
		return MoveLight;
	}

	public void setMoveLight(String moveLight) {
		MoveLight = moveLight;
	}

	public String getDMode() {
		return DMode;
	}

	public void setDMode(String dMode) {
		DMode = dMode;
	}

	public String getFaultStatus() {
		return FaultStatus;
	}

	public void setFaultStatus(String faultStatus) {
		FaultStatus = faultStatus;
	}

	public String getMiniMoveLight() {
		return MiniMoveLight;
	}

	public void setMiniMoveLight(String miniMoveLight) {
		MiniMoveLight = miniMoveLight;
	}

	public String getLType() {
		return LType;
	}

	public void setLType(String lType) {
		LType = lType;
	}

	public String getSDMode() {
		return SDMode;
	}

	public void setSDMode(String sDMode) {
		SDMode = sDMode;
	}

	public String getTrait() {
		return Trait;
	}

	public void setTrait(String trait) {
		Trait = trait;
	}

	public String getGroupRGB() {
		return GroupRGB;
	}

	/**
	 * GroupRGB and GroupColorId are independent, and setting one never updates the other. After
	 * setGroupColorId(3), a later setGroupRGB call still leaves getGroupColorId() at 3, so callers
	 * must keep the two in step.
	 */
	public void setGroupRGB(String groupRGB) {
		GroupRGB = groupRGB;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getGroupType() {
		return GroupType;
	}

	public void setGroupType(int groupType) {
		GroupType = groupType;
	}

	public int getGroupColorId() {
		return GroupColorId;
	}

	public void setGroupColorId(int groupColorId) {
		GroupColorId = groupColorId;
	}

	public String getGroupGID() {
		return GroupGID;
	}

	public void setGroupGID(String groupGID) {
		GroupGID = groupGID;
	}

	public String getGroupSN() {
		return GroupSN;
	}

	public void setGroupSN(String groupSN) {
		GroupSN = groupSN;
	}

	public boolean isDeleted() {
		return Deleted;
	}

	/**
	 * Only the flag changes: setDeleted(true) keeps every other field, so the object still carries
	 * its data and its getters still return it.
	 */
	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	public String getGearSN() {
		return GearSN;
	}

	public void setGearSN(String gearSN) {
		GearSN = gearSN;
	}

	public String getPartNO() {
		return PartNO;
	}

	public void setPartNO(String partNO) {
		PartNO = partNO;
	}

	public String getActualColor() {
		return ActualColor;
	}

	/**
	 * The actual, charging, fault and scene colours are four independent strings, separate from
	 * GroupRGB. None of them is chosen or derived here from Status or any mode field.
	 */
	public void setActualColor(String actualColor) {
		ActualColor = actualColor;
	}

	public String getChargingColor() {
		return ChargingColor;
	}

	public void setChargingColor(String chargingColor) {
		ChargingColor = chargingColor;
	}

	public String getFaultColor() {
		return FaultColor;
	}

	public void setFaultColor(String faultColor) {
		FaultColor = faultColor;
	}

	public String getSceneColor() {
		return SceneColor;
	}

	public void setSceneColor(String sceneColor) {
		SceneColor = sceneColor;
	}

	public String getColorPF() {
		return ColorPF;
	}

	public void setColorPF(String colorPF) {
		ColorPF = colorPF;
	}

	public String getGearName() {
		return GearName;
	}

	public void setGearName(String gearName) {
		GearName = gearName;
	}

	public String getUplinkSwitch() {
		return UplinkSwitch;
	}

	/**
	 * The uplink, upstream, downstream and fault-locking values are stored as strings with no
	 * boolean or numeric conversion, so on/off states and counts arrive in whatever text form the
	 * caller supplies.
	 */
	public void setUplinkSwitch(String uplinkSwitch) {
		UplinkSwitch = uplinkSwitch;
	}

	public String getUpstreamOff() {
		return UpstreamOff;
	}

	public void setUpstreamOff(String upstreamOff) {
		UpstreamOff = upstreamOff;
	}

	public String getDownThrough() {
		return DownThrough;
	}

	public void setDownThrough(String downThrough) {
		DownThrough = downThrough;
	}

	public String getDownBreak() {
		return DownBreak;
	}

	public void setDownBreak(String downBreak) {
		DownBreak = downBreak;
	}

	public String getFaultLocking() {
		return FaultLocking;
	}

	public void setFaultLocking(String faultLocking) {
		FaultLocking = faultLocking;
	}

	public String getSwitchStatus() {
		return SwitchStatus;
	}

	public void setSwitchStatus(String switchStatus) {
		SwitchStatus = switchStatus;
	}

	public String getSwitchtype() {
		return Switchtype;
	}

	public void setSwitchtype(String switchtype) {
		Switchtype = switchtype;
	}

	public String getFeatures() {
		return Features;
	}

	public void setFeatures(String features) {
		Features = features;
	}

	public String getSWActual() {
		return SWActual;
	}

	public void setSWActual(String sWActual) {
		SWActual = sWActual;
	}

	public String getSWPower() {
		return SWPower;
	}

	public void setSWPower(String sWPower) {
		SWPower = sWPower;
	}

	public String getSWFault() {
		return SWFault;
	}

	/**
	 * The fault code is kept exactly as the text passed in, with no hex parsing, so "1A" and "1a"
	 * are different values to equals().
	 */
	public void setSWFault(String sWFault) {
		SWFault = sWFault;
	}

	public String getSWColdest() {
		return SWColdest;
	}

	public void setSWColdest(String sWColdest) {
		SWColdest = sWColdest;
	}

	public String getSWHottest() {
		return SWHottest;
	}

	public void setSWHottest(String sWHottest) {
		SWHottest = sWHottest;
	}

	public String getSWPhysicalColdest() {
		return SWPhysicalColdest;
	}

	public void setSWPhysicalColdest(String sWPhysicalColdest) {
		SWPhysicalColdest = sWPhysicalColdest;
	}

	public String getSWPhysicalHottest() {
		return SWPhysicalHottest;
	}

	public void setSWPhysicalHottest(String sWPhysicalHottest) {
		SWPhysicalHottest = sWPhysicalHottest;
	}

	public int getChildAreaId() {
		return childAreaId;
	}

	/**
	 * childAreaId is set independently of AreaId; changing one never changes the other, and both
	 * default to 0.
	 */
	public void setChildAreaId(int childAreaId) {
		this.childAreaId = childAreaId;
	}
	
	
	

}
