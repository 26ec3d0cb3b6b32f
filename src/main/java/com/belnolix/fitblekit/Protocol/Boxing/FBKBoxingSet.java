package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * A zone setting for the glove: on which axis it detects punches, and the low and high thresholds
 * of that axis. The axis is AxisTypeAX until set.
 */
public class FBKBoxingSet {
    private BoxingAxisType axisType = BoxingAxisType.AxisTypeAX;
    private boolean reserve;
    private int lowZone;
    private int hightZone;

    public BoxingAxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(BoxingAxisType axisType) {
        this.axisType = axisType;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public int getLowZone() {
        return lowZone;
    }

    public void setLowZone(int lowZone) {
        this.lowZone = lowZone;
    }

    public int getHightZone() {
        return hightZone;
    }

    public void setHightZone(int hightZone) {
        this.hightZone = hightZone;
    }
}
