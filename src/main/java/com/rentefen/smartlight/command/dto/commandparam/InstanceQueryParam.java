/*
 * Holds the fields of a single-instance query as a mutable bean whose getters and setters each
 * read or write only their own field, with no validation or conversion. Numeric fields start at 0,
 * booleans at false, and the strings and the InstanceType at null until set.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.command.type.InstanceType;

public class InstanceQueryParam {
    private int resolution;
    private int instanceNumber;
    private int instanceGroup;
    private int eventPriority;
    /**
     * eventFilter and eventFilterHexStr are independent fields, so setting one leaves the other
     * unchanged and a caller that fills both must keep them consistent itself.
     */
    private String eventFilter;
    private String eventFilterHexStr;
    private String inputData;
    /**
     * instanceTypeHexStr is stored apart from the instanceType enum below; neither is derived from
     * or parsed from the other.
     */
    private String instanceTypeHexStr;
    private String instanceStateHexStr;
    /**
     * These fields carry an is prefix, so the bean property names are instanceFault and
     * instanceActive, matching the isInstanceFault and setInstanceFault style accessors.
     */
    private boolean isInstanceFault;
    private boolean isInstanceActive;
    private InstanceType instanceType;


    public int getInstanceGroup() {
        return instanceGroup;
    }

    public void setInstanceGroup(int instanceGroup) {
        this.instanceGroup = instanceGroup;
    }

    public int getEventPriority() {
        return eventPriority;
    }

    public void setEventPriority(int eventPriority) {
        this.eventPriority = eventPriority;
    }

    public String getEventFilter() {
        return eventFilter;
    }

    public void setEventFilter(String eventFilter) {
        this.eventFilter = eventFilter;
    }

    public String getInputData() {
        return inputData;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public boolean isInstanceFault() {
        return isInstanceFault;
    }

    public void setInstanceFault(boolean instanceFault) {
        isInstanceFault = instanceFault;
    }

    public boolean isInstanceActive() {
        return isInstanceActive;
    }

    public void setInstanceActive(boolean instanceActive) {
        isInstanceActive = instanceActive;
    }

    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType instanceType) {
        this.instanceType = instanceType;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getInstanceNumber() {
        return instanceNumber;
    }

    public void setInstanceNumber(int instanceNumber) {
        this.instanceNumber = instanceNumber;
    }

    public String getEventFilterHexStr() {
        return eventFilterHexStr;
    }

    public void setEventFilterHexStr(String eventFilterHexStr) {
        this.eventFilterHexStr = eventFilterHexStr;
    }

    public String getInstanceTypeHexStr() {
        return instanceTypeHexStr;
    }

    public void setInstanceTypeHexStr(String instanceTypeHexStr) {
        this.instanceTypeHexStr = instanceTypeHexStr;
    }

    public String getInstanceStateHexStr() {
        return instanceStateHexStr;
    }

    public void setInstanceStateHexStr(String instanceStateHexStr) {
        this.instanceStateHexStr = instanceStateHexStr;
    }
}
