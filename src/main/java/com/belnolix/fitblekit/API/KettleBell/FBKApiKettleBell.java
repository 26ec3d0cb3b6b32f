/*
 * Wraps a Bluetooth kettlebell for the app by driving an FBKManagerController configured for
 * BleKettleBell. The constructor builds an anonymous controller callback that updates the shared
 * isConnected flag and forwards status, info, common results and typed device results to an
 * FBKApiKettleBellCallBack. The two public methods send the set-time and fetch-records commands as
 * enum ordinals.
 */
package com.belnolix.fitblekit.API.KettleBell;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.KettleBell.FBKKettleBellCmd;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FBKApiKettleBell extends FBKApiBsaeMethod {

    private static final String TAG = FBKApiKettleBell.class.getSimpleName();
    protected FBKApiKettleBellCallBack m_apiKettleBellCallBack;
    protected FBKManagerControllerCallBack m_managerControllerCallBack;

    public FBKApiKettleBell(Context context, FBKApiKettleBellCallBack callBack) {
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {
            @Override
            public void bleConnectError(String errorString, FBKManagerController manager) {
                m_apiKettleBellCallBack.bleConnectError(errorString, FBKApiKettleBell.this);
            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController manager) {

                isConnected = isBleConnected(status);
                m_apiKettleBellCallBack.bleConnectStatus(status, FBKApiKettleBell.this);
            }

            @Override
            public void bleCommonResult(Object object, FBKManagerController manager) {
                commonCmdResult((Map) object, m_apiKettleBellCallBack);
            }

            @Override
            public void bleConnectInfo(String info, FBKManagerController manager) {
                m_apiKettleBellCallBack.bleConnectInfo(info, FBKApiKettleBell.this);
            }

            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> info, FBKManagerController manager) {
                //暂时无用
            }

            @Override
            public void bleConnectResult(Object data, int type, FBKManagerController manager) {

                // The result type is looked up by ordinal in FBKResultType, so type must lie
                // inside that enum's range; values that match none of the branches below are
                // silently dropped.
                FBKResultType resultType = FBKResultType.values()[type];

                if (resultType == FBKResultType.ResultPower) {
                    // Each branch casts data to the type its callback expects; a payload of
                    // another type throws ClassCastException, and a null Integer here fails on
                    // unboxing.
                    m_apiKettleBellCallBack.batteryPower((Integer) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultFirmVersion) {
                    m_apiKettleBellCallBack.firmwareVersion((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultHardVersion) {
                    m_apiKettleBellCallBack.hardwareVersion((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultSoftVersion) {
                    m_apiKettleBellCallBack.softwareVersion((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultSystemData) {
                    // System data is passed on as a raw byte array, without decoding.
                    m_apiKettleBellCallBack.deviceSystemData((byte[]) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultModelString) {
                    m_apiKettleBellCallBack.deviceModelString((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultSerialNumber) {
                    m_apiKettleBellCallBack.deviceSerialNumber((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultManufacturerName) {
                    m_apiKettleBellCallBack.deviceManufacturerName((String) data, FBKApiKettleBell.this);
                } else if (resultType == FBKResultType.ResultRecordData) {
                    // Workout records stay an untyped Object, so the receiver decides how to read
                    // them.
                    m_apiKettleBellCallBack.kettleBellRecord(data, FBKApiKettleBell.this);
                }

            }

            @Override
            public void bleWriteDataResult(boolean isSuccess, FBKManagerController manager) {
                //暂时无用
            }
        };

        // The qualified FBKApiKettleBell.this is the same object as plain this here; the
        // controller is created with the callback built above, and the device type is set before
        // the UI callback is stored.
        FBKApiKettleBell.this.m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        FBKApiKettleBell.this.m_managerController.setDeviceType(FBKBleDeviceType.BleKettleBell);
        FBKApiKettleBell.this.m_apiKettleBellCallBack = callBack;
    }




    /**
     * 设置系统时间
     * @param time 时间格式
     */
    public void setUTC(Date time){
        // The Date object itself is the payload, so any conversion to the device's time format
        // happens after this call.
        int commandCode = FBKKettleBellCmd.KettleBellCmdSetTime.ordinal();
        m_managerController.receiveApiCmd(commandCode, time);
    }


    /**
     * 获取健身记录
     */
    public void getKettleBellRecord(){
        // The total-record command needs no data, so an empty string is sent as the payload; the
        // records come back through kettleBellRecord.
        int commandCode = FBKKettleBellCmd.KettleBellCmdGetTotalRecord.ordinal();
        m_managerController.receiveApiCmd(commandCode,"");
    }
}
