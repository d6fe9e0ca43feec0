/*
 * Holds the values a device query returns: dimming curve and timings as ints, the LED drive mode
 * and supported drive mode as LedDrivenMode values, the fault state as LampFaultStateType, the
 * lamp type as LampType, and an int character value, all with plain accessors. Each of the four
 * enum-typed values has a hex-string twin declared after the first accessor block. The two forms
 * are stored independently, so a caller that needs both must set both.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.command.type.LampFaultStateType;
import com.rentefen.smartlight.command.type.LampType;
import com.rentefen.smartlight.command.type.LedDrivenMode;

public class ControlDeviceType6QueryParam {
	    private int dimmingCurve;
	    private int quicklyDimmingTime;
	    private LedDrivenMode drivenMode;
	    /**
	     * Same type as drivenMode, so it holds one LedDrivenMode value, not a set of them.
	     */
	    private LedDrivenMode supportedDrivenMode;
	    private LampFaultStateType faultState;
	    private int minQuicklyDimmingTime;
	    private LampType lampType;
	    /**
	     * Plain int stored as given, with no check or conversion.
	     */
	    private int character;
		public int getDimmingCurve() {
			return dimmingCurve;
		}
		public void setDimmingCurve(int dimmingCurve) {
			this.dimmingCurve = dimmingCurve;
		}
		public int getQuicklyDimmingTime() {
			return quicklyDimmingTime;
		}
		public void setQuicklyDimmingTime(int quicklyDimmingTime) {
			this.quicklyDimmingTime = quicklyDimmingTime;
		}
		public LedDrivenMode getDrivenMode() {
			return drivenMode;
		}
		public void setDrivenMode(LedDrivenMode drivenMode) {
			this.drivenMode = drivenMode;
		}
		public LampFaultStateType getFaultState() {
			return faultState;
		}
		public void setFaultState(LampFaultStateType faultState) {
			this.faultState = faultState;
		}
		public int getMinQuicklyDimmingTime() {
			return minQuicklyDimmingTime;
		}
		public void setMinQuicklyDimmingTime(int minQuicklyDimmingTime) {
			this.minQuicklyDimmingTime = minQuicklyDimmingTime;
		}
		public LampType getLampType() {
			return lampType;
		}
		public void setLampType(LampType lampType) {
			this.lampType = lampType;
		}
		public LedDrivenMode getSupportedDrivenMode() {
			return supportedDrivenMode;
		}
		public void setSupportedDrivenMode(LedDrivenMode supportedDrivenMode) {
			this.supportedDrivenMode = supportedDrivenMode;
		}
		public int getCharacter() {
			return character;
		}
		public void setCharacter(int character) {
			this.character = character;
		}
		
		
	   

		/**
		 * Each hex field matches one enum field above by name only: setDrivenMode does not touch
		 * drivenModeHexStr, and setting the hex string does not change drivenMode.
		 */
		private String drivenModeHexStr;
	    private String faultStateHexStr;
	    private String lampTypeHexStr;
	    private String supportedDrivenModeHexStr;
		public String getDrivenModeHexStr() {
			return drivenModeHexStr;
		}
		public void setDrivenModeHexStr(String drivenModeHexStr) {
			this.drivenModeHexStr = drivenModeHexStr;
		}
		public String getFaultStateHexStr() {
			return faultStateHexStr;
		}
		public void setFaultStateHexStr(String faultStateHexStr) {
			this.faultStateHexStr = faultStateHexStr;
		}
		public String getLampTypeHexStr() {
			return lampTypeHexStr;
		}
		public void setLampTypeHexStr(String lampTypeHexStr) {
			this.lampTypeHexStr = lampTypeHexStr;
		}
		public String getSupportedDrivenModeHexStr() {
			return supportedDrivenModeHexStr;
		}
		public void setSupportedDrivenModeHexStr(String supportedDrivenModeHexStr) {
			this.supportedDrivenModeHexStr = supportedDrivenModeHexStr;
		}

	}
