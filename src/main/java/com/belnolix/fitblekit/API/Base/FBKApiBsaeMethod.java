/*
 * Base class for the device APIs. It holds one FBKManagerController, which subclass constructors
 * create, and forwards connection, characteristic read, write and notify requests and private
 * commands to it. The read methods only start a request for one common characteristic; the value
 * arrives later through the controller's callback, not as a return value. Subclasses send those
 * results to their listener, using commonCmdResult for private replies and isBleConnected to keep
 * isConnected current. The controller field is never set here, so every forwarding method on a
 * bare instance throws NullPointerException.
 */
package com.belnolix.fitblekit.API.Base;

import android.bluetooth.BluetoothDevice;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Manager.FBKManagerController;

import java.util.HashMap;
import java.util.Map;

public class FBKApiBsaeMethod {

    private static final String TAG = FBKApiBsaeMethod.class.getSimpleName();
    /**
     * Assigned by each subclass constructor; every forwarding method below dereferences it.
     */
    protected FBKManagerController m_managerController;
    /**
     * Boxed flag starting false; subclasses overwrite it on each status callback, before notifying
     * their listener.
     */
    public Boolean isConnected = false;



    public void connectBluetooth(BluetoothDevice device){
        m_managerController.connectBluetooth(device);
    }

    public void connectBluetooth(String deviceMac){
        m_managerController.connectBluetooth(deviceMac);
    }

    public void disconnectBle(){
        m_managerController.disconnectBle();
    }

    public void registerBleListenerReceiver(){
        m_managerController.registerBleListenerReceiver();
    }

    public void unregisterBleListenerReceiver(){
        m_managerController.unregisterBleListenerReceiver();
    }

    public void readCharacteristicValue(String characteristicsUuid){
        m_managerController.readCharacteristicValue(characteristicsUuid);
    }

    public void setCharacteristicNotification(String characteristicsUuid, boolean enable){
        m_managerController.setCharacteristicNotification(characteristicsUuid, enable);
    }

    public void writeToBle(String characteristicsUuid, byte[] data){
        m_managerController.writeToBle(characteristicsUuid, data);
    }

    public BluetoothDevice getBluetoothDevice(){
        return m_managerController.getBluetoothDevice();
    }

    /**
     * The battery level comes back later as a ResultPower result in the subclass's
     * bleConnectResult, not from this call.
     */
    public void readDeviceBatteryPower(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_POWER);
    }

    public void readFirmwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_FIRMVERSION);
    }

    public void readHardwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_HARDVERSION);
    }

    public void readSoftwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SOFTVERSION);
    }

    public void readSystemId(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SYSTEMID);
    }

    public void readModelString(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_MODEL);
    }

    public void readSerialNumber(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SERIAL);
    }

    public void readManufacturerName(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_MANUFACTURER);
    }

    /**
     * The reply returns through bleCommonResult and commonCmdResult with key "0";
     * getPrivateMacAddress uses key "1".
     */
    public void getPrivateVersion(){
        m_managerController.getPrivateVersion();
    }

    public void getPrivateMacAddress(){
        m_managerController.getPrivateMacAddress();
    }

    public void enterOTAMode() {m_managerController.enterOTAMode();}

    /**
     * Builds a new map on each call with an Integer code and a String name, so callers may change
     * it without affecting later calls.
     */
    public Map<String, Object> getSDKVersion(){
        Map<String, Object> info = new HashMap<>();
        info.put("versionCode", 3120);
        info.put("versionName", "3.1.20");
        return info;
    }

    // "key" selects the result kind: "0" private version, "1" private MAC address
    public void commonCmdResult(final Map<String, String> result, FBKApiBsaeCallBack callBack){
        // Copies before removing "key" so the caller's map stays untouched; the listener gets
        // every other entry. Example: {"key":"0","a":"b"} reaches privateVersion as {"a":"b"}. A
        // null result throws NullPointerException in putAll.
        Map<String,String> returnResult = new HashMap<>();
        returnResult.putAll(result);
        returnResult.remove("key");

        // Read from the original map because the copy no longer has it; a missing key, or any
        // value other than "0" or "1", produces no callback.
        String key = result.get("key");
        if(key != null){
            if(key.equals("0")){
                callBack.privateVersion(returnResult, this);
            }else if(key.equals("1")){
                callBack.privateMacAddress(returnResult, this);
            }
        }
    }

    /**
     * Only BleConnected, Blesynchronizing and BleSyncOver count as connected; any other status,
     * null included, gives false.
     */
    public boolean isBleConnected(FBKBleDeviceStatus status){
        if (status == FBKBleDeviceStatus.BleConnected || status == FBKBleDeviceStatus.Blesynchronizing || status == FBKBleDeviceStatus.BleSyncOver) {
            return true;
        }else {
            return false;
        }
    }

}
