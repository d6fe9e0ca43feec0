/*
 * Maps lamp fault conditions to codes 0 to 7, with value() and valueOf(int) converting in each
 * direction and any other code giving UNKNOW.
 */
package com.rentefen.smartlight.command.type;

public enum  LampFaultStateType {

    /** 短路 **/
    SHORT_CIRCUIT(0),

    /** 断路 **/
    OPEN_CIRCUIT(1),

    /** 负载断路 **/
    UNDERLOAD_CIRCUIT(2),

    /** 过载 **/
    OVERLOAD(3),

    /** 过流 **/
    OVERCURRENT(4),

    /** 过热关闭 **/
    OVERHEATING_SHUTDOWN(5),

    /** 过热降低输出 **/
    OVERHEATING_REDUCING_OUTPUT(6),

    /** 标准测量失败 **/
    CRITERION_MEASURE_FAILURE(7),
    
    UNKNOW(999);

    private int _value;

    LampFaultStateType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Each code 0 to 7 has its own case; 8, -1 and 999 all reach the default branch and return
     * UNKNOW.
     */
    public static LampFaultStateType valueOf(int value){
        switch (value){
            case 0: return SHORT_CIRCUIT;
            case 1: return OPEN_CIRCUIT;
            case 2: return UNDERLOAD_CIRCUIT;
            case 3: return OVERLOAD;
            case 4: return OVERCURRENT;
            case 5: return OVERHEATING_SHUTDOWN;
            case 6: return OVERHEATING_REDUCING_OUTPUT;
            case 7: return CRITERION_MEASURE_FAILURE;
            default: return UNKNOW;
        }
    }
}
