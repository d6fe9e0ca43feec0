/*
 * Maps socket result kinds to codes 0 to 3 through valueOf(int); there is no accessor to read the
 * code back.
 */
package com.rentefen.smartlight.command.type;

/**
 * socket 相关数据
 *
 * */
public enum ErrType {

    // 有数据
    HAS_DATA(1),

    //无数据
    NO_DATA(2),

    //链接错误
    HTTP_ERR(0),

    //未知错误
    UNKNOW(3);

    private int type;

    ErrType(int type) {
        this.type = type;
    }

    /**
     * 3 has no case of its own; it and every other number outside 0 to 2 return UNKNOW.
     */
    public static ErrType valueOf(int type) {
        switch (type) {
            case 0:
                return HTTP_ERR;
            case 1:
                return HAS_DATA;
            case 2:
                return NO_DATA;
            default:
                return UNKNOW;
        }
    }
}
