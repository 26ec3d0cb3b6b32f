/*
 * Adapts the generic controller callbacks to the boxing glove's callback. The constructor builds a
 * FBKManagerControllerCallBack that forwards connection errors, status, info and common command
 * results. It sorts decoded results by their FBKResultType ordinal into typed calls, each passing
 * this API object. Commands go the other way: setBoxingZone hands a zone setting to the
 * controller, and the glove's answer comes back later through the same result path.
 */
package com.belnolix.fitblekit.API.Boxing;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingAxis;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingCmd;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingSet;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.List;
import java.util.Map;

/**
 * Boxing glove API: turns controller results into FBKApiBoxingCallBack calls and sends the zone
 * setting.
 */
public class FBKApiBoxing extends FBKApiBsaeMethod {

    private static final String TAG = FBKApiBoxing.class.getSimpleName();
    protected FBKApiBoxingCallBack m_apiBoxingCallBack;
    protected FBKManagerControllerCallBack m_managerControllerCallBack;

    public FBKApiBoxing(Context context, FBKApiBoxingCallBack callBack) {
        // The anonymous callback reads m_apiBoxingCallBack when each event arrives, not when it is
        // built. Assigning that field after the controller is created is therefore enough, because
        // the controller's constructor only stores its arguments and raises no event.
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {
            @Override
            public void bleConnectError(String error, FBKManagerController controller) {
                m_apiBoxingCallBack.bleConnectError(error, FBKApiBoxing.this);
            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
                // The connected flag is updated before the callback runs, so anything the callback
                // triggers already sees the new state.
                isConnected = isBleConnected(status);
                m_apiBoxingCallBack.bleConnectStatus(status, FBKApiBoxing.this);
            }

            @Override
            public void bleCommonResult(Object result, FBKManagerController controller) {
                // Common command results arrive as a map of strings; the cast is unchecked.
                commonCmdResult((Map<String, String>) result, m_apiBoxingCallBack);
            }

            @Override
            public void bleConnectInfo(String info, FBKManagerController controller) {
                m_apiBoxingCallBack.bleConnectInfo(info, FBKApiBoxing.this);
            }

            // The discovered characteristic list is not passed on to the boxing callback.
            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController controller) {
            }

            @Override
            public void bleConnectResult(Object data, int type, FBKManagerController controller) {
                // type is the ordinal the controller took from FBKResultType, so both sides rely
                // on the same enum order. An ordinal past the end throws
                // ArrayIndexOutOfBoundsException, and types not listed below are dropped.
                FBKResultType resultType = FBKResultType.values()[type];

                if (resultType == FBKResultType.ResultPower) {
                    // Battery level arrives as an Integer the controller already masked to 0–255;
                    // for example, byte 0x64 gives 100.
                    m_apiBoxingCallBack.batteryPower((Integer) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultFirmVersion) {
                    m_apiBoxingCallBack.firmwareVersion((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultHardVersion) {
                    m_apiBoxingCallBack.hardwareVersion((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultSoftVersion) {
                    m_apiBoxingCallBack.softwareVersion((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultSystemData) {
                    // System ID stays raw bytes; the other device-information results are UTF-8
                    // text decoded by the controller.
                    m_apiBoxingCallBack.deviceSystemData((byte[]) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultModelString) {
                    m_apiBoxingCallBack.deviceModelString((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultSerialNumber) {
                    m_apiBoxingCallBack.deviceSerialNumber((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultManufacturerName) {
                    m_apiBoxingCallBack.deviceManufacturerName((String) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultRealTimeBoxing) {
                    // Punch and record data pass through untyped; their map keys are documented on
                    // the callback interface.
                    m_apiBoxingCallBack.realTimeBoxing(data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultRecordData) {
                    m_apiBoxingCallBack.boxingRecord(data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultBoxingAxisSet) {
                    m_apiBoxingCallBack.boxingAxisSetResult((Boolean) data, FBKApiBoxing.this);
                } else if (resultType == FBKResultType.ResultRealtimeAxis) {
                    // Axis samples come as a map holding the sample list under "axis" and the
                    // glove's counter under "counter".
                    Map<String, Object> samples = (Map<String, Object>) data;
                    m_apiBoxingCallBack.realtimeAxis((List<FBKBoxingAxis>) samples.get("axis"), (Integer) samples.get("counter"), FBKApiBoxing.this);
                }
            }

            // Write acknowledgements are not forwarded; a zone setting's outcome arrives as
            // ResultBoxingAxisSet instead.
            @Override
            public void bleWriteDataResult(boolean isSuccess, FBKManagerController controller) {
            }
        };

        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_apiBoxingCallBack = callBack;
    }

    /**
     * Sends a zone setting to the glove; its answer comes back through boxingAxisSetResult.
     */
    public void setBoxingZone(FBKBoxingSet boxingSet) {
        // The command number is BoxingCmdSetAxis's ordinal, so reordering FBKBoxingCmd changes
        // what is sent. The controller turns it into a glove frame and queues the write. Without a
        // connection the write characteristic is not found, and the error comes back through
        // bleConnectError.
        m_managerController.receiveApiCmd(FBKBoxingCmd.BoxingCmdSetAxis.ordinal(), boxingSet);
    }
}
