/*
 * Holds one instance's settings as a mutable bean: device and group ids, sensor, power and
 * brightness-correction parameters, button actions, timing values, and flags for list display.
 * Every member is read and written only through plain getters and setters, with no validation,
 * parsing or cross-field checks. Apart from a few int ids and boolean flags, every parameter is
 * kept as a String, so numeric meaning and range checks belong to whoever fills or reads the
 * object. Until set, the int fields hold 0, the booleans false and the Strings null.
 */
package com.rentefen.smartlight.phoneinfo;

import java.io.Serializable;

/**
 * 实例设置信息
 *
 */
public class InstanceInfo implements Serializable{
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes; changing
	 * this value makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0, so an unset Id cannot be told apart from a stored 0.
	 */
	private int Id;
	/**
	 * Kept as text next to the numeric Id; the class never relates the two.
	 */
	private String GID;
	
	/**
	 * DeviceId and GroupID are independent ints, each 0 until set; nothing checks that the device
	 * belongs to the group.
	 */
	private int DeviceId;//小光源id
	private int GroupID;//组id
	
	/**
	 * The power and sensor parameters from here on are stored exactly as handed in, with no
	 * trimming or range check, so null and empty strings pass straight through to the getters.
	 */
	private String ELevel;//电源等级
	private String EFilter;//电源过滤
	private String InputData;//传感器类型输入
	private String IStatus;//传感器状态可编程 
	private String IType;//传感器类型
	private String Resolution;//分辨率
	private String SN;//绑定核心SN码
	private String Correct;//校正
	
	/**
	 * The brightness corrections come in high, medium and low pairs of a correction value and a
	 * sensor value; each of the six is set on its own, and the class keeps no relation among them.
	 */
	private String Measurement;//测量方式
	private String HBRevised;//高亮度修正(需要是否日光校正)
	private String HBSensor;//高亮度传感器
	private String MBRevised;//中亮度修正(都是修正锁定)
	private String MBSensor;//中亮度传感器
	private String LBRevised;//低亮度修正
	private String LBSensor;//低亮度传感器
	private String DStatus;//调试状态
	/**
	 * SetTime, DelayTime, StickingTime, CRTime and SilentTime carry no unit in this class; the
	 * String is returned verbatim.
	 */
	private String SetTime;//滤波时间
	
	private String DelayTime;//探测延迟时间
	
	private String Sensitivity;//Sensitivity 人体传感器 灵敏度
	
	/**
	 * The three button actions are separate Strings; setting one leaves the other two unchanged.
	 */
	private String ShortClick;//执行指令(短按)
	private String DoubleClick;//执行指令(双击)
	private String LongClick;  //执行指令(长按)
	private String StickingTime; // 动态时间黏滞
	private String workMode; // 反射板工作模式
	
	private String CRTime; // 单光源恒照度系数回路转换时间
	
	private String SilentTime; // 静默时间
	/**
	 * LagNum and MinLay are counts and limits kept as text, so callers must parse them and handle
	 * null or non-numeric input themselves.
	 */
	private String LagNum;  //迟滞个数
	private String MinLay;  // 上下限最小值

	/**
	 * Package-private, so any class in this package can read or write it directly as well as
	 * through setCheck; starts false.
	 */
	boolean isCheck;
	private String RGB; //小光源rgb颜色显示（当前有的可用）
	private String GroupRGB; //组内小光源rgb颜色显示（当前有的可用）
	private String Did; //小光源Did
	
	/**
	 * Package-private like isCheck and likewise starts false.
	 */
	boolean isShow;
	
	/**
	 * These group fields copy group-level data onto each instance object; nothing here keeps them
	 * in step with GroupID when either changes.
	 */
	private String GroupName;	//组名
	private int GroupType; //组类型
	private int GroupColorId;
	private String GroupGID;
	private String GroupSN;
	
	/**
	 * Starts false, so a newly built object reads as not deleted until setDeleted(true) is called.
	 */
	private boolean Deleted; //组别是否删除
	
	private int AreaId; //组所在的区域id
	private boolean IsGlobal; //组别否是启用
	private String InstanceName;//小光源实例名称
	private int LcuId;//lcu id
	private boolean isEnAbleSelect; //得利复选框按钮是否可用
	/**
	 * An int that stays 0 until set, so an unset value looks the same as a reported 0.
	 */
	private int line; //设备命令返回的当前第几行
	/**
	 * Defaults to 0, like AreaId, so an unassigned child area and an id of 0 look identical.
	 */
	private int childAreaId; //该执行组对应的子区域id
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getGID() {
		return GID;
	}
	public void setGID(String gID) {
		GID = gID;
	}
	public int getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(int deviceId) {
		DeviceId = deviceId;
	}
	public int getGroupID() {
		return GroupID;
	}
	public void setGroupID(int groupID) {
		GroupID = groupID;
	}
	public String getELevel() {
		return ELevel;
	}
	public void setELevel(String eLevel) {
		ELevel = eLevel;
	}
	public String getEFilter() {
		return EFilter;
	}
	public void setEFilter(String eFilter) {
		EFilter = eFilter;
	}
	public String getInputData() {
		return InputData;
	}
	public void setInputData(String inputData) {
		InputData = inputData;
	}
	public String getIStatus() {
		return IStatus;
	}
	public void setIStatus(String iStatus) {
		IStatus = iStatus;
	}
	public String getIType() {
		return IType;
	}
	public void setIType(String iType) {
		IType = iType;
	}
	public String getResolution() {
		return Resolution;
	}
	public void setResolution(String resolution) {
		Resolution = resolution;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}

