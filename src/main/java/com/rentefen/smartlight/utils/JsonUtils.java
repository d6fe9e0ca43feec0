/*
 * Converts org.json objects into LightInfo, DeviceInfo, InstanceInfo and LcuInfo models. Each
 * method builds a fresh model and copies named keys into it. A missing required key, or one of the
 * wrong kind, throws JSONException, while optional keys are guarded by has(). The full parsers
 * read a common block and then pick further keys by converting the stored GType or IType hex
 * string into a DeviceType or InstanceType. The getShow variants read only a small subset. Name
 * fields turn empty or JSON-null text into "", and every SN passes through
 * Methods.hexStrToBigNumber before being stored as text.
 */
package com.rentefen.smartlight.utils;

import android.text.TextUtils;

import com.rentefen.smartlight.command.type.DeviceType;
import com.rentefen.smartlight.command.type.InstanceType;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.phoneinfo.LightInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper: every method is static and works only on its argument, so calls can be made in
 * any order.
 */
public class JsonUtils {

    /**
     * Builds a full LightInfo. Keys read with getString, getInt or get are required: if one is
     * absent, or a getInt value cannot be read as a number, JSONException is thrown and no light
     * is returned. AreaId, ChildAreaId and GroupId are optional and leave their setters uncalled
     * when absent.
     */
    public static LightInfo getLight(JSONObject json) throws JSONException {
        LightInfo light = new LightInfo();
        String gearName = json.getString("GearName");
        // org.json's getString returns the text "null" for a JSON null value, so both that and an
        // empty string are stored as an empty name.
        if (TextUtils.isEmpty(gearName) || gearName.equals("null")) {
            light.setGearName("");
        } else {
            light.setGearName(gearName);
        }
        light.setId(json.getInt("Id"));
        light.setGID(json.getString("GID"));
        light.setLcuId(json.getInt("LcuId"));
        if (json.has("AreaId")) {
            light.setAreaId(json.getInt("AreaId"));
        }
        light.setGearSN(json.getString("GearSN"));
        light.setActual(json.getString("Actual"));
        light.setCharging(json.getString("Charging"));
        light.setFault(json.getString("Fault"));
        light.setDimming(json.getString("Dimming"));
        light.setRateMove(json.getString("RateMove"));
        light.setMinimum(json.getString("Minimum"));
        light.setFull(json.getString("Full"));
        light.setLamps(json.getString("Lamps"));
        light.setScene(json.getString("Scene"));
        light.setStatus(json.getString("Status"));
        light.setPhysicalMinimum(json.getString("PhysicalMinimum"));
        // get().toString() accepts either a number or a string, so a numeric value such as 3 is
        // stored as "3".
        light.setOMode(json.get("OMode").toString());
        light.setGType(json.get("GType").toString());
        light.setVersion(json.getString("Version"));
        light.setEVersion(json.getString("EVersion"));
        light.setFVersion(json.getString("FVersion"));
        light.setHVersion(json.getString("HVersion"));
        // The SN text goes through Methods.hexStrToBigNumber, and concatenating with "" stores the
        // result as a string.
        light.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
        light.setGTIN(json.getString("GTIN"));
        light.setPartNO(json.getString("PartNO"));

        if (json.has("ChildAreaId")) {
            light.setChildAreaId(json.getInt("ChildAreaId"));
        }
        if (json.has("GroupId")) {
            // GroupId arrives as an array of objects. Only the first element's Id is kept and an
            // empty array maps to 0, so [{"Id":7},{"Id":9}] gives 7.
            JSONArray jay = json.getJSONArray("GroupId");
            if (jay.length() == 0) {
                light.setGroupId(0);
            } else {
                JSONObject jos = jay.getJSONObject(0);
                light.setGroupId(jos.getInt("Id"));
            }

        }

        // Must come after setGType above, because the device type is derived from the stored GType
        // string rather than read from the JSON again.
        DeviceType deviceType = DeviceType.valueOf(Methods.hexStrToNumber(light.getGType()));

        // Each case reads extra required keys for that device type. A type without a case here
        // gets only the common fields.
        switch (deviceType) {
            case LED:
                light.setDimmingCurve(json.getString("DimmingCurve"));
                light.setMoveLight(json.getString("MoveLight"));
                light.setDMode(json.get("DMode").toString());
                light.setLType(json.get("LType").toString());
                light.setMiniMoveLight(json.getString("MiniMoveLight"));
                light.setFaultStatus(json.get("FaultStatus").toString());
                light.setSDMode(json.get("SDMode").toString());
                light.setTrait(json.get("Trait").toString());
                break;
            case SWITCH:
                light.setUplinkSwitch(json.getString("UplinkSwitch"));
                light.setUpstreamOff(json.getString("UpstreamOff"));
                light.setDownBreak(json.getString("DownBreak"));
                light.setDownThrough(json.getString("DownThrough"));
                light.setFaultLocking(json.getString("FaultLocking"));
                light.setSwitchStatus(json.getString("SwitchStatus"));
                light.setSwitchtype(json.getString("Switchtype"));
                light.setFeatures(json.getString("Features"));
                break;
            case COLOR_TEMPERATURE:
                // Color temperature JSON keys differ from the setter names, for example
                // ActualColorTemp feeds SWActual and CoolColorTemp feeds SWColdest.
                light.setSWActual(json.getString("ActualColorTemp"));
                light.setSWPower(json.getString("ChargingColorTemp"));
                light.setSWFault(json.getString("FaultColorTemp"));
                light.setSWColdest(json.getString("CoolColorTemp"));
                light.setSWHottest(json.getString("WarmColorTemp"));
                light.setSWPhysicalColdest(json.getString("PhysicsCoolColorTemp"));
                light.setSWPhysicalHottest(json.getString("PhysicsWarmColorTemp"));
                break;
            case RGBW:
                light.setActualColor(json.getString("ActualColor"));
                light.setChargingColor(json.getString("ChargingColor"));
                light.setFaultColor(json.getString("FaultColor"));
                break;
        }
        return light;
    }

