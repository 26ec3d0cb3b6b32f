package com.belnolix.fitblekit.API.ScanDevices;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;

import java.util.List;

/**
 * Scan results of FBKApiScan, on the main thread.
 */
public interface FBKApiScanCallBack {
    /** One new device in real-time mode, otherwise every device found so far. */
    void bleScanResult(List<FBKBleDevice> array, FBKApiScan pApiScan);

    /** Whether Bluetooth is on, so that a scan can run. */
    void bleScanAvailable(Boolean status, FBKApiScan pApiScan);
}
