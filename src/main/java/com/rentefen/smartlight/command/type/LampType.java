/*
 * Maps lamp power-arrangement kinds to codes 0 to 3, with value() and valueOf(int) converting in
 * each direction.
 */
package com.rentefen.smartlight.command.type;

public enum LampType {

    /**
     * 电源集成
     * */
    INTEGRATED_POWER(0),

    /**
     * LED集成模块
     * */
    INTEGRATED_LED_MODULE(1),

    /**
     * AC供电电源
     * */
    AC_POWER_SUPPLY(2),

    /**
     * DC供电电源
     * */
    DC_POWER_SUPPLY(3),

    UNKNOW(999);

    private int _value;

    LampType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Codes 0 to 3 map in order; any other number, 999 included, returns UNKNOW through the
     * default branch.
     */
    public static LampType valueOf(int value){
        switch (value){
            case 0: return INTEGRATED_POWER;
            case 1: return INTEGRATED_LED_MODULE;
            case 2: return AC_POWER_SUPPLY;
            case 3: return DC_POWER_SUPPLY;
            default: return UNKNOW;
        }
    }
}
