/*
 * Holds luminance readings from a light sensor query in a mutable bean of eight int fields. They
 * are paired as a corrected value and a sensor or measured value, once for the current reading and
 * once each for the high, medium and low levels. Each accessor only reads or writes its own field.
 */
package com.rentefen.smartlight.command.dto.commandparam;

public class LightSensorQueryParam {
    /**
     * No field is computed from another: setting a measured value does not update its corrected
     * partner, so a caller that needs both must set both.
     */
    private int correctedLuminance;
    private int measuredLuminance;
    /**
     * The high, medium and low pairs follow the same corrected-then-sensor order as the current
     * pair above; all start at 0 and accept any int, including negative values, since no range is
     * checked.
     */
    private int highCorrectedLuminance;
    private int highSensorLuminance;
    private int mediumCorrectedLuminance;
    private int mediumSensorLuminance;
    private int lowCorrectedLuminance;
    private int lowSensorLuminance;

    public int getCorrectedLuminance() {
        return correctedLuminance;
    }

    public void setCorrectedLuminance(int correctedLuminance) {
        this.correctedLuminance = correctedLuminance;
    }

    public int getMeasuredLuminance() {
        return measuredLuminance;
    }

    public void setMeasuredLuminance(int measuredLuminance) {
        this.measuredLuminance = measuredLuminance;
    }

    public int getHighCorrectedLuminance() {
        return highCorrectedLuminance;
    }

    public void setHighCorrectedLuminance(int highCorrectedLuminance) {
        this.highCorrectedLuminance = highCorrectedLuminance;
    }

    public int getHighSensorLuminance() {
        return highSensorLuminance;
    }

    public void setHighSensorLuminance(int highSensorLuminance) {
        this.highSensorLuminance = highSensorLuminance;
    }

    public int getMediumCorrectedLuminance() {
        return mediumCorrectedLuminance;
    }

    public void setMediumCorrectedLuminance(int mediumCorrectedLuminance) {
        this.mediumCorrectedLuminance = mediumCorrectedLuminance;
    }

    public int getMediumSensorLuminance() {
        return mediumSensorLuminance;
    }

    public void setMediumSensorLuminance(int mediumSensorLuminance) {
        this.mediumSensorLuminance = mediumSensorLuminance;
    }

    public int getLowCorrectedLuminance() {
        return lowCorrectedLuminance;
    }

    public void setLowCorrectedLuminance(int lowCorrectedLuminance) {
        this.lowCorrectedLuminance = lowCorrectedLuminance;
    }

    public int getLowSensorLuminance() {
        return lowSensorLuminance;
    }

    public void setLowSensorLuminance(int lowSensorLuminance) {
        this.lowSensorLuminance = lowSensorLuminance;
    }

}
