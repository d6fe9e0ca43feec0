/*
 * Maps LED drive modes to codes 0 to 3, with value() and valueOf(int) converting in each
 * direction.
 */
package com.rentefen.smartlight.command.type;

public enum LedDrivenMode {

    /**
     * PWM
     * */
    PWM(0),
    /**
     * AM
     * */
    AM(1),
    /**
     * 电流模式
     * */
    CURRENT_MODE(2),
    /**
     * 大电流脉冲
     * */
    HIGH_CURRENT_PULSE(3),

    UNKNOW(999);

    private int _value;

    LedDrivenMode(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Codes 0 to 3 map in order to the four modes; every other number returns UNKNOW.
     */
    public static LedDrivenMode valueOf(int value){
        switch (value){
            case 0: return PWM;
            case 1: return AM;
            case 2: return CURRENT_MODE;
            case 3: return HIGH_CURRENT_PULSE;
            default: return UNKNOW;
        }
    }
}
