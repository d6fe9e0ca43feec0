/*
 * Maps work modes to codes 1 and 2, with value() and valueOf(int) converting in each direction.
 */
package com.rentefen.smartlight.command.type;

public enum  WorkModeType {

    /**
     * 工作模式 定时
     * */
    FIXED_MODE(1),

    /**
     * 工作模式 周期
     * */
    WEEKLY_MODE(2),

    UNKNOW(999);

    private int _value;

    WorkModeType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Only 1 and 2 decode to modes; 0, 3 and all other numbers return UNKNOW.
     */
    public static WorkModeType valueOf(int value){
        switch (value){
            case 1: return FIXED_MODE;
            case 2: return WEEKLY_MODE;
            default: return UNKNOW;
        }
    }
}
