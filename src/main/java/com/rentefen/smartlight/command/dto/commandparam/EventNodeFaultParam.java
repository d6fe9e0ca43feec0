/*
 * Holds the lamp and control-equipment node addresses reported with a node-fault event, as four
 * string slots each, with plain accessors. The field names match the lamp and equipment slots of
 * DaliQueryParam, without its unassigned address, but the two classes share no type, so values
 * must be copied field by field.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class EventNodeFaultParam {

	/**
	 * 灯的节点地址
	 */
	private String lampNodeAddr1;
	/**
	 * 灯的节点地址
	 */
	private String lampNodeAddr2;
	/**
	 * 灯的节点地址
	 */
	private String lampNodeAddr3;
	/**
	 * 灯的节点地址
	 */
	private String lampNodeAddr4;
	
	/**
	 * 控制部件的节点地址
	 */
	private String equipmentNodeAddr1;
	/**
	 * 控制部件的节点地址
	 */
	private String equipmentNodeAddr2;
	/**
	 * 控制部件的节点地址
	 */
	private String equipmentNodeAddr3;
	/**
	 * 控制部件的节点地址
	 */
	private String equipmentNodeAddr4;
	/**
	 * Getters return null for any slot not yet set, and setters overwrite without checks.
	 */
	public String getLampNodeAddr1() {
		return lampNodeAddr1;
	}
	public void setLampNodeAddr1(String lampNodeAddr1) {
		this.lampNodeAddr1 = lampNodeAddr1;
	}
	public String getLampNodeAddr2() {
		return lampNodeAddr2;
	}
	public void setLampNodeAddr2(String lampNodeAddr2) {
		this.lampNodeAddr2 = lampNodeAddr2;
	}
	public String getLampNodeAddr3() {
		return lampNodeAddr3;
	}
	public void setLampNodeAddr3(String lampNodeAddr3) {
		this.lampNodeAddr3 = lampNodeAddr3;
	}
	public String getLampNodeAddr4() {
		return lampNodeAddr4;
	}
	public void setLampNodeAddr4(String lampNodeAddr4) {
		this.lampNodeAddr4 = lampNodeAddr4;
	}
	public String getEquipmentNodeAddr1() {
		return equipmentNodeAddr1;
	}
	public void setEquipmentNodeAddr1(String equipmentNodeAddr1) {
		this.equipmentNodeAddr1 = equipmentNodeAddr1;
	}
	public String getEquipmentNodeAddr2() {
		return equipmentNodeAddr2;
	}
	public void setEquipmentNodeAddr2(String equipmentNodeAddr2) {
		this.equipmentNodeAddr2 = equipmentNodeAddr2;
	}
	public String getEquipmentNodeAddr3() {
		return equipmentNodeAddr3;
	}
	public void setEquipmentNodeAddr3(String equipmentNodeAddr3) {
		this.equipmentNodeAddr3 = equipmentNodeAddr3;
	}
	public String getEquipmentNodeAddr4() {
		return equipmentNodeAddr4;
	}
	public void setEquipmentNodeAddr4(String equipmentNodeAddr4) {
		this.equipmentNodeAddr4 = equipmentNodeAddr4;
	}
}
