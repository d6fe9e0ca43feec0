/*
 * Holds the fields of an instance-group query as a mutable bean: an InstanceType, an array of
 * instance strings, a hex string and a boolean flag, all unset until a caller fills them.
 */
package com.rentefen.smartlight.command.dto.commandparam;

import com.rentefen.smartlight.command.type.InstanceType;

public class InstanceGroupQueryParam {
    private InstanceType instanceType;
    /**
     * The getter and setter pass this array by reference, so edits to the returned array change
     * the value held here.
     */
    private String[] instance;
    private String instanceHexStr;
    private boolean isGloble;

    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType instanceType) {
        this.instanceType = instanceType;
    }

    public String[] getInstance() {
        return instance;
    }

    public void setInstance(String[] instance) {
        this.instance = instance;
    }

    public String getInstanceHexStr() {
        return instanceHexStr;
    }

    public void setInstanceHexStr(String instanceHexStr) {
        this.instanceHexStr = instanceHexStr;
    }

    public boolean isGloble() {
        return isGloble;
    }

    public void setGloble(boolean globle) {
        isGloble = globle;
    }

}
