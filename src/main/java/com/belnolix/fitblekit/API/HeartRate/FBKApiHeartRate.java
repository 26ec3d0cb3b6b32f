/*
 * Wraps an FBKManagerController set to the heart-rate device type. Public methods become
 * FBKOldTrackerCmd ordinals sent through receiveApiCmd, and the controller's callbacks are
 * translated into calls on the supplied FBKApiHeartRateCallBack, each passing this API object.
 * Typed results arrive as an int that is mapped to FBKResultType by ordinal and dispatched with
 * its payload cast to the expected type. An HRV session runs from enterHRVMode(true) until
 * enterHRVMode(false) or a disconnect; while it is on, real-time heart-rate results feed the sum,
 * count and RR list, and ending it reports the integer average with the collected intervals.
 */
package com.belnolix.fitblekit.API.HeartRate;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.OldTracker.FBKOldTrackerCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述 心率运动手环API类
 */
public class FBKApiHeartRate extends FBKApiBsaeMethod {
    private static final String TAG = FBKApiHeartRate.class.getSimpleName();
    protected FBKApiHeartRateCallBack m_apiHeartRateCallBack;
    protected FBKManagerControllerCallBack m_managerControllerCallBack;
    //hrv
    private List<String> m_rriArray = new ArrayList<>();
    private boolean m_isStartHRV = false;
    /**
     * The average is this sum divided by m_hrvHrNumber in integer division; samples 72, 75 and 80
     * give 227 / 3 = 75.
     */
    private int m_hrvHeartRate = 0;//hrv过程中心率总和
    private int m_hrvHrNumber = 0;

    /** 心率手环构造方法
     * @param context               上下文对象
     * @param apiHeartRateCallBack  FBKApiHeartRate回调辅助类引用
     */
    public FBKApiHeartRate(Context context, FBKApiHeartRateCallBack apiHeartRateCallBack) {
        // Every handler forwards with FBKApiHeartRate.this, so the app sees this API object rather
        // than the controller.
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {
            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
                // The inherited isConnected flag is refreshed before any HRV handling or
                // forwarding.
                isConnected = isBleConnected(status);

                // A disconnect during HRV closes the session with false as the first argument,
                // while enterHRVMode(false) passes true. Unlike that path, it also clears the RR
                // list after reporting.
                if (status == FBKBleDeviceStatus.BleDisconnected && m_isStartHRV) {
                    int avgHr = 0;
                    // With no samples the count is zero, so the division is skipped and the
                    // average stays 0.
                    if (m_hrvHrNumber != 0) {
                        avgHr = m_hrvHeartRate / m_hrvHrNumber;
                    }

                    Map map = new HashMap<>();
                    map.put("heartRate", String.valueOf(avgHr));
                    map.put("RRIInterval", m_rriArray);

                    m_apiHeartRateCallBack.HRHrvResultData(false, map, FBKApiHeartRate.this);

                    m_isStartHRV = false;
                    m_rriArray.clear();
                }
                // Status is forwarded after the HRV report, so the receiver gets the HRV result
                // before the disconnect status.
                m_apiHeartRateCallBack.bleConnectStatus(status, FBKApiHeartRate.this);
            }

            @Override
            public void bleConnectError(String error, FBKManagerController controller) {
                m_apiHeartRateCallBack.bleConnectError(error, FBKApiHeartRate.this);
            }

            @Override
            public void bleConnectInfo(String info, FBKManagerController controller) {
                m_apiHeartRateCallBack.bleConnectInfo(info, FBKApiHeartRate.this);
            }

            // Characteristic lists and write results are ignored by this API.
            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController controller) {

            }

            @Override
            public void bleWriteDataResult(boolean result, FBKManagerController controller) {

            }

            @Override
            public void bleCommonResult(Object object, FBKManagerController controller) {
                // The payload must be a Map; the inherited commonCmdResult handles it with this
                // API's callback.
                Map map = (Map) object;
                commonCmdResult(map, m_apiHeartRateCallBack);
            }

