/*
 * Holds the queried state of a control equipment: status flags, an instance count, a running mode
 * and identifying strings such as version numbers, GTIN and serial number. Each field is read and
 * written only through its own accessor, with no checks and no derived values. Unset booleans read
 * false, numbers 0 and strings null.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class ControlEquipmentQueryParam {

	/** 控制设备组 */
	private String euqipmentGroup;
	/** 设备故障 */
	private boolean isEquipmentFault;
	/** 是否是静音  */
	private boolean isSilent;
	/** 短地址不存在 */
	private boolean isShortAddressNotExist;
	/** 控制器是否有效 */
	private boolean isControllerActive;
	/** 控制器是否存在故障 */
	private boolean isControllerFault;
	/** 是否通知充电周期 */
	private boolean isNotifyChargingCycle;
	/** 是否处于复位状态 */
	private boolean isResetingState;
	/** 目标数量 */
	private int instanceCount;
	/** 控制器是否存在 */
	private boolean isControllerExist;
	/** 运行模式 */
	private int runningMode;
	/** IEC版本号 */
	private String iecVersion;
	/** 固件版本号 */
	private String firmwareVersion;
	/** 硬件版本号 */
	private String hardwareVersion;
	/** 序列号 */
	private long sequenceNumber;
	/** 全球编号 */
	private String gtin;
	/** 片段 */
	private String pieceNumber;
	public int getRunningMode() {
		return runningMode;
	}
	public void setRunningMode(int runningMode) {
		this.runningMode = runningMode;
	}
	public String getEuqipmentGroup() {
		return euqipmentGroup;
	}
	public void setEuqipmentGroup(String euqipmentGroup) {
		this.euqipmentGroup = euqipmentGroup;
	}
	public boolean isEquipmentFault() {
		return isEquipmentFault;
	}
	public void setEquipmentFault(boolean isEquipmentFault) {
		this.isEquipmentFault = isEquipmentFault;
	}
	public boolean isSilent() {
		return isSilent;
	}
	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}
	public boolean isShortAddressNotExist() {
		return isShortAddressNotExist;
	}
	public void setShortAddressNotExist(boolean isShortAddressNotExist) {
		this.isShortAddressNotExist = isShortAddressNotExist;
	}
	public boolean isControllerActive() {
		return isControllerActive;
	}
	public void setControllerActive(boolean isControllerActive) {
		this.isControllerActive = isControllerActive;
	}
	public boolean isControllerFault() {
		return isControllerFault;
	}
	public void setControllerFault(boolean isControllerFault) {
		this.isControllerFault = isControllerFault;
	}
	public boolean isNotifyChargingCycle() {
		return isNotifyChargingCycle;
	}
	public void setNotifyChargingCycle(boolean isNotifyChargingCycle) {
		this.isNotifyChargingCycle = isNotifyChargingCycle;
	}
	public boolean isResetingState() {
		return isResetingState;
	}
	public void setResetingState(boolean isResetingState) {
		this.isResetingState = isResetingState;
	}
	public int getInstanceCount() {
		return instanceCount;
	}
	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}
	public boolean isControllerExist() {
		return isControllerExist;
	}
	public void setControllerExist(boolean isControllerExist) {
		this.isControllerExist = isControllerExist;
	}
	public String getIecVersion() {
		return iecVersion;
	}
	public void setIecVersion(String iecVersion) {
		this.iecVersion = iecVersion;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public String getHardwareVersion() {
		return hardwareVersion;
	}
	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}
	public long getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public String getGtin() {
		return gtin;
	}
	public void setGtin(String gtin) {
		this.gtin = gtin;
	}
	public String getPieceNumber() {
		return pieceNumber;
	}
	public void setPieceNumber(String pieceNumber) {
		this.pieceNumber = pieceNumber;
	}
}
