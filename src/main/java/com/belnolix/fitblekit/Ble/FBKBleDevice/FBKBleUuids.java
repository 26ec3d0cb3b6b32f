package com.belnolix.fitblekit.Ble.FBKBleDevice;

/**
 * Characteristic UUIDs, as the strings UUID.fromString takes. The common ones are the Bluetooth SIG
 * assigned numbers (Battery Service, Device Information Service); the boxing ones belong to the
 * glove's own service, whose frames FBKBoxingProtocol describes.
 */
public class FBKBleUuids {
    /** Battery Level 0x2A19: uint8, percent. */
    public static final String UUID_COMMON_POWER = "00002a19-0000-1000-8000-00805f9b34fb";
    /** System ID 0x2A23: 8 bytes. */
    public static final String UUID_COMMON_SYSTEMID = "00002a23-0000-1000-8000-00805f9b34fb";
    /** Model Number String 0x2A24: UTF-8. */
    public static final String UUID_COMMON_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
    /** Serial Number String 0x2A25: UTF-8. */
    public static final String UUID_COMMON_SERIAL = "00002a25-0000-1000-8000-00805f9b34fb";
    /** Firmware Revision String 0x2A26: UTF-8. */
    public static final String UUID_COMMON_FIRMVERSION = "00002a26-0000-1000-8000-00805f9b34fb";
    /** Hardware Revision String 0x2A27: UTF-8. */
    public static final String UUID_COMMON_HARDVERSION = "00002a27-0000-1000-8000-00805f9b34fb";
    /** Software Revision String 0x2A28: UTF-8. */
    public static final String UUID_COMMON_SOFTVERSION = "00002a28-0000-1000-8000-00805f9b34fb";
    /** Manufacturer Name String 0x2A29: UTF-8. */
    public static final String UUID_COMMON_MANUFACTURER = "00002a29-0000-1000-8000-00805f9b34fb";
    /** Client Characteristic Configuration descriptor 0x2902: turns a characteristic's notifications on. */
    public static final String UUID_CLIENT_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /** The glove's command characteristic (write) and its data characteristic (notify). */
    public static final String UUID_BOXING_WRITE = "0000ff11-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BOXING_NOTIFY = "0000ff12-0000-1000-8000-00805f9b34fb";
}
