/*
 * Turns BLE scan callbacks from the FBKApiScan library into Unity messages sent to the game object
 * named at construction. Scan results go out as a Gson JSON array of the devices found, and
 * scanner availability goes out as "1" or "0".
 */
package com.dorroria.android;

import com.google.gson.Gson;
import com.belnolix.fitblekit.API.ScanDevices.FBKApiScan;
import com.belnolix.fitblekit.API.ScanDevices.FBKApiScanCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class ScanDevicesCallBack implements FBKApiScanCallBack {
    private final String scannerGameObjectName;
    private final Gson gson;
    private static final String TAG = "ScanDevicesCallBack";

    public ScanDevicesCallBack(String scannerGameObjectName) {
        this.scannerGameObjectName = scannerGameObjectName;
        this.gson = new Gson();
    }

    /**
     * 蓝牙扫描回调
     *
     * @param array
     * @param pApiScan
     */
    @Override
    public void bleScanResult(List<FBKBleDevice> array, FBKApiScan pApiScan) {
        // A null list sends nothing, and serialization errors are printed rather than rethrown to
        // the scanner.
        if (array != null) {
            try {
                String json = gson.toJson(array);
                UnityPlayer.UnitySendMessage(scannerGameObjectName, "BoxingBleScanResult", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙可用状态回调
     *
     * @param status
     * @param pApiScan
     */
    @Override
    public void bleScanAvailable(Boolean status, FBKApiScan pApiScan) {
        // The Boolean is unboxed here, so a null status throws instead of sending a message.
        UnityPlayer.UnitySendMessage(scannerGameObjectName, "BoxingBleScanAvailable", status ? "1" : "0");
    }
}
