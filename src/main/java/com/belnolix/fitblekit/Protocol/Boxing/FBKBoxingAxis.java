package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * One sample of the glove's six axes (accelerometer ax, ay, az and gyroscope gx, gy, gz, raw signed
 * values). Gson sends it to Unity as it is.
 */
public class FBKBoxingAxis {
    private int ax;
    private int ay;
    private int az;
    private int gx;
    private int gy;
    private int gz;

    public FBKBoxingAxis(int ax, int ay, int az, int gx, int gy, int gz) {
        this.ax = ax;
        this.ay = ay;
        this.az = az;
        this.gx = gx;
        this.gy = gy;
        this.gz = gz;
    }
}
