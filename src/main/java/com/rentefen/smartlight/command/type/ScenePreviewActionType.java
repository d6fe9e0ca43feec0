/*
 * Maps scene-preview actions to codes 1 to 3; valueOf(int) decodes them and sends any other code
 * to UNKNOW.
 */
package com.rentefen.smartlight.command.type;

public enum  ScenePreviewActionType {

    ENTER(1),

    EXIT_WITH_SAVE(2),

    EXIT_WITH_OUT_SAVE(3),

    UNKNOW(999);

    private int _value;

    ScenePreviewActionType(int value) {
        this._value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Numbering starts at 1, so 0 has no action and decodes to UNKNOW, like 4 or any larger value.
     */
    public static ScenePreviewActionType valueOf(int value){
        switch (value){
            case 1: return ENTER;
            case 2: return EXIT_WITH_SAVE;
            case 3: return EXIT_WITH_OUT_SAVE;
            default: return UNKNOW;
        }
    }
}
