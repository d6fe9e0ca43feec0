/*
 * Maps device kinds to numeric codes: 0 to 9 for lamp and gear kinds and 0x50 to 0x53 for the
 * colored kinds. value() and valueOf(int) convert in each direction, and any other code falls to
 * UNKNOW.
 */
package com.rentefen.smartlight.command.type;

public enum DeviceType {
    /**
     * 荧光灯
     * */
    FLUORESCENTS(0),

    /**
     * 应急灯
     * */
    EMERGENCY_LIGHT(1),

    /**
     * 气体放电灯
     * */
    DISCHARGE_LAMP(2),

    /**
     * 卤素灯
     * */
    HALOGEN_LAMP(3),

    /**
     * 白炽灯
     * */
    INCANDESCENT_LAMP(4),

    /**
     * 接口
     * */
    INTERFACE(5),

    /**
     * LED调光
     * */
    LED(6),

    /**
     * 开关设备
     * */
    SWITCH(7),

    /**
     * LST彩色灯
     * */
    STAINED_LAMP(8),

    /**
     * 序列器
     * */
    SEQUENCER(9),

    /**
     * 色坐标
     * */
    COLOR_COORDINATES(0x50),

    /**
     * 色温
     * */
    COLOR_TEMPERATURE(0x51),

    /**
     * 主灯和N路
     * */
    MAIN_N(0x52),

    /**
     * RGBW
     * */
    RGBW(0x53),

    /**
     * 999 has no case in valueOf; it decodes through the default branch, as do the gaps 10 to
     * 0x4F.
     */
    UNKNOW(999);

    private int _value;

    DeviceType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    public static DeviceType valueOf(int value){
        switch (value){
            case 0: return FLUORESCENTS;
            case 1: return EMERGENCY_LIGHT;
            case 2: return DISCHARGE_LAMP;
            case 3: return HALOGEN_LAMP;
            case 4: return INCANDESCENT_LAMP;
            case 5: return INTERFACE;
            case 6: return LED;
            case 7: return SWITCH;
            case 8: return STAINED_LAMP;
            case 9: return SEQUENCER;
            // In decimal these cases are 80 to 83; codes between 9 and 80 have no constant and
            // return UNKNOW.
            case 0x50: return COLOR_COORDINATES;
            case 0x51: return COLOR_TEMPERATURE;
            case 0x52: return MAIN_N;
            case 0x53: return RGBW;
            default: return UNKNOW;
        }
    }
}