	public String getCorrect() {
		return Correct;
	}
	public void setCorrect(String correct) {
		Correct = correct;
	}
	public String getMeasurement() {
		return Measurement;
	}
	public void setMeasurement(String measurement) {
		Measurement = measurement;
	}
	public String getHBRevised() {
		return HBRevised;
	}
	public void setHBRevised(String hBRevised) {
		HBRevised = hBRevised;
	}
	public String getHBSensor() {
		return HBSensor;
	}
	public void setHBSensor(String hBSensor) {
		HBSensor = hBSensor;
	}
	public String getMBRevised() {
		return MBRevised;
	}
	public void setMBRevised(String mBRevised) {
		MBRevised = mBRevised;
	}
	public String getMBSensor() {
		return MBSensor;
	}
	public void setMBSensor(String mBSensor) {
		MBSensor = mBSensor;
	}
	public String getLBRevised() {
		return LBRevised;
	}
	public void setLBRevised(String lBRevised) {
		LBRevised = lBRevised;
	}
	public String getLBSensor() {
		return LBSensor;
	}
	public void setLBSensor(String lBSensor) {
		LBSensor = lBSensor;
	}
	public String getDStatus() {
		return DStatus;
	}
	public void setDStatus(String dStatus) {
		DStatus = dStatus;
	}
	public String getSetTime() {
		return SetTime;
	}
	public void setSetTime(String setTime) {
		SetTime = setTime;
	}
	public String getDelayTime() {
		return DelayTime;
	}
	public void setDelayTime(String delayTime) {
		DelayTime = delayTime;
	}
	public String getSensitivity() {
		return Sensitivity;
	}
	public void setSensitivity(String sensitivity) {
		Sensitivity = sensitivity;
	}
	public String getShortClick() {
		return ShortClick;
	}
	public void setShortClick(String shortClick) {
		ShortClick = shortClick;
	}
	public String getDoubleClick() {
		return DoubleClick;
	}
	public void setDoubleClick(String doubleClick) {
		DoubleClick = doubleClick;
	}
	public String getLongClick() {
		return LongClick;
	}
	public void setLongClick(String longClick) {
		LongClick = longClick;
	}
	public String getStickingTime() {
		return StickingTime;
	}
	public void setStickingTime(String stickingTime) {
		StickingTime = stickingTime;
	}
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * The parameter has the same name as the field, so the explicit this is what makes the
	 * assignment reach the field rather than the parameter.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public String getRGB() {
		return RGB;
	}
	public void setRGB(String rGB) {
		RGB = rGB;
	}
	public String getGroupRGB() {
		return GroupRGB;
	}
	public void setGroupRGB(String groupRGB) {
		GroupRGB = groupRGB;
	}
	public String getDid() {
		return Did;
	}
	public void setDid(String did) {
		Did = did;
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
	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}
	public int getAreaId() {
		return AreaId;
	}
	public void setAreaId(int areaId) {
		AreaId = areaId;
	}
	/**
	 * Because the getter is named isIsGlobal, bean-style introspection derives the property name
	 * isGlobal from it, not global.
	 */
	public boolean isIsGlobal() {
		return IsGlobal;
	}
	public void setIsGlobal(boolean isGlobal) {
		IsGlobal = isGlobal;
	}
	public String getWorkMode() {
		return workMode;
	}
	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
	public String getInstanceName() {
		return InstanceName;
	}
	public void setInstanceName(String instanceName) {
		InstanceName = instanceName;
	}
	public int getLcuId() {
		return LcuId;
	}
	public void setLcuId(int lcuId) {
		LcuId = lcuId;
	}
	public boolean isEnAbleSelect() {
		return isEnAbleSelect;
	}
	public void setEnAbleSelect(boolean isEnAbleSelect) {
		this.isEnAbleSelect = isEnAbleSelect;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public int getChildAreaId() {
		return childAreaId;
	}
	public void setChildAreaId(int childAreaId) {
		this.childAreaId = childAreaId;
	}
	public String getSilentTime() {
		return SilentTime;
	}
	public void setSilentTime(String silentTime) {
		SilentTime = silentTime;
	}
	public String getCRTime() {
		return CRTime;
	}
	public void setCRTime(String cRTime) {
		CRTime = cRTime;
	}
	public String getLagNum() {
		return LagNum;
	}
	public void setLagNum(String lagNum) {
		LagNum = lagNum;
	}
	public String getMinLay() {
		return MinLay;
	}
	public void setMinLay(String minLay) {
		MinLay = minLay;
	}

}