    /**
     * Builds a full DeviceInfo with every key required. LcuId and RMode are read with
     * get().toString(), so numeric values become their decimal text, while Id must be readable as
     * an int.
     */
    public static DeviceInfo getDevice(JSONObject json) throws JSONException {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceName(json.getString("DeviceName"));
        device.setDeviceSN(json.getString("DeviceSN"));
        device.setId(json.getInt("Id"));
        device.setGID(json.getString("GID"));
        device.setLcuId(json.get("LcuId").toString());
        device.setRMode(json.get("RMode").toString());
        device.setDStatus(json.getString("DStatus"));
        device.setInstances(json.getString("Instances"));
        device.setController(json.getString("Controller"));
        device.setIECV(json.getString("IECV"));
        device.setFV(json.getString("FV"));
        device.setHV(json.getString("HV"));
        device.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
        device.setGTIN(json.getString("GTIN"));
        device.setPartNO(json.getString("PartNO"));
        return device;
    }

    /**
     * Builds a full InstanceInfo. AreaId, ChildAreaId, IsGlobal, GroupId and GroupSN are optional;
     * all other keys are required and throw JSONException when missing.
     */
    public static InstanceInfo getInstance(JSONObject jot) throws JSONException {
        InstanceInfo instance = new InstanceInfo();
        if (jot.has("AreaId")) {
            instance.setAreaId(jot.getInt("AreaId"));
        }
        instance.setId(jot.getInt("Id"));
        String instanceName = jot.getString("InstanceName");
        // Same normalisation as GearName: empty or JSON-null names become "".
        if (TextUtils.isEmpty(instanceName) || instanceName.equals("null")) {
            instance.setInstanceName("");
        } else {
            instance.setInstanceName(instanceName);
        }
        instance.setGID(jot.getString("GID"));
        instance.setDeviceId(jot.getInt("DeviceId"));
        instance.setELevel(jot.get("ELevel").toString());
        instance.setEFilter(jot.getString("EFilter"));
        if (jot.has("ChildAreaId")) {
            instance.setChildAreaId(jot.getInt("ChildAreaId"));
        }

        instance.setInputData(jot.get("InputData").toString());
        instance.setIStatus(jot.getString("IStatus"));
        instance.setIType(jot.get("IType").toString());
        instance.setResolution(jot.get("Resolution").toString());
        instance.setSN(Methods.hexStrToBigNumber(jot.getString("SN")) + "");
        instance.setLcuId(jot.getInt("LcuId"));
        if (jot.has("IsGlobal")) {
            instance.setIsGlobal(jot.getBoolean("IsGlobal"));
        }
        // Here GroupId is a single value, not an array as in getLight. Concatenating with "" turns
        // a JSON null into "null", which maps to 0; any other value must be readable by getInt.
        if (jot.has("GroupId")) {
            String strG = jot.get("GroupId") + "";
            if (TextUtils.isEmpty(strG) || strG.equals("null")) {
                instance.setGroupID(0);
            } else {
                instance.setGroupID(jot.getInt("GroupId"));
            }

        }
        if (jot.has("GroupSN")) {
            instance.setGroupSN(jot.getString("GroupSN"));
        }

        // Relies on setIType having run above, since the instance type is derived from the stored
        // IType string.
        InstanceType instanceType = InstanceType.valueOf(Methods.hexStrToNumber(instance.getIType()));
        switch (instanceType) {
            case BUTTON_SWITCH:
                instance.setShortClick(jot.getString("ShortClick"));
                instance.setDoubleClick(jot.getString("DoubleClick"));
                instance.setLongClick(jot.getString("LongClick"));
                instance.setStickingTime(jot.getString("StickingTime"));
                break;
            case DETECTOR:
                instance.setSensitivity(jot.getString("Sensitivity"));
                instance.setDelayTime(jot.getString("DelayTime"));
                instance.setSetTime(jot.getString("SetTime"));
                instance.setDStatus(jot.getString("DStatus"));
                break;
            case LIGHTSENSOR:
                instance.setCorrect(jot.getString("Correct"));
                instance.setMeasurement(jot.getString("Measurement"));
                instance.setLBSensor(jot.getString("LBSensor"));
                instance.setLBRevised(jot.getString("LBRevised"));
                instance.setMBSensor(jot.getString("MBSensor"));
                instance.setMBRevised(jot.getString("MBRevised"));
                instance.setHBSensor(jot.getString("HBSensor"));
                instance.setHBRevised(jot.getString("HBRevised"));
                break;
            // Temperature and humidity sensors share the same four keys, and Retardation and
            // MinHysteresis feed setLagNum and setMinLay.
            case TEMPERATURESENSOR:
            case HUMIDITYSENSOR:
                instance.setSilentTime(jot.getString("SilentTime"));
                instance.setCRTime(jot.getString("CRTime"));
                instance.setLagNum(jot.getString("Retardation"));
                instance.setMinLay(jot.getString("MinHysteresis"));
                break;
        }
        return instance;
    }

