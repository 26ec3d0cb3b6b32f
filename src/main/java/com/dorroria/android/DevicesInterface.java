/*
 * Contract for a Unity-facing BLE device wrapper: bind a callback object, connect by MAC, read
 * device info, and tear down.
 */
package com.dorroria.android;

public interface DevicesInterface {
    void init(String gameObjectName);
    void connect(String macAddress);
    void readBatteryPower();
    void readFirmwareVersion();
    void readHardwareVersion();
    void readSoftwareVersion();
    void unregister();
    void disconnectBle();
}
