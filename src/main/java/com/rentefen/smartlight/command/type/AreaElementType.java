/*
 * Three constants with no numeric code or lookup, so only name and ordinal identify them.
 */
package com.rentefen.smartlight.command.type;

public enum AreaElementType {
    SCENE,
    SCHEDULE,
    MODE
}