            @Override
            public void bleConnectResult(Object o, int resultType, FBKManagerController controller) {
                // resultType is an FBKResultType ordinal; an out-of-range value throws
                // ArrayIndexOutOfBoundsException, and a type not tested below is dropped silently.
                FBKResultType result = FBKResultType.values()[resultType];

                if (result == FBKResultType.ResultPower){
                    m_apiHeartRateCallBack.batteryPower((Integer)o,FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultFirmVersion){
                    m_apiHeartRateCallBack.firmwareVersion((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultHardVersion){
                    m_apiHeartRateCallBack.hardwareVersion((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultSoftVersion){
                    m_apiHeartRateCallBack.softwareVersion((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultSystemData){
                    m_apiHeartRateCallBack.deviceSystemData((byte[]) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultModelString){
                    m_apiHeartRateCallBack.deviceModelString((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultSerialNumber){
                    m_apiHeartRateCallBack.deviceSerialNumber((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultManufacturerName){
                    m_apiHeartRateCallBack.deviceManufacturerName((String) o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultRealTimeHR) {
                    // The map carries "heartRate" as a numeric string and may carry "interval" as
                    // a list of RR strings.
                    Map map = (Map) o;
                    if (m_isStartHRV == true) {
                        // Integer.valueOf throws NumberFormatException if "heartRate" is missing
                        // or not numeric, which stops this sample before it is forwarded.
                        m_hrvHeartRate += Integer.valueOf((String) map.get("heartRate"));
                        m_hrvHrNumber += 1;

                        // A sample without "interval" still adds to the heart-rate average but
                        // contributes no RR values.
                        List<String> RRIArray = (List<String>)map.get("interval");
                        if (RRIArray != null) {
                            for (int index = 0; index < RRIArray.size(); index++) {
                                String RRInterval = RRIArray.get(index);
                                m_rriArray.add(RRInterval);
                            }
                        }
                    }

                    // Forwarded on every real-time result, whether or not an HRV session is
                    // running.
                    m_apiHeartRateCallBack.realTimeHeartRate(map, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultRecordData){
                    m_apiHeartRateCallBack.heartRateRecord(o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultSetShock) {
                    // For set, close and clear results the callback always receives true; the
                    // arrival of the result type is the only success signal.
                    m_apiHeartRateCallBack.setHRShockStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultGetShock) {
                    // The get-shock payload is passed on uncast.
                    m_apiHeartRateCallBack.getHRShockStatus(o, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultCloseShock) {
                    m_apiHeartRateCallBack.closeHRShockStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultMaxInterval) {
                    m_apiHeartRateCallBack.setHRMaxIntervalStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultLightSwitch) {
                    m_apiHeartRateCallBack.setHRLightSwitchStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultColorShock) {
                    m_apiHeartRateCallBack.setHRColorShockStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultColorInterval) {
                    m_apiHeartRateCallBack.setHRColorIntervalStatus(true, FBKApiHeartRate.this);

                } else if (result == FBKResultType.ResultClearRecord) {
                    m_apiHeartRateCallBack.clearHRRecordStatus(true, FBKApiHeartRate.this);
                }

            }
        };

        // The controller must exist before any command method is called, since all of them send
        // through it.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleHeartRate);

        // The callback field is assigned only after the controller has been created.
        this.m_apiHeartRateCallBack = apiHeartRateCallBack;
    }

    /**
     * 获取心率记录
     */
    public void getHeartRateRecord(){
        // Command codes are enum ordinals, so reordering FBKOldTrackerCmd changes what is sent; ""
        // is the payload for commands without arguments.
        int cmd = FBKOldTrackerCmd.OldTrackerCmdGetTotalRecord.ordinal();
        m_managerController.receiveApiCmd(cmd , "");
    }

    public void enterHRVMode(boolean status){
        if (status == true) {
            // Starting while a session is already running discards its data without reporting it.
            m_hrvHeartRate = 0;
            m_hrvHrNumber = 0;
            m_rriArray.clear();

            m_isStartHRV = true;

        } else {
            // Stopping when no session is running does nothing and sends no result.
            if (m_isStartHRV == true) {
                int avgHr = 0;
                if (m_hrvHrNumber != 0) {
                    avgHr = m_hrvHeartRate / m_hrvHrNumber;
                }

                Map map = new HashMap<>();
                map.put("heartRate", String.valueOf(avgHr));
                map.put("RRIInterval", m_rriArray);

                // The RR list is not cleared here; it keeps its values until the next start or a
                // disconnect.
                m_apiHeartRateCallBack.HRHrvResultData(true, map, this);

                m_isStartHRV = false;
            }
        }
    }

    /**
     * 设置设备名称
     * @param name
     */
    public void resetDeviceName(String name){
        int cmd = FBKOldTrackerCmd.OldTrackerCmdResetName.ordinal();
        // The name is passed to the controller unchanged, without checks on length or content.
        m_managerController.receiveApiCmd(cmd , name);
    }

    /**
     * 设置震动强度  
     * @param level
     */
    public void setShock(int level){
        int cmd = FBKOldTrackerCmd.OTrackerCmdSetShock.ordinal();
        // The level is sent as the int payload; its valid range is not checked here.
        m_managerController.receiveApiCmd(cmd , level);
    }

    public void getShock(){
        int cmd = FBKOldTrackerCmd.OTrackerCmdGetShock.ordinal();
        m_managerController.receiveApiCmd(cmd , "");
    }

    public void closeShock(){
        int cmd = FBKOldTrackerCmd.OTrackerCmdCloseShock.ordinal();
        m_managerController.receiveApiCmd(cmd , "");
    }

    public void setMaxInterval(int interval) {
        int cmd = FBKOldTrackerCmd.OTrackerCmdMaxInterval.ordinal();
        m_managerController.receiveApiCmd(cmd , interval);
    }

    public void setLightSwitch(boolean status) {
        int cmd = FBKOldTrackerCmd.OTrackerCmdLightSwitch.ordinal();
        // The boolean itself is the payload; confirmation comes back as ResultLightSwitch.
        m_managerController.receiveApiCmd(cmd , status);
    }

    public void setColorShock(boolean status) {
        int cmd = FBKOldTrackerCmd.OTrackerCmdColorShock.ordinal();
        m_managerController.receiveApiCmd(cmd , status);
    }

    /**
     * 设置颜色提醒间隔
     * @param interval
     */
    public void setColorInterval(int interval) {
        int cmd = FBKOldTrackerCmd.OTrackerCmdColorInterval.ordinal();
        // The interval is passed unchanged; confirmation comes back as ResultColorInterval.
        m_managerController.receiveApiCmd(cmd , interval);
    }

    public void clearRecord() {
        int cmd = FBKOldTrackerCmd.OTrackerCmdClearRecord.ordinal();
        // The device confirms through ResultClearRecord, which triggers clearHRRecordStatus(true).
        m_managerController.receiveApiCmd(cmd , "");
    }
}