    /**
     * Builds an LcuInfo with every key required. LcuId is read as a String here, unlike the int
     * LcuId of lights and instances.
     */
    public static LcuInfo getLcu(JSONObject jo) throws JSONException {
        LcuInfo lcu = new LcuInfo();
        lcu.setId(jo.getInt("Id"));
        // get().toString() also accepts a non-string name. An empty or JSON-null name becomes "".
        String lcuName = jo.get("LcuName").toString();
        if (TextUtils.isEmpty(lcuName) || lcuName.equals("null")) {
            lcu.setLcuName("");
        } else {
            lcu.setLcuName(lcuName);
        }
        // String concatenation turns any value into text, so a numeric port 502 becomes "502" and
        // a JSON null becomes "null".
        lcu.setLcuPort(jo.get("LcuPort") + "");
        lcu.setLcuId(jo.getString("LcuId"));
        lcu.setMac(jo.getString("Mac"));
        lcu.setIP(jo.getString("IP"));
        lcu.setDaliCount(jo.getInt("DaliCount"));
        lcu.setPN(jo.getString("PN"));
        lcu.setSN(Methods.hexStrToBigNumber(jo.getString("SN")) + "");
        lcu.setGTIN(jo.getString("GTIN"));
        lcu.setHV(jo.getString("HV"));
        lcu.setSV(jo.getString("SV"));
        lcu.setResponseTimeout(jo.getString("ResponseTimeout"));
        lcu.setExecuteTimeout(jo.getString("ExecuteTimeout"));
        lcu.setLinkFreeTime(jo.getString("LinkFreeTime"));
        lcu.setRetry(jo.getString("Retry"));
        lcu.setPwd(jo.getString("Pwd"));
        return lcu;
    }

    /**
     * Lighter parse that reads only the name, Id, optional AreaId, GType and SN. It reads no
     * type-specific keys, and every other field keeps whatever LightInfo's constructor leaves.
     */
    public static LightInfo getShowLight(JSONObject json) throws JSONException {
        LightInfo light = new LightInfo();
        String gearName = json.getString("GearName");
        if (TextUtils.isEmpty(gearName) || gearName.equals("null")) {
            light.setGearName("");
        } else {
            light.setGearName(gearName);
        }
        light.setId(json.getInt("Id"));
        if (json.has("AreaId")) {
            light.setAreaId(json.getInt("AreaId"));
        }
        light.setGType(json.get("GType").toString());
        light.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
        return light;
    }

    /**
     * Reads only DeviceName, Id and SN. DeviceName is not normalised here, so a JSON null is
     * stored as "null".
     */
    public static DeviceInfo getShowDevice(JSONObject json) throws JSONException {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceName(json.getString("DeviceName"));
        device.setId(json.getInt("Id"));
        device.setSN(Methods.hexStrToBigNumber(json.getString("SN")) + "");
        return device;
    }

    /**
     * Reads only Id, optional AreaId, the normalised InstanceName, IType and SN. No type-specific
     * keys are read.
     */
    public static InstanceInfo getShowInstance(JSONObject jot) throws JSONException {
        InstanceInfo instance = new InstanceInfo();
        instance.setId(jot.getInt("Id"));
        if (jot.has("AreaId")) {
            instance.setAreaId(jot.getInt("AreaId"));
        }
        String instanceName = jot.getString("InstanceName");
        if (TextUtils.isEmpty(instanceName) || instanceName.equals("null")) {
            instance.setInstanceName("");
        } else {
            instance.setInstanceName(instanceName);
        }
        instance.setIType(jot.get("IType").toString());
        instance.setSN(Methods.hexStrToBigNumber(jot.getString("SN")) + "");
        return instance;
    }

}
