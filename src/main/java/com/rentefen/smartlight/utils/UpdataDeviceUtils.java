/*
 * Copies four button timing durations (short press, double click, long-press repeat and stuck
 * time) from a query result into the given InstanceInfo, passing each through Utils.getHex, and
 * returns that same object.
 */
package com.rentefen.smartlight.utils;

import com.rentefen.smartlight.command.dto.commandparam.ButtonSwitchQueryParam;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;

public class UpdataDeviceUtils {
    public static InstanceInfo getInstance1(ButtonSwitchQueryParam param,InstanceInfo  info) {
        info.setShortClick(Utils.getHex(param.getShortPressDuration()));
        info.setDoubleClick(Utils.getHex(param.getDoubleClickDuration()));
        info.setLongClick(Utils.getHex(param.getLongPressRepeatDuration()));
        info.setStickingTime(Utils.getHex(param.getStuckDuration()));
        return info;
    }
}
