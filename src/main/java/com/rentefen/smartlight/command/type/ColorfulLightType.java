/*
 * Maps colored-light kinds to numeric codes 1 to 4: value() gives the code and valueOf(int) turns
 * a code back into a constant.
 */
package com.rentefen.smartlight.command.type;

public enum  ColorfulLightType {

    /**
     * 色坐标
     * */
    COLOR_COORDINATES(1),

    /**
     * 色温
     * */
    COLOR_TEMPERATURE(2),

    /**
     * 主灯和N路
     * */
    MAIN_N(3),

    /**
     * RGBW
     * */
    RGBW(4),
    
    /**
     * DeviceType gives the same-named kinds the codes 0x50 to 0x53, so codes from the two enums
     * must not be mixed.
     */
    UNKNOW(999);

    private int _value;

    ColorfulLightType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * For example, 3 gives MAIN_N, while 0 and 5 both give UNKNOW, so the original number is lost.
     */
    public static ColorfulLightType valueOf(int value){
        switch (value){
            case 1: return COLOR_COORDINATES;
            case 2: return COLOR_TEMPERATURE;
            case 3: return MAIN_N;
            case 4: return RGBW;
            default: return UNKNOW;
        }
    }
}
