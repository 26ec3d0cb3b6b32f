/*
 * Bike computer API. The constructor builds an anonymous controller callback that turns manager
 * controller events into FBKApiBikeComputerCallBack calls, then creates the controller and marks
 * it as a BleBikeComputer. Commands such as setting the time, listing, fetching or deleting FIT
 * files and setting the time zone go out as an FBKBikeComputerCmd ordinal plus one parameter
 * through receiveApiCmd. Replies come back through bleConnectResult, keyed by an FBKResultType
 * ordinal, and are cast to the type each listener method expects.
 */
package com.belnolix.fitblekit.API.BikeComputer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.BikeComputer.FBKBikeComputerCmd;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FBKApiBikeComputer extends FBKApiBsaeMethod {
    private static final String TAG = FBKApiBikeComputer.class.getSimpleName();
    protected FBKManagerControllerCallBack m_managerControllerCallBack;
    protected FBKApiBikeComputerCallBack m_apiBikeComputerCallBack;

    public FBKApiBikeComputer(Context context, FBKApiBikeComputerCallBack callBack){
        // Reports pass FBKApiBikeComputer.this rather than the controller, so listeners see the
        // API object they created.
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {
            @Override
            public void bleConnectError(String error, FBKManagerController controller) {
                m_apiBikeComputerCallBack.bleConnectError(error, FBKApiBikeComputer.this);
            }

            // Write acknowledgements and discovered characteristics are ignored for this device
            // type.
            @Override
            public void bleWriteDataResult(boolean result, FBKManagerController controller) {

            }

            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> uuids, FBKManagerController controller) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
                // isConnected is updated before the listener runs, so the listener reads the new
                // value.
                isConnected = isBleConnected(status);
                m_apiBikeComputerCallBack.bleConnectStatus(status, FBKApiBikeComputer.this);
            }

            @Override
            public void bleCommonResult(Object result, FBKManagerController controller) {
                // Unchecked cast: the controller must pass a Map<String,String> holding a "key"
                // entry, or commonCmdResult drops or misreads it.
                commonCmdResult((Map<String, String>)result, m_apiBikeComputerCallBack);
            }

            @Override
            public void bleConnectInfo(String info, FBKManagerController controller) {
                m_apiBikeComputerCallBack.bleConnectInfo(info, FBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectResult(Object result, int type, FBKManagerController controller) {
                // type indexes FBKResultType.values(); an out-of-range number throws
                // ArrayIndexOutOfBoundsException, and a known type not matched below is dropped
                // without a callback. Example: type equal to ResultPower.ordinal() casts result to
                // Integer and calls batteryPower with its int value.
                FBKResultType cmdType = FBKResultType.values()[type];
                if (cmdType == FBKResultType.ResultPower) {
                    m_apiBikeComputerCallBack.batteryPower(((Integer)result).intValue(), FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultFirmVersion){
                    m_apiBikeComputerCallBack.firmwareVersion((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultHardVersion){
                    m_apiBikeComputerCallBack.hardwareVersion((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultSoftVersion){
                    m_apiBikeComputerCallBack.softwareVersion((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultSystemData){
                    m_apiBikeComputerCallBack.deviceSystemData((byte[]) result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultModelString){
                    m_apiBikeComputerCallBack.deviceModelString((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultSerialNumber){
                    m_apiBikeComputerCallBack.deviceSerialNumber((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultManufacturerName){
                    m_apiBikeComputerCallBack.deviceManufacturerName((String)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultFitList){
                    // The FIT list and record data results are passed on as plain Objects; their
                    // concrete types come from the controller.
                    m_apiBikeComputerCallBack.getNameList((Object)result, FBKApiBikeComputer.this);
                }else if (cmdType == FBKResultType.ResultRecordData){
                    m_apiBikeComputerCallBack.getFitFileData(result, FBKApiBikeComputer.this);
                }
            }
        };
        // The controller receives the callback built above, so all of its events pass through this
        // dispatcher.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        // Sets the device type right after creating the controller, before any connect call can be
        // made.
        m_managerController.setDeviceType(FBKBleDeviceType.BleBikeComputer);
        // Assigned after the controller exists; the dispatcher reads this field each time an event
        // arrives, not when the callback is built.
        m_apiBikeComputerCallBack = callBack;
    }

    public void setUTC(Date utcDate){
        // The command is sent as an enum ordinal, so reordering FBKBikeComputerCmd changes which
        // command the controller receives.
        int cmd = FBKBikeComputerCmd.BikeComputerCmdSetTime.ordinal();
        m_managerController.receiveApiCmd(cmd,utcDate);
    }

    public void getFitNameList(){
        int cmd = FBKBikeComputerCmd.BikeComputerCmdGetFitList.ordinal();
        // The list command takes no argument but still passes a String parameter, here an empty
        // one.
        String paramData = new String();
        m_managerController.receiveApiCmd(cmd,paramData);
    }

    /**
     * The file contents return asynchronously as a ResultRecordData result through getFitFileData.
     */
    public void getFitFile(String fileName){
        int cmd = FBKBikeComputerCmd.BikeComputerCmdGetFitFile.ordinal();
        String paramData = fileName;
        m_managerController.receiveApiCmd(cmd,paramData);
    }

    /**
     * Each of the three delete types maps to its own command with the same file name; any other
     * type, null included, sends nothing.
     */
    public void deleteFitFile(String fileName, FBKDeleteFitType type){
        if (type == FBKDeleteFitType.DeleteFitTypeFile){
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFit.ordinal();
            String paramData = fileName;
            m_managerController.receiveApiCmd(cmd,paramData);
        }else if (type == FBKDeleteFitType.DeleteFitTypeRecord){
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFitHis.ordinal();
            String paramData = fileName;
            m_managerController.receiveApiCmd(cmd,paramData);
        }else if (type == FBKDeleteFitType.DeleteFitTypeFileAndRecord){
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFitAll.ordinal();
            String paramData = fileName;
            m_managerController.receiveApiCmd(cmd,paramData);
        }
    }

    public void setFitTimeZone(int timeZone){
        int cmd = FBKBikeComputerCmd.BikeComputerCmdSetZone.ordinal();
        // The Integer time zone is passed unchanged; this method does no range check.
        int paramData = timeZone;
        m_managerController.receiveApiCmd(cmd,paramData);
    }
}
