package com.belnolix.fitblekit.Manager;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.util.List;

/**
 * What FBKManagerController reports to the API that owns it. The calls may come on a Bluetooth
 * binder thread.
 */
public interface FBKManagerControllerCallBack {
    void bleConnectError(String error, FBKManagerController controller);

    void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller);

    /** A Map<String, String> with "key" "0" (private version) or "1" (private MAC address). */
    void bleCommonResult(Object result, FBKManagerController controller);

    void bleConnectInfo(String info, FBKManagerController controller);

    /** Every characteristic of the discovered services. */
    void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController controller);

    /** type is the ordinal of an FBKResultType, which tells the class of data. */
    void bleConnectResult(Object data, int type, FBKManagerController controller);

    void bleWriteDataResult(boolean isSuccess, FBKManagerController controller);
}
