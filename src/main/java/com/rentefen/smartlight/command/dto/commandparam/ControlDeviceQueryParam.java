/*
 * Collects what a query of a controlled device returns: type, version strings, identity numbers,
 * running mode, lamp group, dimming and brightness settings, a raw state string with status flags,
 * and hex-string copies of several of these. Each field has a matching getter and setter and is
 * stored exactly as given, with no conversion or check between a decoded value and its hex form.
 * The fields from powerUpBrightness onward are declared after the accessors, which Java allows and
 * which has no effect on behaviour.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.command.type.DeviceType;

public class ControlDeviceQueryParam {
	    private DeviceType deviceType;
	    private String version;
	    private String extendVersion;
	    private String firmwareVersion;
	    private String hardwareVersion;
	    //序列号
	    private long sequenceNumber;

	    /**
	     * Kept as a long, with its hex form held in gtinHexStr; the two are set separately.
	     */
	    private long gtin;

	    //生产件号
	    private String pieceNumber;
	    
	    /**
	     * Raw int; any value is stored, and nothing here maps it to a mode type.
	     */
	    private int runningMode;
	    
	    /**
	     * String form, paired with lampGroupHexStr, which is set on its own.
	     */
	    private String lampGroup;
	    
	    private int dimmingTime;
	    
	    private int dimmingRate;
	    
	    private int maxBrightness;
	    private int minBrightness;
	    private int systemFaultBrightness;
	    /**
	     * Null until set; its hex form lives separately in sceneBrightnessHexStr.
	     */
	    private int[] sceneBrightness;
	    private int minTheoreticalBrightness;
	        
	    /**
	     * The spelling actua is shared by the getter and setter, so bean-style tools see the
	     * property as actuaBrightness; renaming the accessors changes that property name for every
	     * caller relying on it.
	     */
	    private int actuaBrightness;

	    public int getActuaBrightness() {
			return actuaBrightness;
		}

		public void setActuaBrightness(int actuaBrightness) {
			this.actuaBrightness = actuaBrightness;
		}

		public int getSystemFaultBrightness() {
			return systemFaultBrightness;
		}

		public void setSystemFaultBrightness(int systemFaultBrightness) {
			this.systemFaultBrightness = systemFaultBrightness;
		}

		public int getDimmingTime() {
			return dimmingTime;
		}

		public void setDimmingTime(int dimmingTime) {
			this.dimmingTime = dimmingTime;
		}

		public int getDimmingRate() {
			return dimmingRate;
		}

		public void setDimmingRate(int dimmingRate) {
			this.dimmingRate = dimmingRate;
		}

		public int getMaxBrightness() {
			return maxBrightness;
		}

		public void setMaxBrightness(int maxBrightness) {
			this.maxBrightness = maxBrightness;
		}

		public int getMinBrightness() {
			return minBrightness;
		}

		public void setMinBrightness(int minBrightness) {
			this.minBrightness = minBrightness;
		}

		public int getRunningMode() {
			return runningMode;
		}

		public void setRunningMode(int runningMode) {
			this.runningMode = runningMode;
		}

		public String getLampGroup() {
			return lampGroup;
		}

		public void setLampGroup(String lampGroup) {
			this.lampGroup = lampGroup;
		}

		/**
		 * Returns the stored array itself, so a caller writing to its elements changes this
		 * object's scene brightness values.
		 */
		public int[] getSceneBrightness() {
			return sceneBrightness;
		}

		/**
		 * Keeps the caller's array reference, not a copy.
		 */
		public void setSceneBrightness(int[] sceneBrightness) {
			this.sceneBrightness = sceneBrightness;
		}

		public int getMinTheoreticalBrightness() {
			return minTheoreticalBrightness;
		}

		public void setMinTheoreticalBrightness(int minTheoreticalBrightness) {
			this.minTheoreticalBrightness = minTheoreticalBrightness;
		}

		public DeviceType getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(DeviceType deviceType) {
			this.deviceType = deviceType;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getExtendVersion() {
			return extendVersion;
		}

		public void setExtendVersion(String extendVersion) {
			this.extendVersion = extendVersion;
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

		public long getGtin() {
			return gtin;
		}

		public void setGtin(long gtin) {
			this.gtin = gtin;
		}

		public String getPieceNumber() {
			return pieceNumber;
		}

		public void setPieceNumber(String pieceNumber) {
			this.pieceNumber = pieceNumber;
		}

		/**
		 * Each hex-string accessor from here through setSceneBrightnessHexStr reads or writes only
		 * its own field, so setting a decoded value such as version leaves its hex form untouched,
		 * and the reverse.
		 */
		public String getVersionHexStr() {
			return versionHexStr;
		}

		public void setVersionHexStr(String versionHexStr) {
			this.versionHexStr = versionHexStr;
		}

		public String getExtendVersionHexStr() {
			return extendVersionHexStr;
		}

		public void setExtendVersionHexStr(String extendVersionHexStr) {
			this.extendVersionHexStr = extendVersionHexStr;
		}

		public String getFirmwareVersionHexStr() {
			return firmwareVersionHexStr;
		}

		public void setFirmwareVersionHexStr(String firmwareVersionHexStr) {
			this.firmwareVersionHexStr = firmwareVersionHexStr;
		}

		public String getHardwareVersionHexStr() {
			return hardwareVersionHexStr;
		}

		public void setHardwareVersionHexStr(String hardwareVersionHexStr) {
			this.hardwareVersionHexStr = hardwareVersionHexStr;
		}

		public String getPieceNumberHexStr() {
			return pieceNumberHexStr;
		}

		public void setPieceNumberHexStr(String pieceNumberHexStr) {
			this.pieceNumberHexStr = pieceNumberHexStr;
		}

		public String getLampGroupHexStr() {
			return lampGroupHexStr;
		}

		public void setLampGroupHexStr(String lampGroupHexStr) {
			this.lampGroupHexStr = lampGroupHexStr;
		}

		public String getSequenceNumberHexStr() {
			return sequenceNumberHexStr;
		}

		public void setSequenceNumberHexStr(String sequenceNumberHexStr) {
			this.sequenceNumberHexStr = sequenceNumberHexStr;
		}

		public String getGtinHexStr() {
			return gtinHexStr;
		}

		public void setGtinHexStr(String gtinHexStr) {
			this.gtinHexStr = gtinHexStr;
		}

		public String getSceneBrightnessHexStr() {
			return sceneBrightnessHexStr;
		}

		public void setSceneBrightnessHexStr(String sceneBrightnessHexStr) {
			this.sceneBrightnessHexStr = sceneBrightnessHexStr;
		}

		/**
		 * An int that defaults to 0 like the other brightness values, so a value that was never
		 * set reads as 0.
		 */
		public int getPowerUpBrightness() {
			return powerUpBrightness;
		}

		public void setPowerUpBrightness(int powerUpBrightness) {
			this.powerUpBrightness = powerUpBrightness;
		}

		/**
		 * Raw state string; the boolean flags are separate fields and nothing here derives them
		 * from it, so the caller must fill both.
		 */
		public String getStateHexStr() {
			return stateHexStr;
		}

		public void setStateHexStr(String stateHexStr) {
			this.stateHexStr = stateHexStr;
		}

		/**
		 * The boolean accessors follow the JavaBeans is/set pattern, so tools that use it name
		 * this property fault rather than isFault; the same holds for every flag that follows.
		 */
		public boolean isFault() {
			return isFault;
		}

		public void setFault(boolean isFault) {
			this.isFault = isFault;
		}

		public boolean isLightUp() {
			return isLightUp;
		}

		public void setLightUp(boolean isLightUp) {
			this.isLightUp = isLightUp;
		}

		public boolean isBrightnessExceedLimit() {
			return isBrightnessExceedLimit;
		}

		public void setBrightnessExceedLimit(boolean isBrightnessExceedLimit) {
			this.isBrightnessExceedLimit = isBrightnessExceedLimit;
		}

		public boolean isDimming() {
			return isDimming;
		}

		public void setDimming(boolean isDimming) {
			this.isDimming = isDimming;
		}

		public boolean isReseting() {
			return isReseting;
		}

		public void setReseting(boolean isReseting) {
			this.isReseting = isReseting;
		}

		public boolean isShortAddressNotExists() {
			return this.isShortAddressNotExists;
		}

		public void setShortAddressNotExists(boolean isShortAddressNotExists) {
			this.isShortAddressNotExists = isShortAddressNotExists;
		}

		public boolean isNotSetBrightness() {
			return isNotSetBrightness;
		}

		public void setNotSetBrightness(boolean isNotSetBrightness) {
			this.isNotSetBrightness = isNotSetBrightness;
		}

	
	    /**
	     * Declared after the methods; Java resolves field references across the whole class, so
	     * this order is legal.
	     */
	    private int powerUpBrightness;
	    private String stateHexStr;
	    
	    	/**
	    	 * Every flag defaults to false, so a flag that was never set reads the same as one
	    	 * reported false.
	    	 */
	    	private boolean isShortAddressNotExists;
	    	private boolean isNotSetBrightness;
	        private boolean isFault;
	        
	        private boolean isLightUp;
	        private boolean isBrightnessExceedLimit;
	        private boolean isDimming;
	        private boolean isReseting;
	        
	        /**
	         * These hex strings stay null until a setter fills them.
	         */
	        private String versionHexStr;
	        private String extendVersionHexStr;
	        private String firmwareVersionHexStr;
	        private String hardwareVersionHexStr;
	        private String pieceNumberHexStr;
	        
	        private String lampGroupHexStr;
	        private String sequenceNumberHexStr;
	        private String gtinHexStr;
	        private String sceneBrightnessHexStr;
	    
	  
}
