/*
 * Maps instance kinds to numeric codes, contiguous 0 to 4 plus 14 and 15, with value() and
 * valueOf(int) converting in each direction.
 */
package com.rentefen.smartlight.command.type;

public enum InstanceType {

    /**
     * 普通实例
     * */
    COMMON_INSTANCE(0),

    /**
     * 按钮开关
     * */
    BUTTON_SWITCH(1),

    /**
     * 旋转开关
     * */
    ROTARY_SWITCH(2),

    /**
     * 探测器
     * */
    DETECTOR(3),

    /**
     * 光感
     * */
    LIGHTSENSOR(4),

    /**
     * 温度感应器
     * */
    TEMPERATURESENSOR(14),

    /**
     * 湿度感应器
     * */
    HUMIDITYSENSOR(15),

    /**
     * 未知
     * */
    UNKNOW(999);

    private int _value;

    InstanceType(int value){
        this._value = value;
    }

    public int value(){
        return _value;
    }

    /**
     * Codes 5 to 13 fall in the gap between LIGHTSENSOR and TEMPERATURESENSOR and decode to
     * UNKNOW, as do negatives and anything above 15.
     */
    public static InstanceType valueOf(int value){
        switch (value){
            case 0: return COMMON_INSTANCE;
            case 1: return BUTTON_SWITCH;
            case 2: return ROTARY_SWITCH;
            case 3: return DETECTOR;
            case 4: return LIGHTSENSOR;
            case 14: return TEMPERATURESENSOR;
            case 15: return HUMIDITYSENSOR;
            default: return UNKNOW;
        }
    }
}
