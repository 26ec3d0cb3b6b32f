package com.belnolix.fitblekit.Ble.FBKBleDevice;

/**
 * One device found by FBKApiScan. Gson sends it to Unity as it is, so it holds plain fields only.
 */
public class FBKBleDevice {
    private String name;
    private String macAddress;
    /** Signal strength in dBm; 0 for a device the system already has connected (not advertising). */
    private int rssi;

    public FBKBleDevice(String name, String macAddress, int rssi) {
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
