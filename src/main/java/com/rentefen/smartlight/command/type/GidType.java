/*
 * Maps address kinds to codes 1 to 17: value() returns a constant's code. valueOf(int) decodes
 * only 1 to 12, so the scene-to-LCU kinds can be produced only by name.
 */
package com.rentefen.smartlight.command.type;

public enum GidType {

    /**
     * 单个设备
     * */
    SINGLE_DEVICE(1),

    /**
     * 灯组
     * */
    DEVICE_GROUP(2),

    /**
     * 没有地址的灯组
     * */
    DEVIE_NO_ADDRESS(3),

    /**
     * 所有设备
     * */
    DEVICE_ALL(4),

    /**
     * 单个设备
     * */
    SINGLE_EQUIPMENT(5),

    /**
     * 灯组
     * */
    EQUIPMENT_GROUP(6),

    /**
     * 没有地址的灯组
     * */
    EQUIPMENT_NO_ADDRESS(7),

    /**
     * 所有设备
     * */
    EQUIPMENT_ALL(8),

    /**
     * 单个实例
     * */
    SINGLE_INSTANCE(9),

    /**
     * 实例组
     * */
    INSTANCE_GROUP(10),

    /**
     * 实例类型
     * */
    INSTANCE_TYPE(11),

    /**
     * 所有实例
     * */
    INSTANCE_ALL(12),

    /**
     * 场景
     * */
    SCENE(13),

    /**
     * 时间表
     * */
    SCHEDULE(14),

    /**
     * 模式
     * */
    MODE(15),

    /**
     * 区域
     * */
    AREA(16),

    /**
     * LCU
     * */
    LCU(17),

    /**
     * valueOf has no case for 999; it returns this constant through the default branch.
     */
    UNKNOW(999);

    private int _value;

    GidType(int value){
        this._value = value;
    }

    public int value(){
        return _value;
    }

    public static GidType valueOf(int value){
        switch (value){
            case 1: return SINGLE_DEVICE;
            case 2: return DEVICE_GROUP;
            case 3: return DEVIE_NO_ADDRESS;
            case 4: return DEVICE_ALL;
            case 5: return SINGLE_EQUIPMENT;
            case 6: return EQUIPMENT_GROUP;
            case 7: return EQUIPMENT_NO_ADDRESS;
            case 8: return EQUIPMENT_ALL;
            case 9: return SINGLE_INSTANCE;
            case 10: return INSTANCE_GROUP;
            case 11: return INSTANCE_TYPE;
            case 12: return INSTANCE_ALL;
            // Codes 13 to 17 fall here too, so decoding SCENE, SCHEDULE, MODE, AREA or LCU's own
            // value() yields UNKNOW, not the original constant.
            default: return UNKNOW;
        }
    }
}
