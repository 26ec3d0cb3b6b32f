/*
 * Probes a connected device to work out which functions it offers. When the controller reports
 * discovered characteristics, checkBleConnectUuids scans them for four notify UUIDs, waits
 * checkTime milliseconds on a Timer thread, reports an FBKFunction through deviceFunction and then
 * disconnects. Other controller events are forwarded to the listener as in the other API classes.
 * m_isHaveHRV is set when an ECG real-time heart rate packet carries a non-empty "interval" list
 * and is cleared on disconnect or reconnect.
 */
package com.belnolix.fitblekit.API.BleFunction;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class FBKBleFunction extends FBKApiBsaeMethod {
    private static final String TAG = FBKBleFunction.class.getSimpleName();
    protected FBKManagerControllerCallBack m_managerControllerCallBack;
    protected FBKBleFunctionCallBack m_bleFunctionCallBack;
    /**
     * Set by bleConnectResult, cleared by bleConnectStatus; both run in the controller's callback.
     */
    private boolean m_isHaveHRV = false;
    /**
     * Delay in milliseconds before the probe report, truncated to long when scheduled, so 500.9
     * waits 500 ms.
     */
    private double checkTime = 500.0f;

    public FBKBleFunction(Context context, FBKBleFunctionCallBack callBack){
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {
            @Override
            public void bleConnectError(String error, FBKManagerController controller) {
                m_bleFunctionCallBack.bleConnectError(error, FBKBleFunction.this);
            }

            @Override
            public void bleWriteDataResult(boolean result, FBKManagerController controller) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
                isConnected = isBleConnected(status);
                // Clears the interval flag when the link drops or reconnects, so a previous
                // connection's HRV data is not carried over.
                if (status == FBKBleDeviceStatus.BleDisconnected || status == FBKBleDeviceStatus.BleReconnect) {
                    m_isHaveHRV = false;
                }
                m_bleFunctionCallBack.bleConnectStatus(status, FBKBleFunction.this);
            }

            @Override
            public void bleCommonResult(Object result, FBKManagerController controller) {
                commonCmdResult((Map<String, String>)result, m_bleFunctionCallBack);
            }

            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController controller) {
                // Each characteristic report starts a new probe, which ends with a disconnect.
                checkBleConnectUuids(uuids);
            }

            @Override
            public void bleConnectInfo(String info, FBKManagerController controller) {
                m_bleFunctionCallBack.bleConnectInfo(info, FBKBleFunction.this);
            }

            @Override
            public void bleConnectResult(Object result, int type, FBKManagerController controller) {
                // Same FBKResultType dispatch as the other APIs; an out-of-range type throws, and
                // unmatched types are ignored.
                FBKResultType cmdType = FBKResultType.values()[type];
                if (cmdType == FBKResultType.ResultPower) {
                    m_bleFunctionCallBack.batteryPower(((Integer)result).intValue(), FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultFirmVersion){
                    m_bleFunctionCallBack.firmwareVersion((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultHardVersion){
                    m_bleFunctionCallBack.hardwareVersion((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultSoftVersion){
                    m_bleFunctionCallBack.softwareVersion((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultSystemData){
                    m_bleFunctionCallBack.deviceSystemData((byte[]) result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultModelString){
                    m_bleFunctionCallBack.deviceModelString((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultSerialNumber){
                    m_bleFunctionCallBack.deviceSerialNumber((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.ResultManufacturerName){
                    m_bleFunctionCallBack.deviceManufacturerName((String)result, FBKBleFunction.this);
                }else if (cmdType == FBKResultType.FBKECGResultRealHR){
                    // Expects a map whose "interval" entry is a list; a missing or empty list
                    // leaves the flag unchanged rather than clearing it.
                    Map<String, List<Object>> packet = (Map<String, List<Object>>)result;
                    List<Object> hrvInfoList = packet.get("interval");
                    if (hrvInfoList != null && hrvInfoList.size() > 0) {
                        m_isHaveHRV = true;
                    }
                }
            }
        };

        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleFunction);
        m_bleFunctionCallBack = callBack;
    }

    // Derives the device functions from the discovered characteristics, reports them after checkTime ms and disconnects
    public void checkBleConnectUuids(List<BluetoothGattCharacteristic> uuids){
        boolean isHaveHeartRate = false;
        boolean isHaveHeFC20 = false;
        boolean isHaveHeFD19 = false;
        boolean isHaveECG = false;
        // The else-if chain lets each characteristic set at most one flag; UUID.fromString parses
        // the constants again on each pass and throws IllegalArgumentException on a malformed one.
        for (int i = 0; i < uuids.size(); i++) {
            BluetoothGattCharacteristic characteristic = uuids.get(i);
            if (characteristic.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_HEARTRATE_NOTIFY))){
                isHaveHeartRate = true;
            }else if (characteristic.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_OLDBAND_NOTIFYFC20))){
                isHaveHeFC20 = true;
            }else if (characteristic.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_COMMON_NOTIFY))){
                isHaveHeFD19 = true;
            }else if (characteristic.getUuid().equals(UUID.fromString(FBKBleUuids.ECG_NOTIFY_UUID))){
                isHaveECG = true;
            }
        }

        // Copied into effectively final locals so the anonymous TimerTask can capture them.
        boolean finalIsHaveHeartRate = isHaveHeartRate;
        boolean finalIsHaveHeFC20 = isHaveHeFC20;
        boolean finalIsHaveHeFD19 = isHaveHeFD19;
        boolean finalIsHaveECG = isHaveECG;
        // Every call starts its own Timer, so a second discovery within checkTime produces a
        // second report. Each Timer is cancelled after its one run, which ends its thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Decision table: ECG present gives ECG type, no record, with HR and HRV following
                // the heart rate characteristic. Heart rate without ECG gives Old with record if
                // FC20 is present (FC20 wins over FD19), New with record if only FD19 is present,
                // or Old without record otherwise. With neither heart rate nor ECG the type is
                // Other with all flags false, even if FC20 or FD19 exist. Example: heart rate plus
                // FD19 gives New, record true, HR and HRV true, ECG false.
                FBKFunction function = new FBKFunction();
                if (finalIsHaveHeartRate == true || finalIsHaveECG == true) {
                    if (finalIsHaveECG == true) {
                        function.setFunctionType(BleFunctionType.FunctionTypeECG);
                        function.setHaveRecord(false);
                        function.setHR(finalIsHaveHeartRate);
                        function.setHRV(finalIsHaveHeartRate);
                        function.setECG(true);
                    }else {
                        if (finalIsHaveHeFC20 == true) {
                            function.setFunctionType(BleFunctionType.FunctionTypeOld);
                            function.setHaveRecord(true);
                            function.setHR(true);
                            function.setHRV(true);
                            function.setECG(false);
                        }else if (finalIsHaveHeFD19 == true) {
                            function.setFunctionType(BleFunctionType.FunctionTypeNew);
                            function.setHaveRecord(true);
                            function.setHR(true);
                            function.setHRV(true);
                            function.setECG(false);
                        }else {
                            function.setFunctionType(BleFunctionType.FunctionTypeOld);
                            function.setHaveRecord(false);
                            function.setHR(true);
                            function.setHRV(true);
                            function.setECG(false);
                        }
                    }
                }else {
                    function.setFunctionType(BleFunctionType.FunctionTypeOther);
                    function.setHaveRecord(false);
                    function.setHR(false);
                    function.setHRV(false);
                    function.setECG(false);
                }
                // Runs on the Timer's thread, not the thread that delivered the characteristics,
                // so the listener must hand off any UI work itself.
                m_bleFunctionCallBack.deviceFunction(function, FBKBleFunction.this);
                // Disconnects right after reporting, so each probe ends the connection whatever
                // the result.
                disconnectBle();
                // Cancelling inside run is allowed and ends this Timer's thread after its single
                // task.
                timer.cancel();
            }
        };
        // checkTime is read here, when the probe is scheduled; a negative value makes
        // Timer.schedule throw IllegalArgumentException.
        timer.schedule(task, (long)checkTime);
    }


    public double getCheckTime() {
        return checkTime;
    }

    /**
     * Affects only probes scheduled after the call; a pending Timer keeps the delay it already
     * read.
     */
    public void setCheckTime(double checkTime) {
        this.checkTime = checkTime;
    }
}
