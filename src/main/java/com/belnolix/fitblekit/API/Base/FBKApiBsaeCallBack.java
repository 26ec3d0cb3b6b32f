/*
 * Callback contract for results every device API shares: device information strings, raw system
 * data, the private version and MAC maps, battery level and connection events. Each method also
 * receives the FBKApiBsaeMethod instance that produced the result, so a listener can tell which
 * API object reported.
 */
package com.belnolix.fitblekit.API.Base;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.util.Map;

public interface FBKApiBsaeCallBack {
    void hardwareVersion(String version, FBKApiBsaeMethod methodName);
    void softwareVersion(String version, FBKApiBsaeMethod methodName);
    void firmwareVersion(String version, FBKApiBsaeMethod methodName);
    void deviceSystemData(byte[] data, FBKApiBsaeMethod methodName);
    void deviceModelString(String modelString, FBKApiBsaeMethod methodName);
    void deviceSerialNumber(String serialNumber, FBKApiBsaeMethod methodName);
    void deviceManufacturerName(String manufacturerName, FBKApiBsaeMethod methodName);
    /**
     * Both map callbacks get the reply with its "key" entry already removed by commonCmdResult.
     */
    void privateVersion(Map<String, String> info, FBKApiBsaeMethod methodName);
    void privateMacAddress(Map<String, String> info, FBKApiBsaeMethod methodName);
    void protocolVersion(String protocolVersion, FBKApiBsaeMethod methodName);


    /**
     * Receives the Integer result of a ResultPower reply, unboxed by the subclass dispatcher.
     */
    void batteryPower(int power, FBKApiBsaeMethod methodName);
    void bleConnectInfo(String info, FBKApiBsaeMethod methodName);
    void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod methodName);
    void bleConnectError(String reason, FBKApiBsaeMethod methodName);
}
