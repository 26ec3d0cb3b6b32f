package com.belnolix.fitblekit.Ble.FBKBleDevice;

/**
 * Connection states that FBKManagerController reports through bleConnectStatus. Unity receives the
 * constant's name as text.
 */
public enum FBKBleDeviceStatus {
    /** connectBluetooth was called; the link is being set up. */
    BleConnecting,
    /** Linked, services discovered and the glove's notifications requested: the device can be used. */
    BleConnected,
    /** A workout record is coming in from the device (its frames are being collected). */
    Blesynchronizing,
    /** The workout record is complete. */
    BleSyncOver,
    /** disconnectBle was called; the link is being closed. */
    BleDisconnecting,
    /** The link is closed (asked for, dropped by the device or failed). */
    BleDisconnected,
    /** The phone's Bluetooth was switched on (needs registerBleListenerReceiver). */
    BleTurnOn,
    /** The phone's Bluetooth was switched off (needs registerBleListenerReceiver). */
    BleTurnOff
}
