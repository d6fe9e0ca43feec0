/*
 * Maps message kinds to numeric codes; valueOf(int) decodes a code and sends every unmapped number
 * to ERROR.
 */
package com.rentefen.smartlight.command.type;

public enum CommandType {

    REQUEST(0),

    RESPONSE(1),

    RESULT(2),

    EVENT(3),

    EVENT_RESPONSE(4),

    ERROR(7),

    /**
     * 1000 has no case in valueOf, so this constant is reached only by name, never from a decoded
     * number.
     */
    SOCKET_ERROR(1000);

    private int _value;

    CommandType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    public static CommandType valueOf(int value){
        switch (value){
            case 0: return REQUEST;
            case 1: return RESPONSE;
            case 2: return RESULT;
            case 3: return EVENT;
            case 4: return EVENT_RESPONSE;

            // Covers 7 as well as every other unmapped code, so any unknown number decodes as
            // ERROR.
            default: return ERROR;
        }
    }
}
